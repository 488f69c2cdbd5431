/*
 * Shows a roadside assistance screen with a title and a send button, and can request an initial
 * navigation fix through the location helper. The button's click listener, the GPS listener and
 * the dialog helper are each built with this activity. navigationSession and navListener are kept
 * as package-visible fields. onCreateDialog hands out the helper's progress, OK and error dialogs
 * by id, plus the exit dialog.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.GpsLocationManager;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public class RoadsideAssistanceActivity extends BaseActivity{
    
    /**
     * Runs posted work on the looper of the thread that built the activity.
     */
    Handler handler = new Handler();
    /**
     * Dialog helper; onCreateDialog checks it for null before each use.
     */
    RoadsideAssistanceCallback dialogs = new RoadsideAssistanceCallback(this);
    Button sendButton;
    Context context;
    boolean messageSent = false;
    String roadsideNumber = "18005550100";
    /**
     * Set to false at the start of each GPS request.
     */
    boolean navReady = false;
    
    /**
     * Status codes 0 to 4, from none through cancelled.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_CANCELLED = 4;
    
    @Override
    public final void populateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }
    
    // Resets the dialog state and waits again for the initial navigation fix
    void startGpsRequest() {
        dialogs.handleStatus(0, StatusCallback.STATUS_START,
            new Object[] { Byte.valueOf((byte) 0) });
        navReady = false;
        // This reads context, which is set only in onCreate, so startGpsRequest must run after
        // onCreate.
        navigationSession = UiEngine.initialize(context).getLocationHelper();
        // The fix is requested under the name initialnav and reported to navListener.
        navigationSession.requestNamedLocation(this,
            "initialnav", navListener);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        Logger.debug(this, "[roadside] onCreate");
        super.onCreate(icicle);
        UiUtilities.hideWindowTitle(this);
        setContentView(R.layout.roadside_assistance_activity);
        context = this;
        UiUtilities.applyTextStyle(this, (TextView)findViewById(R.id.title), R.string.IDS_ROADSIDE_ASSISTANCE);
        sendButton = (Button) findViewById(R.id.send_msg_btn);
        // The send button's listener receives the activity itself.
        sendButton.setOnClickListener(new RoadsideCallClickListener(this));
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        
        Dialog dialog = null;
        
        // Three ids go to the dialog helper, one builds the exit dialog, and any other id is
        // passed to the superclass.
        if (id == 3927453) {
            if (dialogs != null) {
                dialog = dialogs.getErrorDialog();
            }
        } else if (id == 3927451) {
            if (dialogs != null) {
                dialog = dialogs.showProgressDialog();
            }
        } else if (id == 3927452) {
            if (dialogs != null) {
                dialog = dialogs.showOkDialog();
            }
        } else if(id == 3927450){
            dialog = UiUtilities.createExitDialog(this);
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        boolean isHandled = true;
        
        switch(item.getItemId()){
            case R.id.menu_exit:
                // Exit is deferred through runWhenReady instead of running at once.
                UiUtilities.runWhenReady(this, new RoadsideShowDialogTask(this));
                break;
                
            case R.id.menu_home:
                AppNavigator.exitNavigation(this);
                break;
            default:
                // Items not matched here are reported as unhandled.
                isHandled = false;
                break;
        }
        return isHandled;
    }
    
    
    /**
     * Assigned in startGpsRequest and null until then.
     */
    GpsLocationManager navigationSession;
    /**
     * Created with the activity, so it already exists when startGpsRequest passes it to the
     * location helper.
     */
    LocationCallback navListener = new RoadsideGpsListener(this);
}
