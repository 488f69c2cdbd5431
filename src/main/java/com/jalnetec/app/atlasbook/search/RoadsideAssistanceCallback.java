/*
 * Drives the roadside assistance screen through its request lifecycle. Dialogs are shown and
 * removed on the activity as states start and end, and the status text depends on the phase type.
 * Refreshing either cancels the initial named-location lookup or dispatches code 8058. Responses 0
 * and 1 dispatch 8058 with the reply and mark navigation ready. Responses 2 and 3 read the ERS
 * phone number from an ErsInformationReply and switch the send button to a call action.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.ab.ers.ERSInformation;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.PhoneNumber;
import com.alvedor.DROIDRAZR.R;

class RoadsideAssistanceCallback extends SearchRequestHandler {

    RoadsideAssistanceCallback(RoadsideAssistanceActivity window) {
        super(window, window.handler);
        roadsideActivity = window;
    }

    @Override
    protected void refresh() {
        Logger.debug(this, "[roadside] callback cancelRequest ");

        // Until a response of 0 or 1 sets navReady, refreshing cancels the named location
        // "initialnav". After that, it dispatches 8058 with argument 4 instead.
        if (!roadsideActivity.navReady) {
            roadsideActivity.navigationSession.cancelNamedLocation(roadsideActivity, "initialnav", roadsideActivity.navListener);
        } else {
            UiEngine.initialize(roadsideActivity.context).dispatch(
                    8058,
                    new Object[] {Integer.valueOf(4)}, roadsideActivity.dialogs);

        }

    }

    @Override
    protected void onStateChange(int which) {
        Logger.debug(this, "[roadside] showDemandDialog: which = " + which);
        roadsideActivity.showDialog(which);
    }

    @Override
    protected void onResponse(int message, SearchRequestBase info) {

        Logger.debug(this, "[roadside] onResult: cmd = " + message + " reply = " + info);
        // Every response first reports STATUS_COMPLETE to the activity's dialogs, whatever the
        // message code.
        roadsideActivity.dialogs.handleStatus(0, StatusCallback.STATUS_COMPLETE, null);
        if (message == 0
                || message == 1) {
            UiEngine.initialize(roadsideActivity.context).dispatch(
                    8058, new Object[] {message, info},
                    roadsideActivity.dialogs);
            roadsideActivity.navReady = true;

            // Message 1 dispatches and sets navReady just like 0, but it also gives check_send the
            // x image.
            if (message == 1) {
                ((ImageView) roadsideActivity.findViewById(R.id.check_send))
                        .setImageResource(R.drawable.x);
            }
        } else if (message == 2) {
            // Messages 2 and 3 require info to be an ErsInformationReply; any other type fails the
            // cast.
            ERSInformation ersinfo = ((ErsInformationReply) info).getInfo();
            Logger.debug(this, "[roadside] ERSInformation phone = "
                    + ersinfo.getERSPhoneNumber());
            roadsideActivity.messageSent = true;
            roadsideActivity.roadsideNumber = ersinfo.getERSPhoneNumber();
            roadsideActivity.findViewById(R.id.check_send).setVisibility(View.VISIBLE);

            roadsideActivity.findViewById(R.id.text_call).setVisibility(View.VISIBLE);

            roadsideActivity.sendButton.setText(R.string.IDS_CALL);
            // The raw number is wrapped in a PhoneNumber only so that its toString can format it
            // for the phone_number view.
            PhoneNumber num = new PhoneNumber(0, null, null, roadsideActivity.roadsideNumber);
            ((TextView) roadsideActivity.findViewById(R.id.phone_number)).setText(num.toString());
            roadsideActivity.findViewById(R.id.phone_number).setVisibility(View.VISIBLE);
        } else if (message == 3) {
            // Unlike message 2, this path shows the x image and does not reveal phone_number. It
            // still stores the number from the reply and switches the button to call.
            Logger.debug(this, "[roadside] ERSInformation error ");
            ERSInformation ersinfo = ((ErsInformationReply) info).getInfo();

            Logger.debug(this, "[roadside] ERSInformation phone from fileset = "
                    + ersinfo.getERSPhoneNumber());
            roadsideActivity.roadsideNumber = ersinfo.getERSPhoneNumber();

            ((ImageView) roadsideActivity.findViewById(R.id.check_send)).setImageResource(R.drawable.x);

            roadsideActivity.findViewById(R.id.check_send).setVisibility(View.VISIBLE);
            roadsideActivity.findViewById(R.id.text_call).setVisibility(View.VISIBLE);
            roadsideActivity.sendButton.setText(R.string.IDS_CALL);
            roadsideActivity.messageSent = true;
        }
    }

    @Override
    protected String getStatusText(byte type) {
        String status;
        // Type 0 shows the finding-location text, and any other type shows the transmitting text.
        switch (type) {

            case 0:
                status = activity.getString(R.string.IDS_FINDING_YOUR_LOCATION);
                break;
            default:
                status = activity.getString(R.string.IDS_TRANSMITTING);
                break;
        }
        return status;
    }

    final RoadsideAssistanceActivity roadsideActivity;

    @Override
    protected void onStateEnd(int which) {
        Logger.debug(this, "[roadside] dismissDemandDialog: which = " + which);
        roadsideActivity.removeDialog(which);
    }
}
