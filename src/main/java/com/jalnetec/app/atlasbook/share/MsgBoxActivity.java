/*
 * Shows the shared place messages of either the received or the sent box, chosen by the "type"
 * extra, in a filterable list with per-item context actions. onCreate wires up the search field,
 * the list, its listeners and a MsgBoxHandler. onResume and onRestoreInstanceState rebuild the
 * MsgBoxAdapter each time, so the list is re-read whenever the screen returns. A context menu pick
 * stores the item in selectedMessage, which onCreateDialog and buildDialogOptions later read.
 * Cursors given to startManagingCursor are kept in a local list and closed in onDestroy instead of
 * being passed to the superclass.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.commonui.SearchEditTextView;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MsgBoxActivity extends BaseActivity {
	private final int viewMode = 1;
	private final int sortMode = 2;
	/**
	 * Context menu item ids handled in onContextItemSelected; ACTION_CALL and ACTION_SEND_LOCATION
	 * are also the type codes accepted by startAction.
	 */
	private static final int ACTION_CALL = 0;
	private static final int ACTION_SEND_LOCATION = 1;
	private static final int ACTION_CALL_OR_SHARE = 2;
	private static final int ACTION_DELETE = 3;
	/**
	 * Same value as the options menu item added in populateOptionsMenu, so both routes open the
	 * same delete-all dialog.
	 */
	private static final int ACTION_DELETE_ALL = 4;
	private static final int ACTION_MORE = 5;
	
	/**
	 * Set on every context menu pick, before any dialog opens; the call options dialog builds its
	 * items from it.
	 */
	SharedPlaceMessage selectedMessage;
	private SearchEditTextView searchEditText;
	CustomListView listView;
	Context context;
	private MenuItem deleteAllItem;
	HashMap attributes;
	/**
	 * Either TYPE_RECEIVED or TYPE_SENT, read once in onCreate; it decides which delete-all dialog
	 * opens and which contact options are offered.
	 */
	int boxType;
	/**
	 * Reapplied as the list selection whenever the adapter is rebuilt.
	 */
	int listPosition = 0;
	
	private final int savedPosition = 0;
	private final int OPTION_SEND = 2;
	private final int OPTION_FORWARD = 3;
	private final int OPTION_REPLY = 4;
	
	/**
	 * Bundle key under which sendCountMessage stores the plural flag for the handler.
	 */
	String deletedKey = "PLURAL_DELETED";
	public static final int TYPE_RECEIVED = 0;
	public static final int TYPE_SENT = 1;    
	
	/**
	 * Guarded by synchronizing on the list itself; startManagingCursor keeps it free of
	 * duplicates.
	 */
	private ArrayList managedCursors = new ArrayList();
	
	/**
	 * Created at the end of onCreate, so sendCountMessage must not run before then.
	 */
	Handler messageHandler;

	
	/**
	 * Returns HTML with the name in bold, for example "<b>Cafe</b> - " followed by the default
	 * address lines; a null or blank name such as "  " gives the plain address lines with no
	 * markup.
	 */
	String buildPlaceLabel(Place place) {
		String label = "";
			// location type 3 is an airport
			if (place.getLocation().getType() == 3) {
				label += "<b>" + place.getLocation().getAirport() + "</b> - " + place.getLocation().getAreaName();
			} else {
				if(place.getName() != null && place.getName().trim().length() != 0) {
					label += "<b>" + place.getName() + "</b> - " + Utilities.getAddressLinesDefault(place.getLocation());
				} else {
					label = Utilities.getAddressLinesDefault(place.getLocation());
				}
			}

		return label;
	}	
	
	
	/**
	 * Only the two handled types start PlaceMsgNewActivity; any other type value falls through the
	 * switch and starts nothing.
	 */
	private void startAction(int type, SharedPlaceMessage message) {
		Intent i = new Intent();
		i.setClass(this, PlaceMsgNewActivity.class);
		switch (type) {
			case ACTION_CALL:
				// Passes the sender's number so the new-message screen opens with it filled in.
				i.putExtra("phone_number", message.getSender().getSenderNumber());
				startActivity(i);
				break;
			case ACTION_SEND_LOCATION : {
				i.putExtra("msg_content",message.getPlaceMessage().getMessage());
				i.putExtra("clean_wizard", false);
				String label="";
				// Airport places get a plain "airport - area" label here, without the bold markup
				// buildPlaceLabel adds.
				if (message.getPlaceMessage().getPlace().getLocation().getType() == 3) {
					label = message.getPlaceMessage().getPlace().getLocation().getAirport() + " - "+message.getPlaceMessage().getPlace().getLocation().getAreaName();
				} else {
					label = Utilities.getPlaceLabel(message.getPlaceMessage().getPlace()); 					
				}		
				// Only the key travels in the intent; the label, the place and the value are
				// stored under it in SessionCache, so the next screen reads them back through that
				// key.
				String key = SessionCache.getInstance(this).create(2);
				SessionCache.getInstance(this).setText(key, label).setPlace(key, message.getPlaceMessage().getPlace()).setValue(key, 1);
				i.putExtra("LOC_WIZARD_TYPE", key);
				startActivity(i);				
				}
				break;
		}
	}

	void sendCountMessage(Object[] args) {// tells the handler whether more than one message was deleted
		// The flag is true only when args[0] is an Integer above 1: 3 deletions give true, 1 gives
		// false, and any other argument shape logs an error and sends false.
		boolean isSuccessPost20 = false;
		if (args != null && args.length > 0 && args[0] != null
				&& Integer.class.equals(args[0].getClass())) {
			isSuccessPost20 = ((Integer) args[0]) > 1;
		} else {
			Logger.e(new IllegalStateException("Unexcpected Logic Branch!"),
					"should not get here!");
		}

		// The message is sent on both branches, so the handler always gets a result.
		Message m = new Message();
		m.getData().putBoolean(deletedKey, isSuccessPost20);
		m.what = 2;
		messageHandler.sendMessage(m);
	}

	/**
	 * Treats the builder as in/out: on a match its content is replaced by the contact's display
	 * name and true is returned; otherwise it is left as is and false is returned.
	 */
	boolean resolveContactName(Context context, StringBuilder phoneNumber) {
		Cursor phoneCursor = null;
		Cursor emailCursor = null;
		// Phone rows are matched on both the raw trimmed text and its formatted form, so either
		// spelling of the number finds the contact.
		String[] params = new String[] { phoneNumber.toString().trim(), Utilities.formatPhone(phoneNumber.toString()).toString().trim() };
		String[] emailParams = new String[] { phoneNumber.toString().trim() };
		phoneCursor = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, Utilities.phoneProjection, "data1 = ? or data1 = ?", params, "display_name ASC");
		emailCursor = managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI, Utilities.emailProjection, "mimetype='" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "' AND data1=?", emailParams, "display_name ASC");
		// Phone rows come before email rows and each set is ordered by display_name, so the first
		// name alphabetically among phone matches wins.
		MergeCursor cursor = new MergeCursor(new Cursor[] { phoneCursor, emailCursor });

		try {
			// A null column 0 throws on length() and is caught below, giving false; an empty name
			// also gives false.
			if (cursor.moveToFirst() && cursor.getString(0).length() != 0) {
			    phoneNumber.delete(0, phoneNumber.length());
			    String name = cursor.getString(0);
			    String newName = (name == null ? this.getString(R.string.IDS_NA) : cursor.getString(0));
			    phoneNumber.append(newName);
			    return true;
			}
		} catch (NullPointerException e) {

		} finally {
		    // Closing the MergeCursor closes both queries; managedQuery also registers them
		    // through the overridden startManagingCursor, so they stay listed until onDestroy.
		    cursor.close();
		}
		
	
		return false;
	}

    
	/**
	 * "New number" is always added last, so an array of length 1 means no place, sender or
	 * recipient number can be offered.
	 */
	private String[] buildDialogOptions(SharedPlaceMessage message) {
	    ArrayList mgrArray = new ArrayList();
        
        if(message.getPlaceMessage().getPlace().getPhoneNumberCount() > 0) {
            mgrArray.add(this.getString(R.string.IDS_PLACE));    
        }
        // Only received messages with a non-empty sender that is not an email address offer the
        // sender.
        if(boxType == TYPE_RECEIVED && !message.getSender().getSenderNumber().contains("@") && !message.getSender().getSenderNumber().equals("")) {
            mgrArray.add(this.getString(R.string.IDS_SENDER));
        }
        // Only sent messages whose recipient is not an email address offer the recipient.
        if(boxType == TYPE_SENT && !message.getRecipient().getRecipient().contains("@")){
            mgrArray.add(this.getString(R.string.IDS_RECIPIENT)); 
        }
        
        mgrArray.add(this.getString(R.string.IDS_NEW_NUMBER));
	    
        return (String[])mgrArray.toArray(new String[mgrArray.size()]);
    }
	
	/**
	 * Returns the message store's unread flag for the message.
	 */
	boolean canDeleteMessage(SharedPlaceMessage message){
		return UiEngine.getInstance().getChHelper().getMessageStore().isUnread(message);
	}
	
	private void initSearchFilter(){
    	searchEditText.setHintRes(R.string.IDS_ENTER_PHONE_NUMBER_NAME_OR_ADDRESS);
    	// The listener runs on every text change, including when onResume clears the field.
    	searchEditText.addTextChangedListener(new MsgBoxFilterListener(this));
	}
    
	// closes every cursor registered through startManagingCursor
	private void closeManagedCursors() {
		synchronized (managedCursors) {
			Iterator itr = managedCursors.iterator();
			while (itr.hasNext()) {
				((Cursor) itr.next()).close();
			}
		}
	}  
	
	@Override
	public void populateOptionsMenu(Menu menu) {

        // Kept in deleteAllItem so prepareOptionsMenu can enable it only while the list has
        // entries.
        deleteAllItem = menu.add(0, 4, 0, R.string.IDS_DELETE_ALL)
        		.setIcon(R.drawable.menu_erase_all);
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
	}

	@Override
	public void prepareOptionsMenu(Menu menu)
	{
		if(deleteAllItem != null){
			if (listView.getAdapter().getCount() == 0) {
				deleteAllItem.setEnabled(false);
			} else {
				deleteAllItem.setEnabled(true);
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu info position indexes the adapter directly to find the pressed message.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		selectedMessage = (SharedPlaceMessage) listView.getAdapter().getItem(menuInfo.position);
		
		// Item ids are compared with the ACTION constants declared above.
		switch (item.getItemId()) {
			case ACTION_CALL:
				startAction(ACTION_CALL, selectedMessage);
				break;
			case ACTION_SEND_LOCATION : 
				startAction(ACTION_SEND_LOCATION, selectedMessage);
				break;
			case ACTION_CALL_OR_SHARE : 
				// With only the new-number option left, the choice dialog is skipped and the
				// dialer opens with an empty number.
				if(buildDialogOptions(selectedMessage).length == 1) {
	    			UiUtilities.dialPhone(context, "");
				}
				else {
					// call options dialog
					showDialog(0);
				}
				break;
			case ACTION_DELETE : 
				// delete this message dialog
				showDialog(4);
				break;
			case ACTION_DELETE_ALL : 
				// Received boxes use dialog 3 and sent boxes dialog 2, the same split as in
				// onOptionsItemSelected.
				if (boxType == TYPE_RECEIVED) {
					showDialog(3);
				}
				else {
					showDialog(2);
				}
				break;
			case ACTION_MORE : {
					Intent i = new Intent();
					i.putExtra("msg_content",selectedMessage.getPlaceMessage().getMessage());
					i.putExtra("clean_wizard", false);
					// Unlike ACTION_CALL, this pre-fills the recipient as the phone number.
					i.putExtra("phone_number",selectedMessage.getRecipient().getRecipient());
					i.setClass(this, PlaceMsgNewActivity.class);
					
					String label = "";
						if (selectedMessage.getPlaceMessage().getPlace().getLocation().getType() == 3) {
							label = selectedMessage.getPlaceMessage().getPlace().getLocation().getAirport() + " - "+
							selectedMessage.getPlaceMessage().getPlace().getLocation().getAreaName();
						} else {
							label = Utilities.getPlaceLabel(selectedMessage.getPlaceMessage().getPlace()); 					
						}		
					// Same SessionCache hand-off as in startAction.
					String key = SessionCache.getInstance(this).create(2);
					SessionCache.getInstance(this).setText(key, label).setPlace(key, selectedMessage.getPlaceMessage().getPlace()).setValue(key, 1);
					i.putExtra("LOC_WIZARD_TYPE", key);

					startActivity(i);
				}
				break;
			default:
				UiUtilities.showUnsupportedToast((Context) this);
		}
		// The superclass result is returned even after a case has handled the item.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.loc_wizard_choose_list_activity);
        
        context = this;
        
 	    String boxTitle = getIntent().getStringExtra("box_title");
 	    UiUtilities.applyTextValue(this, (TextView)findViewById(R.id.loc_wizard_list_name), boxTitle);
		boxType = getIntent().getIntExtra("type", TYPE_RECEIVED);
		// Opening the received box while unread content exists resets the sync flag and the unread
		// counts, then clears the SMS notification.
		if(boxType == TYPE_RECEIVED && AppSettings.getInstance(MsgBoxActivity.this).getUnreadSmsContent()>0){
			AppSettings.getInstance(context).setSyncState(false);
			AppSettings.getInstance(context).setUnreadSmsCounts(0,0);
			UiEngine.getInstance().getNotificationController().clearSms(getApplicationContext());
		}
		
		searchEditText = (SearchEditTextView)this.findViewById(R.id.loc_wizard_list_text);
		searchEditText.setEllipsize(TextUtils.TruncateAt.END);
		
		ImageView airPortSearch = (ImageView) this.findViewById(R.id.air_port_search);
		airPortSearch.setVisibility(View.GONE);
		
		initSearchFilter();
	    
	    listView = (CustomListView)findViewById(R.id.loc_wizard_list);
	    TextView emptyView = (TextView)findViewById(R.id.loc_wizard_list_empty_text);
	    emptyView.setText(R.string.IDS_NO_MESSAGES);
	    listView.setEmptyView(emptyView);
	    listView.setHeaderViewEnabled(true);
	    listView.setOnItemClickListener(new MsgBoxItemClickListener(this));
	    // The context menu listener is wrapped through UiUtilities rather than set directly.
	    listView.setOnCreateContextMenuListener(UiUtilities.wrapContextMenuListener(this, new MsgBoxContextMenuListener(this)));
	    
	    // Created last, after all views and listeners are in place.
	    messageHandler = new MsgBoxHandler(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int which)
	{
	    Dialog dialog;
        switch (which) {
            case 0 :
            {
                // call options
                String[] items = buildDialogOptions(selectedMessage);
                
                // The same items array goes to the listener, so a clicked index maps back to its
                // label.
                dialog = DialogFactory.createContextDialog(
                             this, false).setItemsArray(items,
                                         new MsgBoxPhoneOptionListener(this,items)).setTitleText(
                             this.getString(R.string.IDS_CALL_NUMBER)
                                 + "?").build();
              }     
                break;
            case 3927450:
                // exit dialog
                dialog = UiUtilities.createExitDialog(this);
                break;
            case 3:{
            	// delete all received messages
            	dialog =  DialogFactory.createContextDialog(this,false).setMessageRes(R.string.IDS_DELETE_ALL_MESSAGES_IN_INBOX).
	                      setPositiveButton(R.string.IDS_YES,new MsgBoxDeleteListener(this)).
	                      setNegativeButton(getString(R.string.IDS_NO),new MsgBoxCancelListener(this)).build();
            }
            break;
        // Sent messages use their own clear and dismiss listeners, separate from the received-box
        // pair.
        case 2:{
            	// delete all sent messages
            	dialog =  DialogFactory.createContextDialog(this,false).setMessageRes(R.string.IDS_DELETE_ALL_SENT_MESSAGES).
	                      setPositiveButton(R.string.IDS_YES,new MsgBoxClearListener(this)).
	                      setNegativeButton(getString(R.string.IDS_NO),new MsgBoxDismissListener(this)).build();
            }
            break;    
            case 4:
	            // delete the selected message
	            dialog = DialogFactory.createContextDialog(this, false)
			            .setMessage(getString(R.string.IDS_DELETE_THIS_MESSAGE))
			            .setPositiveButton(R.string.IDS_YES, new DeleteMessageClickListener(this))
			            .setNegativeButton(getString(R.string.IDS_NO), new CancelClickListener(this))
			            .build();
            	break;
            default:
                // Unknown ids go to the base class.
                dialog = super.onCreateDialog(which);
        }
	    
	    return dialog;
	}

	@Override
	protected void onDestroy() {
		// Managed cursors are closed before the superclass tears the activity down.
		closeManagedCursors();
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra defaults to the current box, so only a different type restarts the
		// screen; boxType is fixed in onCreate, so a new instance is started with the new extras
		// and this one finishes.
		int type = intent.getIntExtra("type", boxType);
		if(type != boxType)
		{
			Intent i = new Intent();
			i.setClass(this, MsgBoxActivity.class);
			i.putExtras(intent);
			startActivity(i);
			finish();
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
        boolean ret = true;
        
        switch (aItem.getItemId()) {
        case 4: {
			if (boxType == TYPE_RECEIVED) {
				showDialog(3);
			}
			else {
				showDialog(2);
			}
            break;
        }
        case R.id.menu_home:
            AppNavigator.exitNavigation(this);
            break;
            
        case R.id.menu_exit:
            // The exit dialog is shown through a runnable that runs once the activity is ready.
            UiUtilities.runWhenReady(this, new ShowDialogRunnable(this));
            break;
        default:
            // Returning false lets other handlers process ids not handled here.
            ret = false;
        break;
        }
        
        return ret; 
    }
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (listView != null) {
			// A fresh adapter for the current boxType replaces the old one after a restore.
			listView.setAdapter(new MsgBoxAdapter(this, this, boxType));
			listView.setSelection(listPosition);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	

	@Override
	protected void onResume() {
		// Clearing the filter first means the rebuilt list starts unfiltered.
		searchEditText.setText("");
		if (listView != null) {
			listView.setAdapter(new MsgBoxAdapter(this, this, boxType));
			listView.setSelection(listPosition);
		}
		super.onResume();
	}

	@Override
	public void startManagingCursor(Cursor cursor) {
		synchronized (managedCursors) {
			// The contains check stops a cursor from being listed twice, so onDestroy closes each
			// one once.
			if (!managedCursors.contains(cursor))
				managedCursors.add(cursor);
		}
	}

	@Override
	public void stopManagingCursor(Cursor cursor) {
		synchronized (managedCursors) {
			// Removal does not close the cursor; the caller owns it from then on.
			managedCursors.remove(cursor);
		}
	}
}
