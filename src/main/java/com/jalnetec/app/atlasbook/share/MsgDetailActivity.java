/*
 * Shows the messages of one box as pages in a DragableSpace and builds the pages lazily. onCreate
 * fills only the start page and its neighbours; refreshPage later swaps a pager child for a filled
 * page when first needed, and keeps built pages in pages. currentIndex names the message on
 * screen, and the call dialog and the route cache both read it. The action bar is a context dialog
 * opened by taps on a page, and the option menu offers deletion and exit.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;
import com.jalnetec.app.atlasbook.search.ButtonBar;
import com.jalnetec.app.atlasbook.search.DragableSpace;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One received ("type" 0) or sent ("type" 1) place message per page, starting at "position";
 * its actions reply, forward, navigate, map and route options.
 */
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as a dialog id and as the delete menu item id, so onOptionsItemSelected can map
     * the item straight to the dialog.
     */
    static final int DIALOG_DELETE = 2;
    static final int DIALOG_CALL = 4;

    Context context;
    int boxType;
    /**
     * Replaced in onCreate by the store's sent or received list; every position in this class
     * indexes into it.
     */
    ArrayList messages = new ArrayList();
    /**
     * Index of the message on screen; onCreate clamps it into the list's range.
     */
    int currentIndex;
    DragableSpace pager;
    final Object lock = new Object();
    Dialog buttonBar;
    int routeOptionId = -1;
    /**
     * Checked state given to the route check box of every page as it is filled.
     */
    boolean routeEnabled;
    boolean routeEnablePending;
    int currentRouteId = -1;
    private TextView titleText;
    /**
     * Pages already built and filled, keyed by position. A key present here makes refreshPage skip
     * that position.
     */
    private final Hashtable<Integer, View> pages = new Hashtable<Integer, View>();
    private int changedPage = -1;

    /** Puts the current message's place into a one-place cache entry and returns its key. */
    int createRouteFromPlace() {
        Hashtable places = new Hashtable();
        // Reads currentIndex, so the cached place always belongs to the message on screen at the
        // time of the call.
        places.put(Integer.valueOf(0), ((SharedPlaceMessage) messages.get(currentIndex)).getPlaceMessage().getPlace());
        return UiEngine.initialize(this).getGaHelper().cacheResults((byte) 37, places, (short) 1);
    }

    /** The call choices depend on the message shown, so they are built anew for each page. */
    void removeCallDialog() {
        // Android keeps a dialog made by onCreateDialog and reuses it. Removing it makes the next
        // showing call onCreateDialog again for the current message.
        removeDialog(DIALOG_CALL);
    }

    /** Marks the page whose content changed, so it is built again when shown; -1 marks none. */
    void updateDataSetChangedFlag(int position) {
        changedPage = position;
        if (position >= 0) {
            // Dropping the cached page lets refreshPage rebuild it. For example, if position 3 is
            // removed here, it is inflated and filled again the next time refreshPage(3) runs.
            pages.remove(Integer.valueOf(position));
        }
    }

    void updateTitleText(int position) {
        // Positions count from zero, so the first of five messages shows as 1 / 5.
        titleText.setText((position + 1) + " / " + messages.size());
    }

    /** Builds and fills the page of the message at the position unless it is built already. */
    void refreshPage(int position) {
        // Out-of-range positions are ignored, which lets callers pass position - 1 or position + 1
        // at either end without checking.
        if (position < 0 || position >= messages.size() || pages.get(Integer.valueOf(position)) != null) {
            return;
        }
        View page = getLayoutInflater().inflate(R.layout.message_detail, null);
        fillPage(page, (SharedPlaceMessage) messages.get(position));
        pages.put(Integer.valueOf(position), page);
        // The new page takes the place of the pager's child at the same index and keeps its layout
        // parameters, so the pager must already hold a child there.
        ViewGroup.LayoutParams params = pager.getChildAt(position).getLayoutParams();
        pager.removeViewAt(position);
        pager.addView(page, position, params);
    }

    /** The pages beside the position are built too, so a swipe shows them at once. */
    void updateAdjacentPages(int position) {
        // At position 0, the call for -1 returns at once and only page 1 is built.
        refreshPage(position - 1);
        refreshPage(position + 1);
    }

    private void fillPage(View page, SharedPlaceMessage message) {
        Place place = message.getPlaceMessage().getPlace();
        ((TextView) page.findViewById(R.id.msg_detail_place_name)).setText(place.getName());
        ((TextView) page.findViewById(R.id.msg_detail_address)).setText(Utilities.getPlaceLabel(place));
        ((TextView) page.findViewById(R.id.msg_detail_msg_content)).setText(message.getPlaceMessage().getMessage());
        ((TextView) page.findViewById(R.id.msg_detail_msg_from_to)).setText(boxType == 0
                ? message.getSender().getSenderNumber() : message.getRecipient().getRecipient());
        ((TextView) page.findViewById(R.id.msg_detail_time)).setText(
                android.text.format.DateFormat.getDateFormat(this).format(new java.util.Date(message.getTime())));
        // The call icon and the message text both route to onClick, which tells them apart by id.
        page.findViewById(R.id.msg_detail_img_call).setOnClickListener(this);
        page.findViewById(R.id.msg_detail_msg_content).setOnClickListener(this);
        CheckBox route = (CheckBox) page.findViewById(R.id.checkBox1);
        route.setChecked(routeEnabled);
        // Each page's check box gets its own listener over this activity.
        route.setOnCheckedChangeListener(new FavoriteCheckedListener(this));
    }

    /** The call icon offers the sender's (or recipient's) number and the place's; the rest of
     * the page opens the actions. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.msg_detail_img_call) {
            showDialogSafely(DIALOG_CALL);
        } else {
            // Any other clicked view, here the message text, opens the actions dialog.
            buttonBar.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.message_detail);
        context = this;
        // Without a type extra, the received box is shown.
        boxType = getIntent().getIntExtra("type", MsgBoxActivity.TYPE_RECEIVED);
        currentIndex = getIntent().getIntExtra("position", 0);
        messages = boxType == MsgBoxActivity.TYPE_SENT
                ? UiEngine.initialize(this).getChHelper().getMessageStore().listSent()
                : UiEngine.initialize(this).getChHelper().getMessageStore().listReceived();
        // An empty box has no page to show, so the screen closes before any index is used.
        if (messages.isEmpty()) {
            finish();
            return;
        }
        // Clamps the start position to the list: position 7 with five messages becomes 4, and -2
        // becomes 0.
        currentIndex = Math.max(0, Math.min(currentIndex, messages.size() - 1));

        titleText = (TextView) findViewById(R.id.title_count);
        // The start page is built and cached first, so the pager receives it ready and refreshPage
        // later skips it.
        View first = getLayoutInflater().inflate(R.layout.message_detail, null);
        fillPage(first, (SharedPlaceMessage) messages.get(currentIndex));
        pages.put(Integer.valueOf(currentIndex), first);
        // The pager starts at currentIndex with one slot per message; page changes go to
        // MsgDetailSelectionListener.
        pager = new DragableSpace(this, currentIndex, new MsgDetailSelectionListener(this), messages.size(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT), first);
        ((ViewGroup) findViewById(R.id.screen)).addView(pager);
        findViewById(R.id.leftarrowbutton_land).setOnClickListener(new MsgDetailPrimaryClickListener(this));
        findViewById(R.id.next_pin_btn).setOnClickListener(new MsgDetailSecondaryClickListener(this));
        // Icon keys 0 to 4 line up with the labels in the string array below, so both must stay in
        // the same order.
        Hashtable<Integer, Integer> icons = new Hashtable<Integer, Integer>();
        // Sent messages get a resend action where received ones get reply.
        icons.put(0, boxType == MsgBoxActivity.TYPE_SENT ? R.drawable.menu_resend : R.drawable.menu_reply);
        icons.put(1, R.drawable.menu_forward);
        icons.put(2, R.drawable.menu_go);
        icons.put(3, R.drawable.menu_map);
        icons.put(4, R.drawable.menu_trip_option);
        ButtonBar actions = new ButtonBar(this, icons, new String[] {
                getString(boxType == MsgBoxActivity.TYPE_SENT ? R.string.IDS_RESEND : R.string.IDS_REPLY),
                getString(R.string.IDS_FORWARD), getString(R.string.IDS_GO), getString(R.string.IDS_MAP),
                getString(R.string.IDS_ROUTE_OPTIONS) }, 0);
        actions.setButtonBarEventListener(new MsgDetailActionListener(this));
        // The bar lives in a context dialog that onClick shows.
        buttonBar = DialogFactory.createContextDialog(this, true).setView(actions).build();
        // The title and the neighbouring pages are set only after the pager exists, since
        // refreshPage swaps pager children.
        updateTitleText(currentIndex);
        updateAdjacentPages(currentIndex);
    }

    @Override
    protected void populateOptionsMenu(android.view.Menu menu) {
        menu.add(0, DIALOG_DELETE, 0, R.string.IDS_DELETE).setIcon(R.drawable.menu_clear);
        getMenuInflater().inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
        case DIALOG_DELETE:
            showDialogSafely(DIALOG_DELETE);
            return true;
        case R.id.menu_exit:
            // Exit is deferred to RefreshDetailRunnable through runWhenReady instead of running
            // directly.
            UiUtilities.runWhenReady(this, new RefreshDetailRunnable(this));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_DELETE:
            return DialogFactory.createBasicDialog(this, true)
                    .setMessage(getString(R.string.IDS_DELETE_THIS_MESSAGE))
                    .setPositiveButton(getString(R.string.IDS_YES), new DeleteDetailClickListener(this))
                    .setNegativeButton(getString(R.string.IDS_NO), new CancelDetailClickListener(this))
                    .build();
        case DIALOG_CALL:
            SharedPlaceMessage message = (SharedPlaceMessage) messages.get(currentIndex);
            // Same number choice as on the page: the sender for box 0, the recipient otherwise.
            String number = boxType == 0 ? message.getSender().getSenderNumber() : message.getRecipient().getRecipient();
            // If the place has a phone number, the list has three entries: the number, calling the
            // place, and other. Otherwise it has two: the number and other.
            // PhoneActionClickListener receives this same array to act on the chosen entry.
            CharSequence[] items = message.getPlaceMessage().getPlace().getPhoneNumberCount() > 0
                    ? new CharSequence[] { number, getString(R.string.IDS_CALL) + " " + message.getPlaceMessage().getPlace().getName(), getString(R.string.IDS_OTHER) }
                    : new CharSequence[] { number, getString(R.string.IDS_OTHER) };
            return DialogFactory.createContextDialog(this, true)
                    .setItemsArray(items, new PhoneActionClickListener(this, items)).build();
        // Exit dialog id, built through UiUtilities.createExitDialog.
        case 3927450:
            return UiUtilities.createExitDialog(this);
        default:
            return super.onCreateDialog(id);
        }
    }
}
