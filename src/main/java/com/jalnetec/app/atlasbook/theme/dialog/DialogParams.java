/*
 * Collects everything needed to build a dialog, then copies it onto a DialogDelegate in apply.
 * apply first builds the list when items, a cursor or an adapter is set, then sets the header,
 * message, buttons, cancelable flag, custom view and layout flags. setupListView picks the
 * adapter, wires this package's click listeners back to the same DialogParams, and stores the
 * ListView, adapter and checked item on the delegate; the ListView itself is not given the adapter
 * here. All fields must be filled before apply is called.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.alvedor.DROIDRAZR.R;

/* 使用于dialog的界面属性设置类
 * Various parameters for building an dialog. */
public class DialogParams {
	public final Context context;
	public final LayoutInflater inflater;

	public boolean forceInverseBackground;

	public ListAdapter adapter;
	public Cursor cursor;
	public String labelColumn;
	public String checkedColumn;
	public boolean multiChoice;
	public boolean[] checkedItems;
	public Drawable icon;
	/**
	 * -1 means no icon resource; apply skips setIconId only for that value.
	 */
	public int iconId = -1;
	public View view;
	public int viewPaddingLeft;
	public int viewPaddingTop;
	public int viewPaddingRight;
	public int viewPaddingBottom;
	/**
	 * When true, apply passes the four viewPadding values along with view; when false they are
	 * ignored.
	 */
	public boolean hasViewPadding = false;
	public boolean cancelable;
	public DialogInterface.OnCancelListener onCancelListener;
	public DialogInterface.OnKeyListener keyListener;
	public DialogInterface.OnClickListener itemClickListener;
	public Runnable dismissRunnable;
	public CharSequence[] items;
	public boolean singleChoice;
	public int checkedItem = -1;
	public boolean listEnabled = true;
	public AdapterView.OnItemSelectedListener itemSelectedListener;
	public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	public ListViewCallback listViewCallback;
	public boolean keepOpen;
	/**
	 * Set to true by apply whenever a list is built; a caller may also set it directly, and either
	 * way apply marks the delegate.
	 */
	public boolean hasListItems = false;
	public boolean centerButtons = false;
	public int gravity = 0;

	public CharSequence positiveText;
	public DialogInterface.OnClickListener positiveListener;
	public CharSequence negativeText;
	public DialogInterface.OnClickListener negativeListener;
	public CharSequence neutralText;
	public DialogInterface.OnClickListener neutralListener;
	public CharSequence title;
	public CharSequence message;
	public int titleId = 0;
	public View customTitleView;
	public boolean dismissable;
	public boolean fullScreen;
	public int progressStyle;
	public boolean indeterminate;
	public int progress;
	public boolean horizontal;

	public DialogParams(Context context) {
		this.context = context;
		this.forceInverseBackground = true;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns a listener only when exactly one of the three button listeners is non-null: positive
	 * set with negative and neutral null gives positive, while two set or none set gives null.
	 */
	public DialogInterface.OnClickListener getSingleButtonListener() {
		if (positiveListener != null && negativeListener == null && neutralListener == null)
			return positiveListener;
		if (negativeListener != null && positiveListener == null && neutralListener == null)
			return negativeListener;
		if (neutralListener != null && positiveListener == null && negativeListener == null)
			return neutralListener;

		return null;
	}

	public void apply(DialogDelegate dialog) {
		if (items != null || cursor != null || adapter != null) {
			setupListView(dialog);
			hasListItems = true;
		}
		if (hasListItems) {
			dialog.hasListItems = true;
		}

		// Head
		if (customTitleView != null) {
			dialog.setCustomTitle(customTitleView);
		} else {
			if (title != null) {
				dialog.setTitle(title);
			}
			if (icon != null) {
				dialog.setIcon(icon);
			}
			// titleId defaults to 0, so setTitleId runs with 0 unless titleId was made negative;
			// it is skipped, along with title and icon, whenever a custom title view is set.
			if (titleId >= 0) {
				dialog.setTitleId(titleId);
			}
		}

		if (message != null) {
			dialog.setMessage(message);
		}

		// iconId is applied outside the header branch, so it reaches the delegate even when a
		// custom title view is used.
		if (iconId != -1) {
			dialog.setIconId(iconId);
		}

		// Buttons
		if (this.positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null);
		}
		if (neutralText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener, null);
		}
		// Only true is pushed; false leaves the delegate's own cancelable setting untouched.
		if (cancelable) {
			dialog.setCancelable(cancelable);
		}

		// More content, maybe custom view
		if (view != null) {
			if (hasViewPadding) {
				dialog.setView(view, viewPaddingLeft, viewPaddingTop, viewPaddingRight,
						viewPaddingBottom);
			} else {
				dialog.setView(view);
			}
		}

		// Misc
		if (centerButtons) {
			dialog.centerButtons = true;
		}

		dialog.forceInverseBackground = forceInverseBackground;
		dialog.gravity = gravity;
	}

	private void setupListView(final DialogDelegate dialog) {
		final ListView lv = (ListView) inflater.inflate(
				R.layout.custom_alert_dialog_custom_list_view, null);
		// This local variable hides the adapter field; the field is read only in the
		// non-multi-choice, no-cursor branch.
		ListAdapter adapter;

		// With multi-choice, a cursor selects MultiChoiceCursorAdapter, which needs labelColumn
		// and checkedColumn; otherwise items are wrapped in CheckedArrayAdapter even when an
		// adapter was supplied.
		if (multiChoice) {
			if (cursor == null) {
				adapter = new CheckedArrayAdapter(this,
						context,
						R.layout.custom_alert_dialog_custom_list_view_multichoice,
						R.id.text1, items, lv);
			} else {
				adapter = new MultiChoiceCursorAdapter(this,
						context, cursor, false, lv);
			}
		} else {
			int layout = singleChoice ? R.layout.custom_alert_dialog_custom_list_view_singlechoice
					: R.layout.custom_alert_dialog_custom_list_view_item;
			// Without multi-choice the precedence is cursor, then the supplied adapter, then the
			// items array.
			if (cursor == null) {
				if (this.adapter != null) {
					adapter = this.adapter;
				} else {
					adapter = new ArrayAdapter<CharSequence>(context, layout,
							R.id.text1, items);
				}
			} else {
				adapter = new SimpleCursorAdapter(context, layout, cursor,
						new String[] { labelColumn }, new int[] { R.id.text1 });
			}
		}
		// The callback receives the ListView before click listeners and choice mode are set on it.
		if (this.listViewCallback != null) {
			this.listViewCallback.onListViewReady(lv);
		}
		dialog.adapter = adapter;
		dialog.checkedItem = checkedItem;

		// itemClickListener wins when both are set, so multiChoiceListener is then never
		// installed.
		if (this.itemClickListener != null) {
			lv.setOnItemClickListener(new SingleChoiceClickListener(this, dialog));
		} else if (this.multiChoiceListener != null) {
			lv.setOnItemClickListener(new MultiChoiceItemClickListener(this, lv, dialog));
		}

		if (this.itemSelectedListener != null) {
			lv.setOnItemSelectedListener(this.itemSelectedListener);
		}

		// singleChoice wins over multiChoice; with neither flag the ListView keeps its default
		// choice mode.
		if (this.singleChoice) {
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} else if (this.multiChoice) {
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		dialog.listView = lv;
	}
}
