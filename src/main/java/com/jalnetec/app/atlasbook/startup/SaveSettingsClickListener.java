package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;

class SaveSettingsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    SaveSettingsClickListener(ServerSettingsClickListener serversettingsclicklistener)
    {
        owner = serversettingsclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        String s = owner.owner.logoutTask.dnsZoneView.getText().toString();
        // An empty or non-numeric port saves nothing and there is no restart.
        int j;
        try
        {
            j = Integer.parseInt(owner.owner.logoutTask.portView.getText().toString());
        }
        catch (NumberFormatException numberformatexception)
        {
            return;
        }
        AppSettings.getInstance(owner.owner.logoutTask.activity).setDnsZone(s);
        AppSettings.getInstance(owner.owner.logoutTask.activity).setPort(j);
        // The app exits so the next start connects with the saved DNS zone and port.
        LogoutTask.exitApp();
    }

    final ServerSettingsClickListener owner;
}
