/*
 * Routes each AlertDialog call through a DialogHost first. If the host hook returns true, the
 * platform code runs. If it returns false, the host has handled the call, and for calls that
 * return a value the answer is then pulled with takeResult. The host is fixed at construction and
 * gets this dialog through setDialog when canAttach agrees. The dialog also tracks its own
 * cancelable flag and can schedule its own dismissal after show.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * AlertDialog whose calls go first to its DialogHost. When the host handles a call (returns false)
 * its value is fetched with takeResult; otherwise the dialog's own AlertDialog handling runs.
 */
public class ThemedDialog extends AlertDialog {
	/**
	 * Time an auto-dismissing dialog stays on screen, in milliseconds.
	 */
	static final int AUTO_DISMISS_TIMEOUT = 3000;

	final DialogHost host;
	final Context owner;
	/**
	 * Runs after an auto dismiss, dismissDelay milliseconds later so the fade-out can finish.
	 */
	Runnable dismissAction;
	int dismissDelay = 500;
	private boolean autoDismiss;
	/**
	 * Mirrors the last value given to setCancelable. It is true until then, which matches a fresh
	 * Dialog.
	 */
	private boolean cancelable = true;

	public ThemedDialog(DialogHost host, Context context) {
		// The host picks the theme. ThemedContext gives 0, which means the platform default.
		this(host, context, host.getThemeResId());
	}

	public ThemedDialog(DialogHost host, Context context, int theme) {
		super(context, theme);
		this.host = host;
		this.owner = context;
		// A host can refuse the reference through canAttach. The dialog still routes every call to
		// it, but the host never receives setDialog.
		if (host.canAttach(this)) {
			host.setDialog(this);
		}
	}

	public ThemedDialog(DialogHost host, Context context, int theme, boolean cancelable, OnCancelListener cancelListener) {
		// Cancel settings are applied after the three-argument constructor, so host is already
		// assigned when setCancelable reaches it.
		this(host, context, theme);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	public ThemedDialog(DialogHost host, Context context, boolean cancelable, OnCancelListener cancelListener) {
		this(host, context, host.getThemeResId(), cancelable, cancelListener);
	}

	/**
	 * An auto-dismissing dialog closes itself AUTO_DISMISS_TIMEOUT after it is shown and then runs
	 * action.
	 */
	public void setAutoDismiss(boolean autoDismiss, Runnable action) {
		this.autoDismiss = autoDismiss;
		this.dismissAction = action;
	}

	/**
	 * Turns the host's parked value into a return value. Anything that is not a Boolean, including
	 * null, counts as true.
	 */
	private boolean booleanResult() {
		Object result = host.takeResult();
		return result instanceof Boolean ? ((Boolean) result).booleanValue() : true;
	}

	@Override
	public void show() {
		// The host can veto show only by returning false from onShowRequested and leaving
		// Boolean.FALSE for takeResult. Any other parked value, or null, still shows the dialog.
		// Because of the short-circuit, takeResult is called only when onShowRequested returned
		// false.
		if (!host.onShowRequested() && Boolean.FALSE.equals(host.takeResult())) {
			return;
		}
		super.show();
		if (autoDismiss) {
			// The no-argument Handler binds to the calling thread's Looper, so show must be called
			// on a thread that has one. The runnable fires AUTO_DISMISS_TIMEOUT (3000 ms) later.
			new Handler().postDelayed(new AutoDismissRunnable(this), AUTO_DISMISS_TIMEOUT);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// If the host returns false, AlertDialog's own onCreate, which lays out the alert content,
		// is skipped entirely.
		if (host.onDialogCreated(this, savedInstanceState)) {
			super.onCreate(savedInstanceState);
		}
	}

	@Override
	public void setTitle(int titleId) {
		if (host.setTitleRes(titleId)) {
			super.setTitle(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (host.setTitleText(title)) {
			super.setTitle(title);
		}
	}

	public void setTitle(String title) {
		// The cast selects the CharSequence override, so the host hook runs instead of this method
		// calling itself.
		setTitle((CharSequence) title);
	}

	@Override
	public void setMessage(CharSequence message) {
		if (host.setMessageText(message)) {
			super.setMessage(message);
		}
	}

	@Override
	public void setIcon(Drawable icon) {
		if (host.setIconDrawable(icon)) {
			super.setIcon(icon);
		}
	}

	@Override
	public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
		if (host.setButton(whichButton, text, listener)) {
			super.setButton(whichButton, text, listener);
		}
	}

	@Override
	public void setButton(int whichButton, CharSequence text, Message msg) {
		if (host.setButtonMessage(whichButton, text, msg)) {
			super.setButton(whichButton, text, msg);
		}
	}

	@Override
	public void setView(View view) {
		if (host.attachView(view)) {
			super.setView(view);
		}
	}

	@Override
	public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		if (host.setViewWithPadding(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom)) {
			super.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (host.setViewRes(layoutResID)) {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (host.setCustomView(view)) {
			super.setContentView(view);
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		// The window's own flag is always set too, so Back keeps cancelling as asked.
		if (host != null) {
			host.setCancelable(flag);
		}
		cancelable = flag;
		super.setCancelable(flag);
	}

	public boolean isCancelable() {
		return cancelable;
	}

	/**
	 * The themed layout holds its own buttons, so AlertDialog makes none; they are looked up there.
	 */
	@Override
	public Button getButton(int whichButton) {
		Button button = host instanceof DialogController ? ((DialogController) host).delegate.getButton(whichButton) : null;
		return button != null ? button : super.getButton(whichButton);
	}

	@Override
	public ListView getListView() {
		// Here false from storeResult means the host has a ListView waiting in takeResult. A
		// parked value that is not a ListView falls back to the platform list.
		if (!host.storeResult()) {
			Object result = host.takeResult();
			if (result instanceof ListView) {
				return (ListView) result;
			}
		}
		return super.getListView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On false the host has handled the key, and booleanResult gives the consumed flag. For
		// example, a parked Boolean.FALSE reports the key as unhandled.
		if (host.onKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		}
		return booleanResult();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (host.onKeyUp(keyCode, event)) {
			return super.onKeyUp(keyCode, event);
		}
		return booleanResult();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// With ThemedContext and an owner activity set, this returns whatever the activity's
		// onMenuItemSelected returned. The other menu hooks below work the same way.
		if (host.onMenuItemSelected(featureId, item)) {
			return super.onMenuItemSelected(featureId, item);
		}
		return booleanResult();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (host.onCreateOptionsMenu(menu)) {
			return super.onCreateOptionsMenu(menu);
		}
		return booleanResult();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (host.onPrepareOptionsMenu(menu)) {
			return super.onPrepareOptionsMenu(menu);
		}
		return booleanResult();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (host.onOptionsItemSelected(item)) {
			return super.onOptionsItemSelected(item);
		}
		return booleanResult();
	}
}
