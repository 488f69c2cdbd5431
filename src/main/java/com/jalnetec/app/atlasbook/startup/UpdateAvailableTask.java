/*
 * Shows an updates-available dialog during startup. onStart goes straight back to the host only
 * when EnabledCondition fails and the fileset mock setting is off. Otherwise it posts an
 * ExecuteTimeoutRunnable to the UI thread. showDialog builds the dialog for code 30010 with an
 * update item, an ignore button and a cancel listener, and keeps it in a field so pause can
 * dismiss it.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.alvedor.DROIDRAZR.R;

/**
 * Notifies that updates are available.
 */
public class UpdateAvailableTask extends BaseNetworkTask
{

	private ThemedDialog	dialog;

	/**
	 * Set to true by pause and never reset in this class.
	 */
	boolean					paused	= false;

	public UpdateAvailableTask(TaskHost context)
	{
		super(new EnabledCondition(context), context);
	}

	final void showDialog(int which)
	{
		Logger.debug(this, "[showDialog]");
		// Only 30010 builds a dialog; any other value only logs.
		switch (which)
		{
		case 30010:
		{
			Activity activity = getContext().getActivity();

			// Without an activity no dialog is built, and the stored dialog keeps its previous
			// value.
			if (activity == null)
			{
				Logger.error(this, "[showDialog]activity is null!");
				break;
			}
			else
			{
				DialogBuilder2 db = DialogFactory.createContextDialog(activity, true).setTitleText(
						activity.getString(R.string.IDS_UPDATES_ARE_AVAILABLE_PLEASE))
						.setItems(R.string.IDS_UPDATE, new ActivityExitClickListener(this, activity)).setNegativeButton(
								activity.getString(R.string.IDS_IGNORE), new CancelConfirmClickListener(this)).setOnCancelListener(
								new CancelAndFinishListener(this));
				// Kept in a field so pause can dismiss it while it is showing.
				dialog = db.build();
				SafeDialogs.show(dialog);
				break;
			}
		}
		}
	}

	@Override
	public void onStart()
	{
		Logger.debug(this, "[execute]");
		// The mock setting forces the dialog path even when the condition fails. For example, a
		// false condition with mock on still posts the runnable.
		if (!isConditionMet() && !AppSettings.getInstance(getContext().getActivity()).isFilesetMock())
		{
			getContext().startTask(this);
		}
		else
		{
			Logger.debug(this, "[execute]getCondition");

			// Show dialog in UI thread
			getContext().getActivity().runOnUiThread(new ExecuteTimeoutRunnable(this));
		}
	}

	@Override
	public void onError(int result, NBException nbe)
	{
	}

	/**
	 * Cancelling only logs the class name; a dialog that is showing is left open.
	 */
	@Override
	public void onError()
	{
		Logger.debug(this, "[cancel]Cancel Task:" + this.getClass().getSimpleName());
	}

	public void pause()
	{
		Logger.debug(this, "[pause]");
		paused = true;
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
