/*
 * Wraps the platform ProgressDialog so it satisfies ProgressDialog3. Each override only passes the
 * call through to the platform dialog, and asAlertDialog returns this same object, since a
 * ProgressDialog is already an AlertDialog.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.jalnetec.app.util.KeyInterceptListener;

/**
 * Progress dialog of the default theme: the platform's ProgressDialog.
 */
public class DialogProgressBar extends ProgressDialog implements ProgressDialog3 {

	public DialogProgressBar(Context context) {
		super(context);
	}

	@Override
	public void setOnKeyListener(KeyInterceptListener keyInterceptListener) {
		super.setOnKeyListener(keyInterceptListener);
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}

	@Override
	public AlertDialog asAlertDialog() {
		return this;
	}
}
