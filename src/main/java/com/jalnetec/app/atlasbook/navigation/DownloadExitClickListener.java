/*
 * Dialog button handler that closes the dialog, closes the screen tied to the active session,
 * resumes that session and then finishes its own activity. With no active session or any session
 * type other than Plan_trip, the NavigationMainActivity found in the common UI cache has its
 * navigation finished and SessionManager.resumeSession is called. For Plan_trip, the cached
 * ViewRouteActivity is finished and resumeStaticNavSession is called instead.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.SessionManager;
import com.jalnetec.app.atlasbook.navigation.session.NavSession;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.util.DebugLog;

class DownloadExitClickListener implements DialogInterface.OnClickListener {
    final DownloadDialogActivity activity;

    DownloadExitClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NavSession currentSession = SessionManager.getInstance().getActiveSession();
        // A null session takes the first branch, so resumeSession can be handed null.
        if (currentSession == null || currentSession.getTripState().getSessionType() != SessionType.Plan_trip) {
            NavigationMainActivity navActivity = (NavigationMainActivity) AppStateHolder.commonUiCache.findActivity(NavigationMainActivity.class);
            if (navActivity != null) {
                DebugLog.debug("GLThread", "finish begin");
                navActivity.finishNavigation();
                DebugLog.debug("GLThread", "finish end");
            }
            SessionManager.getInstance().resumeSession(this.activity, currentSession);
        } else {
            ViewRouteActivity rvActivity = (ViewRouteActivity) AppStateHolder.commonUiCache.findActivity(ViewRouteActivity.class);
            if (rvActivity != null) {
                DebugLog.debug("GLThread", "finish begin");
                rvActivity.finish();
                DebugLog.debug("GLThread", "finish end");
            }
            SessionManager.getInstance().resumeStaticNavSession(this.activity, currentSession);
        }
        this.activity.finish();
    }
}
