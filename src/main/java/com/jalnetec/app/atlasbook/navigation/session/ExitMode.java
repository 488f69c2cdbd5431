/*
 * Exit choices that NavSession.handleExit maps to no action, the main screen, or leaving the app
 * after a prompt.
 */
package com.jalnetec.app.atlasbook.navigation.session;

public enum ExitMode {
	NOT_EXIT, EXIT_NAV, EXIT_APP
}
