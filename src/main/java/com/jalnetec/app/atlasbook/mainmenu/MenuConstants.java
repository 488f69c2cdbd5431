package com.jalnetec.app.atlasbook.mainmenu;

/**
 * Constants for main menu and view flow.
 */
public final class MenuConstants {

	/**
	 * Default flag value of 1.
	 */
	static final int DEFAULT_FLAG = 1;

}
