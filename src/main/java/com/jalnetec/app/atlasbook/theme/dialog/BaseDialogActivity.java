package com.jalnetec.app.atlasbook.theme.dialog;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

/**
 * Base class for dialog activities.
 */
public abstract class BaseDialogActivity extends BaseActivity {

	/**
	 * The fields are set from outside, through the setters, before or while the dialog is shown.
	 */
	protected Runnable pendingAction;
	protected DialogCallback dialogListener;

	public void setDialogListener(DialogCallback listener) {
		this.dialogListener = listener;
	}

	public void setPendingAction(Runnable action) {
		this.pendingAction = action;
	}

	/**
	 * Sets the message shown by the dialog. Does nothing by default.
	 */
	public void setMessage(String message) {
		// do nothing.
	}

	/**
	 * Sets the progress shown by the dialog. Does nothing by default.
	 */
	public void updateProgress(int progress) {
		// do nothing.
	}

}
