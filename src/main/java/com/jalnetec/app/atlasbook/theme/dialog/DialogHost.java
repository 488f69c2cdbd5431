/*
 * Contract between a ThemedDialog and the object that handles its title, buttons, views, keys,
 * menus and creation. Most methods return a boolean, and any value they produce is fetched
 * afterwards with takeResult, as DialogController does through its result field.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public interface DialogHost {
	public boolean onShowRequested();
	public boolean setTitleRes(int aResId);
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public boolean setCancelable(boolean aCancelable);
	public boolean setTitleText(CharSequence aTitle);
	public boolean onMenuItemSelected(int featureId, MenuItem item);
	public boolean setButton(int aWhich, CharSequence aText, DialogInterface.OnClickListener aListener);
	public boolean setButtonMessage(int aWhich,	CharSequence aText,	Message aMessage);
	public boolean setIconDrawable(Drawable aDrawable);
	public boolean onCreateOptionsMenu(Menu menu);
	public boolean onOptionsItemSelected(MenuItem item);
	public boolean setViewRes(int layoutResId);
	public boolean setCustomView(View aView);
	public boolean onKeyUp(int keyCode, KeyEvent event);
	public boolean onPrepareOptionsMenu(Menu menu);
	public boolean canAttach(ThemedDialog aDialog);
	public boolean setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom);
	public boolean attachView(View view);
	public boolean setMessageText(CharSequence aMessage);
	public boolean onDialogCreated(ThemedDialog aDialog, Bundle savedInstanceState);
	/**
	 * Returns the value left by the last handled call; DialogController also clears it at the same
	 * time.
	 */
	public Object takeResult();
	public void setDialog(ThemedDialog aDialog);	
	
	/**
	 * Asks the host to capture the outcome so that a later takeResult can return it.
	 */
	public boolean storeResult();
	
	/**
	 * Style resource used to theme the dialog.
	 */
	public int getThemeResId();
	
}
