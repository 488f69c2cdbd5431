/*
 * Keeps the app's navigation sessions in one process-wide list and answers state questions about
 * them. The session at index 0 is treated as the current one: the is... queries, getActiveSession,
 * resumeTopSession and stopRunningSession all look only at it. New sessions from startRouteSession
 * and startDirectionsSession are appended at the end. Each session gets a numeric id from an
 * internal counter, and getSession, removeSession and removeOtherSessions find sessions by
 * matching that id against each session's trip state.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;
import com.jalnetec.app.atlasbook.navigation.session.NavSession;
import com.jalnetec.app.atlasbook.navigation.session.PlanTripSession;
import com.jalnetec.app.atlasbook.navigation.session.TrackingNavSession;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;

import java.util.Vector;

public class SessionManager {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static SessionManager instance = null;
	/**
	 * Holds NavSession objects. A null at index 0 makes hasActiveSession report false.
	 */
	private Vector sessions = null;
	private int sessionCounter = 0;

	private SessionManager() {
		sessions = new Vector();
	}

	public static SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/**
	 * Ids start at 0 and rise by one per call, so the skip below only comes into play after the
	 * counter has wrapped past Integer.MAX_VALUE into negative values.
	 */
	private int nextSessionId() {
		// -999 is never handed out as a session id
		if (sessionCounter + 1 == -999) {
			sessionCounter += 2;
		}
		return sessionCounter++;
	}

	public NavSession getSession(int sessionID) {
		if (hasActiveSession()) {
			for (int i = 0; i < sessions.size(); i++) {
				if (((NavSession)sessions.get(i)).getTripState().getSessionId() == sessionID) {
					return (NavSession)sessions.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Does nothing when the list is empty. Otherwise the first session is resumed, subject to the
	 * same navigating-or-suspended check as resumeSession.
	 */
	public void resumeTopSession(Context from) {
		if (sessions == null || sessions.size() == 0) {
			return;
		}
		resumeSession(from, (NavSession)sessions.get(0));
	}

	/**
	 * Acts only while the first session in the list is navigating or suspended. The session passed
	 * in is the one whose launchIntent receives the resume intent.
	 */
	public void resumeSession(Context from, NavSession session) {
		if (isNavigating() || isSuspended()) {
			Intent intent = new Intent(from, NavigationMainActivity.class);
			intent.setAction("resume_if_any");
			session.launchIntent(intent);
		}
	}

	public void stopRunningSession(Context from, ExitMode exitMode) {
		// Takes the first session out of the list before telling it to exit with the given mode.
		if (isNavigating() || isSuspended()) {
			Logger.info(this, "start remove session in stopRunningSession sessionID>>" + ((NavSession)sessions.get(0)).getTripState().getSessionId());
			((NavSession)sessions.remove(0)).exitSession(from, exitMode);
			Logger.info(this, "finish remove session in stopRunningSession remainSessionCount>>" + sessions.size());
		}
	}

	public void startRouteSession(Context from, Place origin, int transportMode, boolean speedCams, boolean tolls, boolean isRouteRequest) {
		// The session is added to the list before it starts, so getSession can already find it by
		// id while it fills in its destination.
		TrackingNavSession session = new TrackingNavSession(from, nextSessionId(), transportMode, isRouteRequest);
		sessions.add(session);
		session.startFillNewDest(origin, transportMode, speedCams, tolls);
	}

	public void startDirectionsSession(Context from, Place startPlace, Place destPlace, String entryPoint, int transportMode, byte measureUnit, boolean speedCams) {
		PlanTripSession session = new PlanTripSession(from, nextSessionId(), speedCams);
		// Before startSession runs, a missing start place marks the session as already prepared,
		// and a missing destination marks the start as requested.
		if (startPlace == null) {
			session.setPrepared(true);
		}
		if (destPlace == null) {
			session.setStartRequested(true);
		}
		sessions.add(session);
		session.startSession(startPlace, destPlace, transportMode, entryPoint, measureUnit, false, false);
	}

	public void removeSession(int sessionID) {
		Logger.info(this, "start remove session in removeSession sessionID>>" + sessionID);
		if (hasActiveSession()) {
			for (int i = 0; i < sessions.size(); i++) {
				if (((NavSession)sessions.get(i)).getTripState().getSessionId() == sessionID) {
					sessions.remove(i);
				}
			}
		}
		Logger.info(this, "finish remove session in removeSession remainSessionCount>>" + sessions.size());
	}

	/**
	 * Unlike resumeSession, this opens ViewRouteActivity with the static-nav extra set. It also
	 * requires the first session to be navigating; being suspended is not enough.
	 */
	public void resumeStaticNavSession(Context from, NavSession session) {
		if (isNavigating()) {
			Intent intent = new Intent(from, ViewRouteActivity.class);
			intent.setAction("resume_if_any");
			intent.putExtra("if_resume_static_nav", true);
			session.launchIntent(intent);
		}
	}

	public boolean hasActiveSession() {
		return sessions.size() > 0 && sessions.get(0) != null;
	}

	public void removeOtherSessions(int sessionID) {
		Logger.info(this, "start remove session in removeOtherSessions sessionID>>" + sessionID);
		if (hasActiveSession()) {
			// Decrementing i after a removal re-checks the element that shifted into the freed
			// slot. For ids [1,2,3] keeping 3, the loop removes index 0 twice and leaves [3].
			for (int i = 0; i < sessions.size(); i++) {
				if (((NavSession)sessions.get(i)).getTripState().getSessionId() != sessionID) {
					sessions.remove(i);
					i--;
				}
			}
		}
		Logger.info(this, "finish remove session in removeOtherSessions remainSessionCount>>" + sessions.size());
	}

	public boolean isPlaceSession() {
		return hasActiveSession() && (sessions.get(0) instanceof PlanTripSession);
	}

	public boolean isRouteSession() {
		return hasActiveSession() && (sessions.get(0) instanceof TrackingNavSession);
	}

	public boolean isNavigating() {
		return hasActiveSession() && ((NavSession)sessions.get(0)).getTripState().isNavigating();
	}

	public boolean isSuspended() {
		return hasActiveSession() && ((NavSession)sessions.get(0)).getTripState().isSuspended();
	}

	public boolean isReady() {
		return hasActiveSession() && ((NavSession)sessions.get(0)).getTripState().isActiveStatus();
	}

	public boolean isSessionEnded() {
		return hasActiveSession() && ((NavSession)sessions.get(0)).getNavState().isSessionEnded();
	}

	public void clearSessionFlag() {
		if (hasActiveSession()) {
			((NavSession)sessions.get(0)).getNavState().setSessionEnded(false);
		}
	}

	/**
	 * Returns the first session only while it is navigating or suspended. A session that is merely
	 * ready yields null.
	 */
	public NavSession getActiveSession() {
		return (isNavigating() || isSuspended()) ? (NavSession)sessions.get(0) : null;
	}

	/**
	 * Removes from the end of the list, which is the most recently added session, not the current
	 * one at index 0.
	 */
	public void removeLastSession() {
		if (hasActiveSession()) {
			sessions.remove(sessions.size() - 1);
		}
		Logger.info(this, "finish remove session in removeLastSession remainSessionCount>>" + sessions.size());
	}
}
