/*
 * Per-session display and guidance state for a navigation activity: view mode, zoom levels, route
 * ids and indexes, SAR and detour data, retry counters and exit mode. The constructor reads the
 * saved view mode from AppSettings. The static helpers convert ViewMode to the int codes 0 to 3
 * and back. All other members are plain fields whose accessors store and return values as given,
 * null included.
 */
package com.jalnetec.app.atlasbook.navigation.session;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.navigation.util.ShortStack;
import com.jalnetec.ui.nav.android.camera.CameraModel;
import com.jalnetec.ui.nav.android.camera.ZoomLevel;

public class NavSessionState {
	/**
	 * Created once in the constructor and returned by getStateHolder as the same instance each
	 * time, so all callers share it.
	 */
	private ShortStack stateHolder;

	private double lastHeading;

	private String navTitle;
	/**
	 * Starts at -1 until setRouteId is called; screenType starts at -1 in the same way.
	 */
	private short routeId = -1;
	/**
	 * Starts as SAR_UNAVAILABLE until setSarStatus changes it.
	 */
	private SarStatus sarStatus = SarStatus.SAR_UNAVAILABLE;
	private CameraModel routeSummary;
	private int detourCount = 0;
	/**
	 * Starts at NOT_EXIT until setExitMode records another mode.
	 */
	private ExitMode exitMode = ExitMode.NOT_EXIT;
	private ZoomLevel primaryZoom;
	private int routeIndex;
	/**
	 * Starts at SELECT_ROUTE.
	 */
	private RouteSelectionStage selectionStage = RouteSelectionStage.SELECT_ROUTE;
	private int startIndex = 0;
	private int endIndex = 0;
	private ZoomLevel secondaryZoom;

	private boolean guidanceActive;
	private ViewMode viewMode;

	private boolean detourEnabled = false;
	private int distanceToTurn;
	private int retryCount = 0;
	private int retrySeconds = 0;
	private String sarName;
	private short screenType = -1;
	private boolean sessionEnded = false;
	private int detourMode;
	/**
	 * A plain int; nothing in this class limits it to the MODE_ codes.
	 */
	private int selectedMode;

	public static final int MODE_PERSPECTIVE_3D = 0;
	public static final int MODE_PERSPECTIVE_2D = 1;
	public static final int MODE_DASHBOARD = 2;

	/**
	 * ListView maps to 3, which has no named constant. Any other enum value falls back to 0, the
	 * same code as Perspective_3D. A null argument throws NullPointerException, as any switch on a
	 * null enum does.
	 */
	public static int toModeCode(ViewMode viewMode) {
		switch (viewMode) {
		case Perspective_3D:
			return MODE_PERSPECTIVE_3D;

		case Perspective_2D:
			return MODE_PERSPECTIVE_2D;

		case Dashboard:
			return MODE_DASHBOARD;

		case ListView:
			return 3;

		default:
			return MODE_PERSPECTIVE_3D;
		}
	}

	/**
	 * Inverse of toModeCode: 3 gives ListView, and any unknown code, such as 7 or -1, falls back
	 * to Perspective_3D. So fromModeCode(toModeCode(m)) returns m for each of the four values.
	 */
	public static ViewMode fromModeCode(int modeCode) {
		switch (modeCode) {
		case MODE_PERSPECTIVE_3D:
			return ViewMode.Perspective_3D;
		case MODE_PERSPECTIVE_2D:
			return ViewMode.Perspective_2D;
		case MODE_DASHBOARD:
			return ViewMode.Dashboard;
		case 3:
			return ViewMode.ListView;
		default:
			return ViewMode.Perspective_3D;
		}
	}

