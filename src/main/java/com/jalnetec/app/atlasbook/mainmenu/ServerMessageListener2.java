/*
 * Reacts to the status of the server message request. The callback may arrive off the UI thread,
 * so every dialog change is posted through runOnUiThread. An error also reports the exception from
 * the ErrorResult. A result stores the first message of type 3 on the activity and posts
 * ShowDialog1009Task, or posts ShowDialog1010Task when there is no such message.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.ServerMessageResult;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ServerMessageListener2
   implements StatusCallback
{
  final MainViewActivity activity;
  
  ServerMessageListener2(MainViewActivity activity) { this.activity = activity;
  }
  
  /**
   * param[1] holds the payload for statuses 3 (an ErrorResult, as ServerMessageController sends it)
   * and 6 (a ServerMessageResult).
   */
  @Override
  public void handleStatus(int taskId, int taskStatus, Object[] param)
  {
	switch (taskStatus) {
	case StatusCallback.STATUS_ERROR: {
		activity.runOnUiThread(new ShowUpgradeDialogTask(this));
		Utilities.reportError((Context) activity, ((ErrorResult)param[1]).getException());
	}
	  break;

	case StatusCallback.STATUS_TIMEOUT: {
		activity.runOnUiThread(new ReplaceDialog1008With1011Task(this));
	}
	  break;

	case StatusCallback.STATUS_RESULT: {
		// RemoveDialog1008Task is posted before the response is read, so it runs whichever branch
		// follows.
		activity.runOnUiThread(new RemoveDialog1008Task(this));
		ServerMessageResult response = (ServerMessageResult)param[1];
		int count = response.getMessages().size();
		// With no message of type 3, the method returns after posting ShowDialog1010Task and
		// stores nothing on the activity.
		if (!response.getMessages().hasMessageOfType(3)) {
		  activity.runOnUiThread(new ShowDialog1010Task(this));
		  return;
		}

		// Only the first message of type 3 is used, because the break below leaves the loop after
		// it.
		for (int i = 0; i < count; i++) {
		  if (response.getMessages().getMessage(i).getType() == 3) {
			ServerMessage mesg = response.getMessages().getMessage(i);
			StringBuilder buffer = new StringBuilder("");
			// Each non-null text block is appended with "<br>" after it, so the blocks "A", null
			// and "B" give "A<br>B<br>".
			for (int j = 0; j < mesg.getFormattedTextBlock().getFormattedTextCount(); 
				j++) {
				if (mesg
						.getFormattedTextBlock().getFormattedText(j).getText() != null) {
					buffer.append(mesg
							.getFormattedTextBlock().getFormattedText(j).getText());
					buffer.append("<br>");
				}
			}
			// The URL, title, exit-on-decline flag, joined text and the two button labels are
			// stored before ShowDialog1009Task is posted, so that dialog's listeners can read
			// them.
			activity.setPendingTitle(mesg.getUrl());
			activity.setUpdateTitle(mesg.getTitle());
			activity.setExitRequested(mesg.isExitOnDecine());
			activity.setUpdateInfo(buffer.toString(),
					mesg.getAcceptText(), mesg.getDeclineText());
			activity.runOnUiThread(new ShowDialog1009Task(this));
			break;
		  }
		}
	}
	  break;

	case StatusCallback.STATUS_START: {
	  activity.runOnUiThread(new ShowDialog1008Task(this));
	}
	  break;

	// Any other status, such as progress or complete, is only logged as an error.
	default: {
	  Logger.error(this, "Not handled status " + taskStatus);
	}
	}
  }
}
