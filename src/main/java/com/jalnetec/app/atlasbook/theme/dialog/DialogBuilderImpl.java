/*
 * Collects dialog settings through setter calls and turns them into a themed dialog when create
 * runs. Every setter only writes to params, so setters can be called in any order, and nothing
 * reaches a dialog until create. create calls prepare, which builds a fresh DialogController and
 * ThemedDialog and links them. It then applies params to the controller's delegate and copies the
 * cancel, auto-dismiss and listener settings onto the dialog. Because params outlive create,
 * calling create twice yields two dialogs with the same settings.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

public class DialogBuilderImpl implements DialogBuilder {
    /**
     * Every setter writes here; create reads it, and nothing resets it between creates.
     */
    private final DialogParams params;
    /**
     * Null until the first create; prepare replaces it on every create.
     */
    protected DialogController controller;
    protected ThemedDialog dialog;
    /**
     * Set by setOwner and handed to the controller in prepare, so it must be set before create to
     * reach the dialog.
     */
    private Activity activity = null;
    private Context mCx;

    public DialogBuilderImpl(Context context) {
    	params = new DialogParams(context);
    	mCx = context;
    }

    @Override
    public ThemedDialog create() {
        // prepare must come first: controller and dialog are null until it builds them, and apply
        // needs controller.delegate.
        prepare();
        params.apply(controller.delegate);
        // In this builder params.cancelable is written only by setCanceledOnTouchOutside.
        dialog.setCancelable(params.cancelable);
		Logger.debug(this, "[RTABuilderImpl][create]mDismissable:" + params.dismissable);
		// The dismissable flag is set through setCancelable; when true, the dialog auto-dismisses,
		// running the runnable from setAction, and uses the fade-out window animation.
		if(params.dismissable) {
			dialog.setAutoDismiss(params.dismissable, params.dismissRunnable);
			dialog.getWindow().getAttributes().windowAnimations = R.style.autoDismissFadeOut;
		}
        // The cancel listener is always set, even when null, while the key listener is set only
        // when one was given.
        dialog.setOnCancelListener(params.onCancelListener);
        if (params.keyListener != null) {
            dialog.setOnKeyListener(params.keyListener);
        }
       
        return dialog;
    }

    /**
     * Creates a new dialog, shows it at once and returns it so the caller can dismiss it later.
     */
    public ThemedDialog show() {
        ThemedDialog dialog = create();
        dialog.show();
        return dialog;
    }

	@Override
	public void setIconResource(int iconResId) {
		params.iconId = iconResId;
	}

	@Override
	public void setIcon(Drawable icon) {
		params.icon = icon;
	}

	@Override
	public void setTitle(int titleResId) {
		// The resource is resolved now against the params context, and the resulting text is
		// stored.
		params.title = params.context.getText(titleResId);
	}

	@Override
	public void setTitleText(CharSequence title) {
		params.title = title;
	}

	@Override
	public void setMessageText(CharSequence message) {
		// Stored as a String, so spans in the CharSequence are dropped, and a null message throws
		// NullPointerException.
		params.message = message.toString();
	}

	@Override
	public void setMessageResource(int messageResId) {
		params.message = params.context.getText(messageResId).toString();
	}

	@Override
	public void setPositiveButton(int textResId, OnClickListener listener) {
		params.positiveText = params.context.getText(textResId);
		params.positiveListener = listener;
	}

	@Override
	public void setPositiveButtonText(CharSequence text, OnClickListener listener) {
		params.positiveText = text;
		params.positiveListener = listener;
	}

	@Override
	public void setNegativeButton(int textResId, OnClickListener listener) {
		params.negativeText = params.context.getText(textResId);
		params.negativeListener = listener;
	}

	@Override
	public void setNegativeButtonText(CharSequence text, OnClickListener listener) {
		params.negativeText = text;
		params.negativeListener = listener;
	}

	@Override
	public void setNeutralButton(int textResId, OnClickListener listener) {
		params.neutralText = params.context.getText(textResId);
		params.neutralListener = listener;
	}

	@Override
	public void setNeutralButtonText(CharSequence text, OnClickListener listener) {
		params.neutralText = text;
		params.neutralListener = listener;
	}

	/**
	 * Writes dismissable, which create uses to turn on auto-dismiss, not the dialog's cancelable
	 * flag.
	 */
	@Override
	public void setCancelable(boolean dismissable) {
		params.dismissable = dismissable;
	}

	@Override
	public void setOnCancelListener(OnCancelListener listener) {
		params.onCancelListener = listener;
	}

	@Override
	public void setOnKeyListener(OnKeyListener listener) {
		params.keyListener = listener;
	}

	@Override
	public void setItems(int itemsId, int checkedItem, OnClickListener listener) {
		// Loads the text array from resources, preselects checkedItem and marks the list
		// single-choice.
		params.items = params.context.getResources().getTextArray(itemsId);
		params.itemClickListener = listener;
		params.checkedItem = checkedItem;
		params.singleChoice = true;
	}

	@Override
	public void setItemsList(CharSequence[] items, OnClickListener listener) {
		// Sets no choice flag, so a flag set by an earlier call remains.
		params.items = items;
		params.itemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter, OnClickListener listener) {
		params.adapter = adapter;
		params.itemClickListener = listener;
	}

	@Override
	public void setCursorItems(Cursor cursor, int checkedItem, String labelColumn, OnClickListener listener) {
		params.cursor = cursor;
		params.itemClickListener = listener;
		params.checkedItem = checkedItem;
		params.labelColumn = labelColumn;
		params.singleChoice = true;
	}
	@Override
	public void setCursorItemsWithLabel(Cursor cursor, OnClickListener listener,
			String labelColumn) {
		params.cursor = cursor;
		params.labelColumn = labelColumn;
		params.itemClickListener = listener;
		
	}

	@Override
	public void setMultiChoiceItems(int itemsId, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
		params.items = params.context.getResources().getTextArray(itemsId);
		params.multiChoiceListener = listener;
		params.checkedItems = checkedItems;
		params.multiChoice = true;
	}

	@Override
	public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, OnMultiChoiceClickListener listener) {
		params.items = items;
		params.multiChoiceListener = listener;
		params.checkedItems = checkedItems;
		params.multiChoice = true;
	}

	@Override
	public void setMultiChoice(boolean multiChoice) {
		params.multiChoice = multiChoice;
	}

	@Override
	public void setCursorMultiChoice(Cursor cursor, String isCheckedColumn, String labelColumn, OnMultiChoiceClickListener listener) {
		params.cursor = cursor;
		params.multiChoiceListener = listener;
		params.checkedColumn = isCheckedColumn;
		params.labelColumn = labelColumn;
		params.multiChoice = true;
	}

	@Override
	public void setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
		params.items = items;
		params.itemClickListener = listener;
		params.checkedItem = checkedItem;
		params.singleChoice = true;
	}

	@Override
	public void setSingleChoiceAdapter(ListAdapter adapter, int checkedItem, OnClickListener listener) {
		params.adapter = adapter;
		params.itemClickListener = listener;
		params.checkedItem = checkedItem;
		params.singleChoice = true;
	}

	@Override
	public void setAdapterSingleChoiceChecked(ListAdapter adapter, int checkedItem, OnClickListener listener) {
		params.adapter = adapter;
		params.itemClickListener = listener;
		params.checkedItem = checkedItem;
		params.singleChoice = true;
	}

	@Override
	public void setView(View view) {
		params.view = view;
	}

	@Override
	public void setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		params.view = view;
		params.hasViewPadding = true;
		params.viewPaddingLeft = viewSpacingLeft;
		params.viewPaddingTop = viewSpacingTop;
		params.viewPaddingRight = viewSpacingRight;
		params.viewPaddingBottom = viewSpacingBottom;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		params.itemSelectedListener = listener;
	}
	@Override
	public void setAction(Runnable runnable) {
		params.dismissRunnable = runnable;

	}
	@Override
	public void setOwner(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void setFullScreen(boolean isFull) {
		params.fullScreen = isFull;
	}
	
	@Override
	public void setProgressStyle(int progressStyle) {
		params.progressStyle = progressStyle;
	}
	
	@Override
	public void setIndeterminate(boolean indeterminate) {
		params.indeterminate = indeterminate;
	}
	
	@Override
	public void setProgressValue(int progress) {
		params.progress = progress;
	}
	
	@Override
	public void setCanceledOnTouchOutside(boolean cancelable) {
		params.cancelable  = cancelable;
	}
	
	@Override
	public void setCancelButton(int cancelButtonTextId, OnClickListener listener) {
		params.items = params.context.getResources().getTextArray(cancelButtonTextId);
		params.itemClickListener = listener;
	}
	
	@Override
	public void setHorizontal(boolean isHorizontal) {
		params.horizontal = isHorizontal;
	}
	
	@Override
	public void setCustomView(View view) {
		params.view = view;
		params.hasViewPadding = false;
		
		if(view instanceof ListView) {
			params.fullScreen = true;
		}
	}

	protected void prepare() {
		// Each call discards the previous controller and dialog. The dialog takes the controller's
		// theme and is attached to it before the owner activity is copied in.
		controller = new DialogController(mCx);
        dialog = new ThemedDialog(controller, this.params.context, controller.getThemeResId());
        controller.canAttach(dialog);
        controller.activity = this.activity;
	}
}
