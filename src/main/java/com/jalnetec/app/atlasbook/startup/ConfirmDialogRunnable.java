/*
 * Runnable that builds and shows a yes/no dialog for a WifiSettingsTask. The dialog does not close
 * on an outside touch, YES goes to WifiDisableClickListener and NO goes to ChoiceClickListener.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder2;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.DROIDRAZR.R;

class ConfirmDialogRunnable implements Runnable
{
	final WifiSettingsTask owner;

	ConfirmDialogRunnable(WifiSettingsTask owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		String text = owner.activity.getString(R.string.IDS_PRODNAME_WILL_ONLY_FUNCTION);
		DialogBuilder2 db = DialogFactory.createContextDialog(owner.activity, true);
		db.setTitleText(text).setCanceledOnTouchOutside(false).setItems(R.string.IDS_YES, new WifiDisableClickListener(this))
				.setNeutralButton(R.string.IDS_NO, new ChoiceClickListener(this));
		// SafeDialogs.show catches a BadTokenException, so a window that has gone away only logs
		// instead of crashing.
		SafeDialogs.show(db.build());
	}
}
