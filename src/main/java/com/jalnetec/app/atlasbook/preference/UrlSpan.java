/*
 * Clickable text span that opens its URL through an ACTION_VIEW intent started from the account
 * screen. Drawing keeps ClickableSpan's default style.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class UrlSpan extends ClickableSpan {
	final private String	url;
	final MyAccountActivity	activity;

	UrlSpan(MyAccountActivity a, String u) {
		activity = a;
		url = u;
	}

	@Override
	public void onClick(View widget) {
		// If no installed app can handle the parsed URI, startActivity throws
		// ActivityNotFoundException.
		final Uri uri = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	};
}
