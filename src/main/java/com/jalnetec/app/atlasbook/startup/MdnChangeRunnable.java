/*
 * Resets local state after the phone number changes. It clears the database, master-clears the NB
 * context, ends the session and clears preferences, then resets the context and hands control back
 * to the UI thread through SaveAndProceedRunnable.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.pal.IPAL;

class MdnChangeRunnable implements Runnable {
	MdnChangeRunnable(MdnCheckTask mdncheckTask) {
		owner = mdncheckTask;
	}

	public void run()
	{
		Logger.debug(this, "MDN change, trigger master clear");
		// clear database
		Utilities.clearDatabase(UiEngine.getInstance().getContext());
		// QA logging is turned off before the clear and turned back on only after the context
		// reset.
		owner.disableQaLog();
		UiEngine.getInstance().getNbContext().masterClear();
		UiEngine.getInstance().endBnSession();
		Utilities.clearPreferences(UiEngine.getInstance().getContext());
		IClientConfig clientConfig = UiEngine.getInstance().getClientConfig();
		IPAL pal = UiEngine.getInstance().getPal();
		// The reset reuses the client config and PAL that were fetched from UiEngine just above.
		UiEngine.getInstance().getNbContext().reset(pal, clientConfig);
		owner.enableQaLog();
		owner.activity.runOnUiThread(new SaveAndProceedRunnable(this));
	}
	
	final MdnCheckTask owner;
}
