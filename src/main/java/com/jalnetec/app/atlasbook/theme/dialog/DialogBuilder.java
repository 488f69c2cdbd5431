/*
 * Declares the configuration calls of a dialog builder whose only product is the ThemedDialog
 * returned by create(). Every setter returns void, so each call is made as a separate statement,
 * unlike the chained DialogBuilder2 used elsewhere. Most settings come in pairs, an int form and a
 * CharSequence form: setTitle and setTitleText, each button setter and its Text variant, and
 * setMessageResource with setMessageText.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Activity;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListAdapter;

/**
 * Defines a dialog builder.
 */
public interface DialogBuilder {

	void setTitle(int titleId);

	void setItems(int titleId, int itemsId, OnClickListener listener);

	void setPositiveButton(int titleId, OnClickListener listener);

	/**
	 * Int overload of the CharSequence[] setMultiChoiceItems further down, with the same
	 * checkedItems and listener parameters.
	 */
	void setMultiChoiceItems(int itemsId, boolean[] checkedItems, OnMultiChoiceClickListener listener);
	
	void setIcon(Drawable icon);
	
	/**
	 * The three cursor methods take their data straight from a Cursor. setItemsList, setAdapter
	 * and the single-choice methods take an array or a ListAdapter instead.
	 */
	void setCursorItems(Cursor cursor, int titleId, String field, OnClickListener appender);

	void setCursorItemsWithLabel(Cursor cursor, OnClickListener appender, String chosenId);

	/**
	 * Unlike setCursorItems, this takes its text as a String and reports selections through a
	 * multi-choice listener.
	 */
	void setCursorMultiChoice(Cursor cursor, String contentText, String field, OnMultiChoiceClickListener appender);

	void setView(View view);

	void setViewWithPadding(View view, int hPadding, int vPadding, int hPadding2, int vPadding2);
	
	void setOnItemSelectedListener(OnItemSelectedListener listener);
	
	void setTitleText(CharSequence title);
	
	void setIconResource(int iconId);

	void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener);

	void setPositiveButtonText(CharSequence text, OnClickListener listener);

	void setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, OnClickListener listener);

	void setMessageResource(int messageId);

	void setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener);

	void setItemsList(CharSequence[] items, OnClickListener listener);

	void setCustomView(View view);

	void setAdapter(ListAdapter adapter, OnClickListener listener);

	void setMessageText(CharSequence text);

	void setAdapterSingleChoiceChecked(ListAdapter adapter, int checkedItem, OnClickListener listener);
	
	void setOwner(Activity owner);

	void setNegativeButton(int titleId, OnClickListener listener);
	
	void setNegativeButtonText(CharSequence text, OnClickListener listener);
	
	void setCanceledOnTouchOutside(boolean cancel);

	void setOnCancelListener(OnCancelListener listener);

	void setNeutralButton(int titleId, OnClickListener listener);
	
	void setNeutralButtonText(CharSequence text, OnClickListener listener);
	
	void setOnKeyListener(OnKeyListener listener);
	
	void setProgressStyle(int style);
	
	void setFullScreen(boolean fullSceen);
	
	void setCancelable(boolean cancelable);

	void setIndeterminate(boolean indeterminate);

	void setMultiChoice(boolean multiChoice);

	void setProgressValue(int progress);

	void setHorizontal(boolean horizontal);
	
	void setCancelButton(int titleId, OnClickListener listener);
	
	void setAction(Runnable action);
	
	/**
	 * Returns the built dialog; none of the setters above yields one.
	 */
	ThemedDialog create();
}
