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
        String s = owner.owner.parent.dnsZoneField.getText().toString();
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric port, so
        // nothing is saved and there is no restart.
        int j = Integer.parseInt(owner.owner.parent.portField.getText().toString());
        AppSettings.getInstance(owner.owner.parent.context).setDnsZone(s);
        AppSettings.getInstance(owner.owner.parent.context).setPort(j);
        // Restarts with the saved DNS zone and port, keeping the same callback.
        owner.owner.parent.restart(owner.owner.parent.callback);
    }

    final ServerSettingsClickListener owner;
}
