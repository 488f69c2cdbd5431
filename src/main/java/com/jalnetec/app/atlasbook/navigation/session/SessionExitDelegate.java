/*
 * Forwards exitSession to its session; NavSession.attachTo hands it to the activity as the
 * activity's nav callback.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import android.content.Context;

public class SessionExitDelegate {
	final NavSession session;

	public SessionExitDelegate(NavSession navSession) {
		session = navSession;
	}

	public void exitSession(Context context, ExitMode exitMode) {
		session.exitSession(context, exitMode);
	}
}
