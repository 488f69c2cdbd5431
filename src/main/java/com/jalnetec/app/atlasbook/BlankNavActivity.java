/*
 * Turns an external launch into an app2app broadcast, then finishes without showing a view.
 * onCreate does nothing during a master clear. Otherwise, an intent whose scheme begins with
 * google.navigation or http (which also matches https) has its data string sent through
 * forwardUrl, and any other intent has its extras sent on through forwardIntent. Both forwarders
 * choose the broadcast action by test mode.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

import java.net.URLDecoder;

/**
 * Blank activity that forwards an external intent or URL as an app2app
 * broadcast.
 */
public class BlankNavActivity extends Activity
{
  /**
   * Redirect wrapper prefix; a URL that starts with it carries the real target, percent-encoded,
   * after it.
   */
  private final String facebookRedirectPrefix = "http://m.facebook.com/l.php?u="; //$NON-NLS-1$

  private void forwardIntent()
  {
    // Forward the received intent's extras as an app2app broadcast.
    final String app2appActionName = AppConfig.isTestModeEnabled() ? "com.nim.internal.app2app" //$NON-NLS-1$
        : "com.nim.AlveDor.app2app"; //$NON-NLS-1$
    Intent i = new Intent(app2appActionName);
    // Copies every extra of the received intent, then removes one_touch so that this extra is not
    // passed on.
    i.putExtras(getIntent());
    i.removeExtra("one_touch"); //$NON-NLS-1$

    sendBroadcast(i);
    finish();
  }

  private void forwardUrl(String url)
  {
    // Unwrap a facebook redirect link if any, and send the URL as an
    // app2app broadcast.
    if (url.startsWith(facebookRedirectPrefix))
    {
      // Only the part after the prefix is decoded, so escapes such as %3A and %2F become : and /,
      // leaving the plain target URL.
      url = URLDecoder.decode(url.substring(facebookRedirectPrefix.length()));
    }

    final String app2appActionName = AppConfig.isTestModeEnabled() ? "com.nim.internal.app2app" //$NON-NLS-1$
        : "com.nim.AlveDor.app2app"; //$NON-NLS-1$
    Intent i = new Intent(app2appActionName);
    // The URL travels in the context extra; no other extras of the received intent are forwarded.
    i.putExtra("context", url); //$NON-NLS-1$
    sendBroadcast(i);
    finish();
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

	// During a master clear nothing is forwarded; the activity only shows a toast and finishes.
	if(UiEngine.initialize(getApplicationContext()).getEhHelper().isMasterClearInProgress())
    {
      // Tell user we're in the middle of a master clear with a Toast
      UiUtilities.showToast(getApplicationContext(), getString(R.string.IDS_MASTER_CLEAR_IN_PROGRESS_PLEASE_WAIT));
      finish();
    }
    else if(getIntent().getScheme() != null
        && getIntent().getScheme().startsWith("google.navigation")) //$NON-NLS-1$
    {

      forwardUrl(getIntent().getDataString());

    }else if (getIntent().getScheme() != null &&
        getIntent().getScheme().startsWith("http")) //$NON-NLS-1$
    {
      forwardUrl(getIntent().getDataString());
    } else
    {
      forwardIntent();
    }
  }
}
// vim: sw=2 ts=2 noet
