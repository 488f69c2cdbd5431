/*
 * onCreate builds the WebView, gives it a plain WebViewClient so links load inside the dialog
 * instead of a browser, and loads the url. refresh does nothing before onCreate or when the url is
 * null.
 */
package com.jalnetec.app.util.web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog that shows one web page, loaded inside the dialog.
 */
public class WebDialog extends Dialog {
    private final String url;
    private final WebDialogListener listener;
    private WebView webView;

    public WebDialog(Context context, String url, WebDialogListener listener) {
        super(context);
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.webView = new WebView(getContext());
        this.webView.setWebViewClient(new WebViewClient());
        setContentView(this.webView);
        refresh();
    }

    /** Loads the page again. */
    public void refresh() {
        if (this.webView != null && this.url != null) {
            this.webView.loadUrl(this.url);
        }
    }
}
