package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.navigation.screens.BaseNavigationController;
import com.jalnetec.app.atlasbook.navigation.screens.NavScreenManager;

/**
 * The guidance screen: hosts the navigation screens (NavScreenManager) for the current trip.
 */
public class NavigationMainActivity extends AbsNavActivity {

	private static boolean startedFromStartupScreen = false;
	private static boolean fromApp2App = false;
	private NavScreenManager screenManager;

	public static void setStartedFromStartupScreen(boolean started) {
		startedFromStartupScreen = started;
	}

	public static boolean isFromApp2App() {
		return fromApp2App;
	}

	@Override
	protected void getPresenter() {
	}

	@Override
	public int getScreenId() {
		return 0;
	}

	@Override
	public void updateNavigationUi() {
	}

	@Override
	public BaseNavigationController getNavScreen() {
		return this.screenManager;
	}

	@Override
	public void setupNavigation() {
	}
}
