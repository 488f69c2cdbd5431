/*
 * Status callback for a service request started from a preference click; it maps each status to a
 * runnable run on the screen's UI thread. Start shows dialog 17, completion removes it and
 * launches the stored intent, and error or timeout replaces it with dialog 12 and reports the
 * error.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

class ServiceStatusListener
  implements StatusCallback
{
  final PreferenceIntentClickListener host;

  ServiceStatusListener(PreferenceIntentClickListener host)
  {
    this.host = host;
  }

  @Override
  public void handleStatus(int requestId, int status, Object[] args)
  {
    switch (status)
    {
    case StatusCallback.STATUS_CANCELLED:
    case StatusCallback.STATUS_PROGRESS:
    case StatusCallback.STATUS_RESULT:
      // Cancelled, progress and result statuses need no UI change.
      break;
    case StatusCallback.STATUS_COMPLETE:
      this.host.screen.runOnUiThread(new StartActivityRunnable(this));
      break;
    case StatusCallback.STATUS_ERROR:
    case StatusCallback.STATUS_TIMEOUT:
      this.host.screen.runOnUiThread(new ReplaceDialogRunnable(this));
      // For error and timeout, args[1] must hold an NBException; it is reported from the
      // callback's own thread, not inside the runnable.
      Utilities.reportError((Context)this.host.screen, (NBException)args[1]);
      break;
    case StatusCallback.STATUS_START:
      this.host.screen.runOnUiThread(new ShowErrorDialogRunnable(this));
      break;
    default:
      Logger.e(this, "Undefined switch case.");
      break;
    }
  }
}
