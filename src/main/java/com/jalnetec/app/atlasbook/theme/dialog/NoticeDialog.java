/*
 * Themed dialog showing the notice icon, the given message and a single OK button. Constructors
 * that take an int message resolve the string resource and pass it to the String versions.
 * Cancelling is routed through ButtonCancelListener, so it behaves like pressing OK.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.alvedor.DROIDRAZR.R;

public class NoticeDialog extends ThemedDialog {
	public NoticeDialog(DialogHost owner, Context context, int theme, OnClickListener listener, int message) {
		this(owner, context, theme, listener, context.getString(message));
	}
	
	public NoticeDialog(DialogHost owner, Context context, int theme, OnClickListener listener, String message) {
		super(owner, context, theme, true, null);
		
		setup(context, listener, message);
	}
	
	public NoticeDialog(DialogHost owner, Context context, OnClickListener listener, int message) {
		this(owner, context, listener, context.getString(message));
	}
	
	public NoticeDialog(DialogHost owner, Context context, OnClickListener listener, String message) {
		super(owner, context, true, null);
		
		setup(context, listener, message);
	}
	
	private void setup(Context context, OnClickListener listener, String message) {
		this.setIcon(R.drawable.notice);
		this.setMessage(message);
		
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.IDS_OK), listener);
		// Without this, a cancel would skip the OK handling. With it, the listener gets
		// BUTTON_POSITIVE, or the OK button is clicked when there is no listener.
		setOnCancelListener(new ButtonCancelListener(this, listener));
	}
}
