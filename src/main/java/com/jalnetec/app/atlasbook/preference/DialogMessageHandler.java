package com.jalnetec.app.atlasbook.preference;

import android.os.Handler;
import android.os.Message;

class DialogMessageHandler extends Handler
{
  final MyAccountActivity activity;

  DialogMessageHandler(MyAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    // The message code is the id of the dialog to show
    this.activity.showDialog(message.what);
  }
}
