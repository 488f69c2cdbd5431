/*
 * Clickable text span that holds a URL. A click parses the URL with Uri.parse and starts an
 * ACTION_VIEW intent from the license panel, leaving the platform to choose the app. That call
 * throws ActivityNotFoundException if no app can handle it.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class UrlClickableSpan extends ClickableSpan {

    final String url;
    final LicensePanelActivity activity;

    UrlClickableSpan(LicensePanelActivity licensepanelactivity, String s) {
        this.activity = licensepanelactivity;
        this.url = s;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
    }

    /**
     * Calling only the superclass keeps ClickableSpan's default look: link color and underline.
     */
    @Override
    public void updateDrawState(TextPaint textpaint) {
        super.updateDrawState(textpaint);
    }
}
