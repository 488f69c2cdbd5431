package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;

class SaveSettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SaveSettingsClickListener(ServerSettingsClickListener owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        String dnsZone = owner.owner.logoutTask.dnsZoneView.getText().toString();
        // An empty or non-numeric port saves nothing and there is no restart.
        int port;
        try
        {
            port = Integer.parseInt(owner.owner.logoutTask.portView.getText().toString());
        }
        catch (NumberFormatException e)
        {
            return;
        }
        AppSettings.getInstance(owner.owner.logoutTask.activity).setDnsZone(dnsZone);
        AppSettings.getInstance(owner.owner.logoutTask.activity).setPort(port);
        // The app exits so the next start connects with the saved DNS zone and port.
        LogoutTask.exitApp();
    }

    final ServerSettingsClickListener owner;
}