	NavSessionState(Context context) {
		// Only the constructor applies detectViewMode; calling detectViewMode later does not
		// change viewMode.
		setViewMode(detectViewMode(context));

		stateHolder = new ShortStack((byte) 0);
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	/**
	 * Unlike fromModeCode, a stored code outside 0 to 3 returns null rather than Perspective_3D.
	 * For example, a setting of 5 leaves the constructor's viewMode null.
	 */
	public ViewMode detectViewMode(Context context) {
		ViewMode detected = null;
		AppSettings settings = AppSettings.getInstance(context);

		int navViewMode = settings.getNavigationViewMode();
		switch (navViewMode) {
		case NavSessionState.MODE_PERSPECTIVE_3D:
			detected = ViewMode.Perspective_3D;
			break;
		case NavSessionState.MODE_PERSPECTIVE_2D:
			detected = ViewMode.Perspective_2D;
			break;
		case NavSessionState.MODE_DASHBOARD:
			detected = ViewMode.Dashboard;
			break;
		case 3:
			detected = ViewMode.ListView;
			break;
		}

		return detected;
	}

	public void updateHeading(double heading) {
		// Stored as given, with no wrapping of the angle into a fixed range.
		lastHeading = heading;
	}

	public void setRouteIndex(int selectedRouteIdx) {
		routeIndex = selectedRouteIdx;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	public void setSelectionStage(RouteSelectionStage selectionStage) {
		this.selectionStage = selectionStage;
	}

	public void setRouteSummary(CameraModel routeSummary) {
		this.routeSummary = routeSummary;
	}

	public void setSarStatus(SarStatus sarStatus) {
		this.sarStatus = sarStatus;
	}

	public void setExitMode(ExitMode exitMode) {
		this.exitMode = exitMode;
	}

	public void setPrimaryZoom(ZoomLevel primaryLevel) {
		primaryZoom = primaryLevel;
	}

	public void setNavTitle(String title) {
		navTitle = title;
	}

	public void setRouteId(short routeId) {
		this.routeId = routeId;
	}

	public void setGuidanceActive(boolean guidanceActive) {
		this.guidanceActive = guidanceActive;
	}

	public short getRouteId() {
		return routeId;
	}

	public void setDistanceToTurn(int distanceToTurn) {
		this.distanceToTurn = distanceToTurn;
	}

	public void setSecondaryZoom(ZoomLevel secondaryLevel) {
		secondaryZoom = secondaryLevel;
	}

	public void setDetourEnabled(boolean detourEnabled) {
		this.detourEnabled = detourEnabled;
	}

	public ShortStack getStateHolder() {
		return stateHolder;
	}

	public SarStatus getSarStatus() {
		return sarStatus;
	}

	public void setDetourCount(int detourCount) {
		this.detourCount = detourCount;
	}

	public String getNavTitle() {
		return navTitle;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public double getLastHeading() {
		return lastHeading;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public ZoomLevel getPrimaryZoom() {
		return primaryZoom;
	}

	public ZoomLevel getSecondaryZoom() {
		return secondaryZoom;
	}

	public ExitMode getExitMode() {
		return exitMode;
	}

	public int getRouteIndex() {
		return routeIndex;
	}

	public int getDistanceToTurn() {
		return distanceToTurn;
	}

	public CameraModel getRouteSummary() {
		return routeSummary;
	}

	public boolean isGuidanceActive() {
		return guidanceActive;
	}

	public int getDetourCount() {
		return detourCount;
	}

	public RouteSelectionStage getSelectionStage() {
		return selectionStage;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public boolean isDetourEnabled() {
		return detourEnabled;
	}

	/**
	 * retryCount and retrySeconds are stored separately; nothing here ties one to the other.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void setRetrySeconds(int retrySeconds) {
		this.retrySeconds = retrySeconds;
	}

	public int getRetrySeconds() {
		return this.retrySeconds;
	}

	public void setSarName(String sarName) {
		this.sarName = sarName;
	}

	public String getSarName() {
		return this.sarName;
	}

	public void setScreenType(short screenType) {
		this.screenType = screenType;
	}

	public short getScreenType() {
		return this.screenType;
	}

	/**
	 * sessionEnded starts false and changes only here; setting it resets no other field.
	 */
	public void setSessionEnded(boolean sessionEnded) {
		this.sessionEnded = sessionEnded;
	}

	public boolean isSessionEnded() {
		return this.sessionEnded;
	}

	public void setDetourMode(int detourMode) {
		this.detourMode = detourMode;
	}

	public int getDetourMode() {
		return this.detourMode;
	}

	public void setSelectedMode(int selectedMode) {
		this.selectedMode = selectedMode;
	}

	public int getSelectedMode() {
		return this.selectedMode;
	}
}
