/*
 * Dialog button listener on the account screen that opens the license panel activity, with extras
 * marking license input as forced and the request as coming from My Account.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalnetec.app.atlasbook.LicensePanelActivity;

class OpenLicensePanelClickListener
  implements DialogInterface.OnClickListener
{
  final MyAccountActivity activity;

  OpenLicensePanelClickListener(MyAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(this.activity, LicensePanelActivity.class);
    intent.putExtra("force_input_license", true);
    intent.putExtra("from_my_account", true);
    this.activity.startActivity(intent);
  }
}
