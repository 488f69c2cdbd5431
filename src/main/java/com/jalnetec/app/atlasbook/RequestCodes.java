/*
 * Request, menu and dialog identifiers, each group a run of three consecutive integers, plus two
 * byte flags where FLAG_ENABLED is 0 and FLAG_DISABLED is 1.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodes {

	public static final int REQUEST_ID_FIRST = 3927471;

	public static final int REQUEST_ID_SECOND = 3927472;

	public static final int REQUEST_ID_THIRD = 3927473;

	public static final byte FLAG_ENABLED = 0;

	public static final byte FLAG_DISABLED = 1;

	public static final int MENU_ID_FIRST = 3927461;

	public static final int MENU_ID_SECOND = 3927462;

	public static final int MENU_ID_THIRD = 3927463;

	public static final int DIALOG_ID_PRIMARY = 3927451;

	public static final int DIALOG_ID_SECONDARY = 3927452;

	public static final int DIALOG_ID_TERTIARY = 3927453;
}
