/*
 * Lists the progress-dialog calls the app makes, so callers can drive either theme's dialog
 * through one type. Most signatures match ProgressDialog's public methods, so a ProgressDialog
 * subclass gets them by inheritance. Anything outside this list is reached through asAlertDialog.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.jalnetec.app.util.KeyInterceptListener;

/**
 * A progress dialog of the current theme: ProgressDialog2 for the RTA theme, DialogProgressBar for
 * the default one.
 */
public interface ProgressDialog3 extends DialogInterface {

	/**
	 * The platform has no overload taking KeyInterceptListener, so implementers must add this one,
	 * as DialogProgressBar does.
	 */
	void setOnKeyListener(KeyInterceptListener keyInterceptListener);

	/**
	 * A String overload. Implementers forward it to the CharSequence setTitle they inherit.
	 */
	void setTitle(String title);

	int getMax();

	int getProgress();

	int getSecondaryProgress();

	void incrementProgressBy(int diff);

	void incrementSecondaryProgressBy(int diff);

	boolean isIndeterminate();

	void setIndeterminate(boolean indeterminate);

	void setIndeterminateDrawable(Drawable drawable);

	void setMax(int max);

	void setMessage(CharSequence message);

	void setProgress(int value);

	void setProgressDrawable(Drawable drawable);

	void setProgressStyle(int style);

	void setSecondaryProgress(int secondaryProgress);

	void show();

	boolean isShowing();

	void setCancelable(boolean cancelable);

	void setCanceledOnTouchOutside(boolean cancel);

	void setOnCancelListener(DialogInterface.OnCancelListener listener);

	void setOnDismissListener(DialogInterface.OnDismissListener listener);

	/**
	 * The dialog itself, as an AlertDialog.
	 */
	AlertDialog asAlertDialog();
}
