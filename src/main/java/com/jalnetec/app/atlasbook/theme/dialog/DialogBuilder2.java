/*
 * Fluent wrapper around a DialogBuilder: most setters forward their arguments to the delegate and
 * return this so calls can be chained. build and show end the chain by asking the delegate to
 * create a ThemedDialog. Several wrapper names differ from the delegate method they reach, and the
 * delegate call is what takes effect. Methods ending in Res take resource ids, while their text
 * counterparts take a CharSequence.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class DialogBuilder2 {

	private DialogBuilder delegate;
	protected ThemedDialog dialog;
	
	/**
	 * Every forwarding call goes to this builder, so it must be non-null before any setter is
	 * used.
	 */
	public DialogBuilder2(Context context, DialogBuilder builder) {
		delegate = builder;
		
	}
	public DialogBuilder2 setTitleRes(int titileRes) {
		delegate.setTitle(titileRes);
		return this;
	}

	public DialogBuilder2 setItems(int resource, int offset, DialogInterface.OnClickListener mListListener) {
		
		// The offset is handed to the delegate unchanged together with the array resource and the
		// click listener.
		delegate.setItems(resource, offset, mListListener);
		return this;
	}

	public DialogBuilder2 setPositiveButton(int resStringButtonDialler, DialogInterface.OnClickListener listener) {
		
		// Takes a string resource id for the button text; the CharSequence overload further down
		// takes literal text instead.
		delegate.setPositiveButton(resStringButtonDialler, listener);
		return this;
	}

	/**
	 * The two-argument form callers use for the positive button.
	 */
	public DialogBuilder2 setItems(int textRes, DialogInterface.OnClickListener listener) {
		return setPositiveButton(textRes, listener);
	}

	public DialogBuilder2 setMultiChoiceItems(int lable,
			boolean[] fieldStatus,
			DialogInterface.OnMultiChoiceClickListener multiChoiceListener) {
		
		delegate.setMultiChoiceItems(lable, fieldStatus, multiChoiceListener);
		return this;
	}

	public DialogBuilder2 setOwnerActivity(Activity aActivity) {
		
		delegate.setOwner(aActivity);
		return this;
	}
	
	
	public DialogBuilder2 setOnCancelListener(DialogInterface.OnCancelListener aOnCancelListener) {
		
		delegate.setOnCancelListener(aOnCancelListener);
		return this;
	}
	
	public DialogBuilder2 setOnKeyListener(DialogInterface.OnKeyListener aOnKeyListener) {
		
		delegate.setOnKeyListener(aOnKeyListener);
		return this;
	}
	public DialogBuilder2 setCursor(Cursor aCursor, int resource, String columName, DialogInterface.OnClickListener listener) {
		
		// The cursor, the item layout resource, the name of the column to show and the click
		// listener all go to setCursorItems.
		delegate.setCursorItems(aCursor, resource, columName, listener);
		return this;
	}
	public DialogBuilder2 setCursorWithLabel(Cursor aCursor, DialogInterface.OnClickListener aListener, String aLabelName) {
		
		delegate.setCursorItemsWithLabel(aCursor, aListener, aLabelName);
		return this;
	}
	
	public DialogBuilder2 setMultiChoiceCursor(Cursor aCursor, String aNameColumn, String aStatusColumn, DialogInterface.OnMultiChoiceClickListener listener) {
		delegate.setCursorMultiChoice(aCursor, aNameColumn, aStatusColumn, listener);
		return this;
	}
	public DialogBuilder2 setIcon(Drawable aIcon) {
		
		delegate.setIcon(aIcon);
		return this;
	}
	public DialogBuilder2 setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingRight, int viewSpacingWidth, int viewSpacingHeight) {
		delegate.setCustomView(view);
		return this;
	}
	/**
	 * This listener reacts to selection changes in the list, unlike the click listeners passed
	 * along with the items.
	 */
	public DialogBuilder2 setOnItemSelectedListener(AdapterView.OnItemSelectedListener mListListener) {
		delegate.setOnItemSelectedListener(mListListener);
		return this;
	}
	
	public DialogBuilder2 setAdapter(ListAdapter adapter, int offset, DialogInterface.OnClickListener mListListener) {
		delegate.setAdapter(adapter, mListListener);
		return this;
	}
	public DialogBuilder2 setAdapter(ListAdapter adapter,
			DialogInterface.OnClickListener mListListener) {
		delegate.setAdapter(adapter, mListListener);
		return this;
	}
	public DialogBuilder2 setMessage(CharSequence string) {
		// The text is passed on as given, with no null check here.
		delegate.setMessageText(string);
		return this;
	}
	public DialogBuilder2 setPositiveButton(CharSequence resStringMake,
			DialogInterface.OnClickListener object) {
		delegate.setPositiveButtonText(resStringMake, object);
		return this;
	}
	public DialogBuilder2 setRunnable(Runnable aRunnable) {
		delegate.setAction(aRunnable);
		return this;
	}
	/**
	 * This overload includes a checked position and goes to the delegate's single-choice list; the
	 * overload without it goes to the plain item list.
	 */
	public DialogBuilder2 setItemsArray(CharSequence[] itemNames, int checkedItemPos,
			DialogInterface.OnClickListener itemListener) {
		delegate.setSingleChoiceItems(itemNames, checkedItemPos, itemListener);
		return this;
	}
	
	public DialogBuilder2 setItemsArray(CharSequence[] items, DialogInterface.OnClickListener listener) {
		delegate.setItemsList(items, listener);
		return this;
	}
	public DialogBuilder2 setMultiChoiceItemsArray(
			CharSequence[] names, boolean[] selectedItems,
			DialogInterface.OnMultiChoiceClickListener multiChoiceListener) {
		delegate.setMultiChoiceItems(names, selectedItems, multiChoiceListener);
		return this;
	}
	public DialogBuilder2 setView(View buttonPanel) {
		
		delegate.setView(buttonPanel);
		return this;
	}
	public DialogBuilder2 setMultiChoice(boolean multiChoice) {
		delegate.setMultiChoice(multiChoice);
		return this;
	}
	public DialogBuilder2 setCancelable(boolean cancelable) {
		delegate.setCancelable(cancelable);
		return this;
	}
	public void reset() {
		
	}
	public DialogBuilder2 setTitleText(CharSequence cs) {
		delegate.setTitleText(cs);
		return this;
	}
	/**
	 * Literal-text counterpart of the resource-based button setters; the listener is forwarded
	 * with it.
	 */
	public DialogBuilder2 setNegativeButton(CharSequence resStringCancel,
			DialogInterface.OnClickListener object) {
		delegate.setNegativeButtonText(resStringCancel, object);
		return this;
	}
	public DialogBuilder2 setSingleChoiceAdapter(ListAdapter adapter,
			int pos, DialogInterface.OnClickListener listener) {
		delegate.setSingleChoiceAdapter(adapter, pos, listener);
		return this;
	}
	
	public DialogBuilder2 setCustomView(View buttonPanel) {
		delegate.setCustomView(buttonPanel);
		return this;
	}
	public DialogBuilder2 setCanceledOnTouchOutside(boolean bool) {
		delegate.setCanceledOnTouchOutside(bool);
		return this;
	}
	public DialogBuilder2 setMessageRes(int lable) {
		
		delegate.setMessageResource(lable);
	
		return this;
	}
	public DialogBuilder2 setNeutralButton(int cancel, DialogInterface.OnClickListener aListener) {
		
		delegate.setNeutralButton(cancel, aListener);
		return this;
	
	}
	/**
	 * Each call asks the delegate to create a dialog, without showing it; the caller decides when
	 * to show it.
	 */
	public ThemedDialog build() {
		return delegate.create();
	}
	public ThemedDialog show() {
		// The dialog is returned after being shown so the caller can update or dismiss it later.
		ThemedDialog dialog = delegate.create();
		dialog.show();
		
		return dialog;
	}
	public DialogBuilder2 setNeutralButtonText(CharSequence resStringCancel,
			DialogInterface.OnClickListener object) {
		
		delegate.setNeutralButtonText(resStringCancel, object);
		return this;
	}
	public DialogBuilder2 setInverseBackground(boolean aFlag) {
		
		delegate.setIndeterminate(aFlag);
		return this;
	}
	public DialogBuilder2 setIconRes(int iconRes) {
		
		delegate.setIconResource(iconRes);
		return this;
	}
	public DialogBuilder2 setButtonRes(int editId, DialogInterface.OnClickListener listener) {
		// The text resource and listener are given to the delegate's negative button.
		delegate.setNegativeButton(editId,listener);
		
		return this;
	}
	public DialogBuilder2 setHeader(boolean b) {
		return this;
	}
	public DialogBuilder2 setMessageResAlt(int lable) {
		delegate.setProgressValue(lable);
		
		
		
		return this;
	}
	public DialogBuilder2 setButtonWithListener(int stringId, DialogInterface.OnClickListener listener) {
		delegate.setCancelButton(stringId, listener);
		return this;
	}
	/**
	 * Passes the type to setProgressStyle on the delegate.
	 */
	public DialogBuilder2 setDialogType(int type) {
		delegate.setProgressStyle(type);
		return this;
	}
	public DialogBuilder2 setFullScreen(boolean b) {
		delegate.setFullScreen(b);
		return this;
	}
	public DialogBuilder2 setTitleIconRes(int audio_recording_title_fail_icon) {
		return this;
	}
}
