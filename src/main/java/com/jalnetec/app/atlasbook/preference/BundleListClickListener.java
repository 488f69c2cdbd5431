/*
 * Click listener for the account activity: a click opens BundleListActivity with the
 * "filter_featureId" extra explicitly set to null.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.feature.BundleListActivity;

class BundleListClickListener implements View.OnClickListener{

	final MyAccountActivityForGBB mac;
	
	BundleListClickListener(MyAccountActivityForGBB mac)
	{
		this.mac = mac;
	}

	public void onClick(View view) {
		Intent intent = new Intent(mac, BundleListActivity.class);
		// The key is set, with a null String value, rather than left out.
		intent.putExtra("filter_featureId", (String)null);
		mac.startActivity(intent);
	}
	}
