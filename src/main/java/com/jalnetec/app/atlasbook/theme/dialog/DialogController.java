/*
 * DialogHost implementation that forwards a ThemedDialog's setup calls to a DialogDelegate and its
 * menu calls to an optional activity. Values come back through the shared result field rather than
 * return values: a call that produces one stores it there and returns false, and the caller
 * collects it once with takeResult, which clears it. Key and menu methods return true when nothing
 * was handled and leave result as it was. onDialogCreated gives the delegate the dialog's window
 * and then has it install the content.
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

import com.alvedor.DROIDRAZR.R;

public class DialogController implements DialogHost {
	/**
	 * The values are 0 and distinct powers of two, so they can be OR-combined into one flag set,
	 * e.g. SHOW | CANCEL gives 5.
	 */
	public static final int ACTION_NONE = 0;
	public static final int ACTION_SHOW = 1;
	public static final int ACTION_DISMISS = 2;
	public static final int ACTION_CANCEL = 4;

	/**
	 * Set by the key, menu, show, title-setting and storeResult calls; the other setters leave it
	 * untouched.
	 */
	public Object result = null; // to allow returning a value
	// For dialogs that works with other activities.
	Activity activity = null;
	private Context context;

	DialogDelegate delegate;

	public DialogController(Context context) {
		this.context = context;
		delegate = new DialogDelegate(context);
	}

	private void configure(boolean cancelable, DialogInterface.OnClickListener listener) {
		this.cancelable = cancelable;
		this.pendingClickListener = listener;
	}
		
	
	
	private boolean cancelable;
	private DialogInterface.OnClickListener pendingClickListener;
	
	@Override
	public int getThemeResId() {
		return R.style.Theme_CustomDialog;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key the delegate consumes is reported as result true with a false return; otherwise
		// true is returned and result is kept.
		if ( delegate.onKeyDown(keyCode, event) ) {
			result = new Boolean(true);			
			return false;
		}
		return true;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if(delegate.onKeyUp(keyCode, event)) {
			result = new Boolean(true);
			return false;
		}

		return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (activity != null) {
			result = new Boolean(activity.onMenuItemSelected(featureId, item));
			return false;
		}
		return true;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (activity != null) {
			result = new Boolean(activity.onCreateOptionsMenu(menu));
			return false;
		}
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (activity != null) {
			result = new Boolean(activity.onPrepareOptionsMenu(menu));
			return false;
		}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (activity != null) {
			result = new Boolean(activity.onOptionsItemSelected(item));
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onShowRequested() {
		// The delegate's return value from show becomes the result.
		this.result = delegate.show();
		return false;
	}
	
	@Override
	public boolean setTitleRes(int aResId) {
		result = delegate.setTitleRes(aResId);
		return false;
	}
	@Override
	public boolean setTitleText(CharSequence aTitle) {

		// A null title is ignored: nothing changes and result keeps its old value, though false is
		// still returned.
		if (aTitle != null) {
			String title = aTitle.toString();
			delegate.setTitle(title);
			result = title;
		}
		
		return false;
	}
	@Override
	public boolean setCustomView(View aView) {
		delegate.setCustomView(aView);
		
		return false;
	}

	@Override
	public boolean setMessageText(CharSequence aMessage) {
		delegate.setMessage(aMessage);
		
		return false;
	}

	@Override
	public boolean setViewWithPadding(View view, int viewSpacingLeft,
			int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		delegate.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
		
		return false;
	}

	@Override
	public boolean attachView(View view) {
		delegate.attachView(view);
		
		return false;
	}

	@Override
	public boolean setIconDrawable(Drawable aDrawable) {
		delegate.setIcon(aDrawable);
				
		return false;
	}

	@Override
	public boolean setButton(int aWhich, CharSequence aText,
			DialogInterface.OnClickListener aListener) {
		
		// A click listener and a Message are alternatives here: setButton passes null for the
		// Message and setButtonMessage passes null for the listener.
		delegate.setButton(aWhich, aText, aListener, null);
		
		return false;
	}

	@Override
	public boolean setButtonMessage(int aWhich, CharSequence aText,
			Message aMessage) {
		delegate.setButton(aWhich, aText, null, aMessage);
		
		return false;
	}
	@Override
	public boolean setCancelable(boolean aCancelable) {
		
		delegate.setCancelable(aCancelable);
		
		return false;
	}

	@Override
	public boolean canAttach(ThemedDialog aDialog) {
		// Accepts every dialog.
		return true;
	}

	@Override
	public void setDialog(ThemedDialog aDialog) {
		delegate.setDialog(aDialog);		
	}

	@Override
	public boolean onDialogCreated(ThemedDialog aDialog, Bundle savedInstanceState) {
		// The window is handed over before installContent, so that step runs with the window
		// already set.
		delegate.setWindow(aDialog.getWindow());
		delegate.installContent();
		
		return false;
	}
	@Override
	public Object takeResult() {
		// Read and clear: a second call with no new result in between returns null.
		Object aux = result;
		result = null;
		return aux;
	}
	@Override
	public boolean storeResult() {
		// Copies the delegate's result into the shared field so takeResult can return it.
		this.result = delegate.getResult();
		return false;
	}
	@Override
	public boolean setViewRes(int layoutResId) {
		delegate.setViewRes(layoutResId);
		return false;
	}
}
