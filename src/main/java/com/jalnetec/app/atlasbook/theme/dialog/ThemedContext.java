/*
 * Acts as the pass-through DialogHost. Almost every hook returns true, which tells ThemedDialog to
 * run its own AlertDialog code. The four menu hooks behave differently when an owner activity is
 * set: they call the activity's handler, park its boolean in result and return false, so the
 * dialog reads the answer back through takeResult. onDialogCreated passes the owner activity on to
 * the dialog before the dialog's normal creation runs.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * DialogHost of the default theme: the dialog keeps its own AlertDialog handling for every call,
 * except that menu calls go to the owner activity when one is set.
 */
public class ThemedContext implements DialogHost {
	final Context context;
	/**
	 * Package-visible and not assigned in this class. While it is null, every menu call falls
	 * through to the dialog's own handling.
	 */
	Activity ownerActivity;
	private ThemedDialog dialog;
	/**
	 * Holds the answer of the last call the owner activity handled, until takeResult clears it. It
	 * is null when nothing is pending.
	 */
	private Object result;

	public ThemedContext(Context context) {
		this.context = context;
	}

	@Override
	public boolean onShowRequested() {
		// Returning true lets show proceed without ThemedDialog ever asking takeResult.
		return true;
	}

	@Override
	public boolean setTitleRes(int aResId) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean setCancelable(boolean aCancelable) {
		return true;
	}

	@Override
	public boolean setTitleText(CharSequence aTitle) {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Example: if the owner activity's handler returns true, result becomes Boolean.TRUE and
		// this returns false. ThemedDialog then skips its own handler and returns true from
		// takeResult.
		if (ownerActivity != null) {
			result = Boolean.valueOf(ownerActivity.onMenuItemSelected(featureId, item));
			return false;
		}
		return true;
	}

	@Override
	public boolean setButton(int aWhich, CharSequence aText, DialogInterface.OnClickListener aListener) {
		return true;
	}

	@Override
	public boolean setButtonMessage(int aWhich, CharSequence aText, Message aMessage) {
		return true;
	}

	@Override
	public boolean setIconDrawable(Drawable aDrawable) {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (ownerActivity != null) {
			result = Boolean.valueOf(ownerActivity.onCreateOptionsMenu(menu));
			return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (ownerActivity != null) {
			result = Boolean.valueOf(ownerActivity.onOptionsItemSelected(item));
			return false;
		}
		return true;
	}

	@Override
	public boolean setViewRes(int layoutResId) {
		return true;
	}

	@Override
	public boolean setCustomView(View aView) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (ownerActivity != null) {
			result = Boolean.valueOf(ownerActivity.onPrepareOptionsMenu(menu));
			return false;
		}
		return true;
	}

	@Override
	public boolean canAttach(ThemedDialog aDialog) {
		return true;
	}

	@Override
	public boolean setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		return true;
	}

	@Override
	public boolean attachView(View view) {
		return true;
	}

	@Override
	public boolean setMessageText(CharSequence aMessage) {
		return true;
	}

	@Override
	public boolean onDialogCreated(ThemedDialog aDialog, Bundle savedInstanceState) {
		// The owner is set before the dialog's own onCreate, which still runs because this method
		// returns true.
		if (ownerActivity != null) {
			aDialog.setOwnerActivity(ownerActivity);
		}
		return true;
	}

	/**
	 * Read-once. It returns the pending value and resets it to null, so a result left by one call
	 * cannot answer a later one.
	 */
	@Override
	public Object takeResult() {
		Object aux = result;
		result = null;
		return aux;
	}

	@Override
	public void setDialog(ThemedDialog aDialog) {
		dialog = aDialog;
	}

	/**
	 * Returning true makes ThemedDialog.getListView use the platform list view rather than asking
	 * takeResult for one.
	 */
	@Override
	public boolean storeResult() {
		return true;
	}

	@Override
	public int getThemeResId() {
		// A theme of 0 passes no theme of its own to the AlertDialog constructor, so the context's
		// default dialog theme applies.
		return 0;
	}
}
