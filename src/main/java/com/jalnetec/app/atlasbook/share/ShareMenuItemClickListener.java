/*
 * Acts on a tapped share-menu row, passing on the share activity's own intent extras where the
 * next screen needs them. One Intent is made per tap and filled in only by the branches that start
 * an activity.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.alvedor.DROIDRAZR.R;

class ShareMenuItemClickListener implements AdapterView.OnItemClickListener {
   final PlaceMsgShareActivity activity;

   ShareMenuItemClickListener(PlaceMsgShareActivity owner) {
      activity = owner;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      Intent intent = new Intent();
      // Row positions map to fixed menu entries: 0 composes a new message, 1 opens Facebook,
      // 2 opens or syncs the inbox, 3 opens the sent box; reordering the list requires
      // changing these cases.
      switch (position) {
         case 0:
            intent.setClass(activity.context, PlaceMsgNewActivity.class);
            // The wizard extras are copied unchanged from this screen's intent, with clean_wizard
            // defaulting to true, so the compose screen sees the same values.
            intent.putExtra("clean_wizard", activity.getIntent().getBooleanExtra("clean_wizard", true));
            intent.putExtra("msg_content", activity.getIntent().getStringExtra("msg_content"));
            intent.putExtra("LOC_WIZARD_TYPE", activity.getIntent().getStringExtra("LOC_WIZARD_TYPE"));
            activity.startActivity(intent);
            break;
         case 1:
            activity.openFacebook();
            break;
         case 2:

            // With sync on, the inbox row posts MSG_SEND_MESSAGE instead, and ShareMessageHandler
            // shows progress dialog 0 and dispatches request 20022. With sync off, the inbox opens
            // at once as box type 0.
            if (AppSettings.getInstance(activity.context).getSyncState()) {
               activity.handler.sendEmptyMessage(ShareMessageHandler.MSG_SEND_MESSAGE);
            } else {
               intent.setClass(activity.context, MsgBoxActivity.class);
               intent.putExtra("box_title", activity.context.getResources().getString(R.string.IDS_INBOX));
               intent.putExtra("type", 0);
               activity.startActivity(intent);
            }
            break;
         case 3:
            // The inbox and sent rows differ only in the title string and the type extra they pass
            // to MsgBoxActivity.
            intent.setClass(activity.context, MsgBoxActivity.class);
            intent.putExtra("box_title", activity.context.getResources().getString(R.string.IDS_SENT));
            intent.putExtra("type", 1);
            activity.startActivity(intent);
            break;
         default:
            // do nothing
            break;
      }
   }
}
