/*
 * Opens a server settings editor from the server choice dialog. It inflates the change_server
 * layout and fills the DNS zone, port and SSL fields from AppSettings. It stores the two text
 * views on the logout task and shows an AlertDialog whose cancel and Set Values actions go to
 * DismissCancelListener and SaveSettingsClickListener.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.alvedor.DROIDRAZR.R;

class ServerSettingsClickListener implements DialogInterface.OnClickListener {
	final ServerChoiceDialog owner;
	
	ServerSettingsClickListener(ServerChoiceDialog owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.logoutTask.activity.getLayoutInflater();
        View view = owner.logoutTask.activity.getLayoutInflater().inflate(R.layout.change_server, null);
        view.setBackgroundResource(R.color.white);
        
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(owner.logoutTask.activity, R.style.Theme_Dialog));
		alertBuilder.setView(view);
		
		owner.logoutTask.dnsZoneView = (TextView) view.findViewById(R.id.dnszone);
		owner.logoutTask.dnsZoneView.setText(AppSettings.getInstance(owner.logoutTask.activity).getDnsZone());
		owner.logoutTask.portView = (TextView) view.findViewById(R.id.port);
		// The port is stored in AppSettings as an int, so it is converted to text for the view;
		// for example, 443 becomes "443".
		owner.logoutTask.portView.setText(Integer.toString(AppSettings.getInstance(owner.logoutTask.activity).getPort()));
		
		CheckBox cb = (CheckBox) view.findViewById(R.id.ssl_enable);
		cb.setChecked(AppSettings.getInstance(owner.logoutTask.activity).getSsl());
		// DebugCheckListener receives this listener and handles toggles of the SSL box.
		cb.setOnCheckedChangeListener(new DebugCheckListener(this));
		
        alertBuilder
        	.setTitle("server")
            .setOnCancelListener(new DismissCancelListener(this))
            .setPositiveButton("Set Values", new SaveSettingsClickListener(this));
        alertBuilder.show();
    }
}
