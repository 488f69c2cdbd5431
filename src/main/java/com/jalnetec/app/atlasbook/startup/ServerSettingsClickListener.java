package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.alvedor.DROIDRAZR.R;

/**
 * Opens an editor for the DNS zone, port and SSL flag, prefilled from the stored settings.
 */
class ServerSettingsClickListener implements DialogInterface.OnClickListener {
	final ServerChoiceDialog owner;
	
	ServerSettingsClickListener(ServerChoiceDialog owner) {
		this.owner = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.bm.activity.getLayoutInflater();
        // Inflated with a null parent, so the view gets its layout parameters from the dialog.
        View view = owner.bm.activity.getLayoutInflater().inflate(R.layout.change_server, null);
        view.setBackgroundResource(R.color.white);
        
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(owner.bm.activity, R.style.Theme_Dialog));
		alertBuilder.setView(view);
		
		// The field views are kept on the owner so the save and cancel listeners can read them
		// after this method returns.
		owner.bm.dnsZoneView = (TextView) view.findViewById(R.id.dnszone);
		owner.bm.dnsZoneView.setText(AppSettings.getInstance(owner.bm.activity).getDnsZone());
		owner.bm.portView = (TextView) view.findViewById(R.id.port);
		// The port is an int setting and is turned into text for display, e.g. 8080 becomes
		// "8080".
		owner.bm.portView.setText(Integer.toString(AppSettings.getInstance(owner.bm.activity).getPort()));
		
		CheckBox cb = (CheckBox) view.findViewById(R.id.ssl_enable);
		cb.setChecked(AppSettings.getInstance(owner.bm.activity).getSsl());
		// Toggling the box is handled by its own listener, not by the save button.
		cb.setOnCheckedChangeListener(new DebugCheckListener(this));
		
        alertBuilder
        	.setTitle("server")
            .setOnCancelListener(new DismissCancelListener(this))
            .setPositiveButton("Set Values", new SaveSettingsClickListener(this));
        // Built and shown here; this listener keeps no reference to the dialog.
        alertBuilder.show();
    }
}
