/*
 * Hosts a WebDialog for the URL from the url extra, and ends the activity when that dialog is
 * dismissed or the activity stops.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.res.Configuration;
import android.os.Bundle;

import com.jalnetec.app.util.web.WebDialog;
import com.jalnetec.app.util.web.WebDialogListener;

/**
 * Shows a Facebook web dialog. The URL is passed in the "url" extra.
 */
public class FbDialogActivity extends BaseDialogActivity {
	private String url;
	private WebDialog webDialog;
	/**
	 * Static, so one listener is shared by every instance and must be set before onCreate builds
	 * the WebDialog.
	 */
	private static WebDialogListener sWebDialogListener;

	/**
	 * Set web listener.
	 * 
	 * @param listener
	 */
	public static void setWebDialogListener(WebDialogListener listener) {
		sWebDialogListener = listener;
	}

	public WebDialog getDialog() {
		return webDialog;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.webDialog.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogLauncher.setDialogActivity(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
		}
		// url stays null when the intent has no extras, and it is passed on as is.
		this.webDialog = new WebDialog(this, this.url, sWebDialogListener);
		
		webDialog.setOnDismissListener(new FinishOnDismissListener(this));
		this.webDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving its activity.
		if (this.webDialog.isShowing()) {
			this.webDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if ( ! isFinishing())
		{
			finish();
		}
	}
}
