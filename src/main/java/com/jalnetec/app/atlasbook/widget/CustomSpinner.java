/*
 * Replaces the spinner's own dropdown with a single-choice dialog from the theme's dialog builder,
 * and applies the chosen row to the spinner.
 */
package com.jalnetec.app.atlasbook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.Spinner;

import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.alvedor.DROIDRAZR.R;

public class CustomSpinner extends Spinner implements DialogInterface.OnClickListener {

	public Context context;
	private int titleResId;
	private int selectedIndex = -1;
	public String[] items;
	
	public CustomSpinner(Context context) {
		// The superclass gets a wrapper themed with StandardSpinner; the context field keeps the
		// unwrapped context for building dialogs.
		super(new ContextThemeWrapper(context, R.style.StandardSpinner));
		this.context = context;
	}
	
	public CustomSpinner(Context context, int titleResId) {
		super(new ContextThemeWrapper(context, R.style.StandardSpinner));
		this.context = context;
		this.titleResId = titleResId;
	}

	@Override
	public boolean performClick() {
        // selectedIndex stays -1 until a row is picked, so the spinner's current selection is
        // pre-checked; after that, the last picked index is.
        Dialog dialog = ThemeManager.getInstance().createDialogBuilder(context)
        		.setSingleChoiceAdapter(new SpinnerListAdapter(this, getAdapter()), selectedIndex == -1?getSelectedItemPosition():selectedIndex , this).build();
        // A title appears only for a nonzero resource id, so dialogs from the one-argument
        // constructor have none.
        if (titleResId != 0) {
        	dialog.setTitle(context.getString(titleResId));
        }
        dialog.show();
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		setSelection(which);
		selectedIndex = which;
		dialog.dismiss();
	}

}
