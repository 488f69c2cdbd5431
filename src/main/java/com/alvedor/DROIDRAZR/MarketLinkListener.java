package com.alvedor.DROIDRAZR;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketLinkListener implements DialogInterface.OnClickListener {
	final DROIDRAZR activity;
	final StringBuilder marketId;
	
	MarketLinkListener(DROIDRAZR inActivity, StringBuilder inMarketId) {
		activity = inActivity;
		marketId = inMarketId;
	}
	
	public void onClick(DialogInterface dialog, int which) {
			marketId.insert(0, "market://details?id=");
			String url = marketId.toString();

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// Request code 0 sends the return to the default case of onActivityResult, which
			// uninstalls this app.
			activity.startActivityForResult(intent,0);
		}

}
