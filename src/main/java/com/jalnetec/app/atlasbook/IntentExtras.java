/*
 * Holds shared int codes and string keys as public static final fields, with no behaviour. Each
 * int equals the number in its own name, and each carousel key's value is its own name without the
 * trailing _KEY.
 */
package com.jalnetec.app.atlasbook;

public final class IntentExtras {

	/**
	 * The request codes form separate blocks: 4022 to 4024, 4103 to 4105, and 4999. A value that
	 * falls between blocks is not taken by this class.
	 */
	public static final int REQUEST_CODE_4022 = 4022;
	public static final int REQUEST_CODE_4023 = 4023;
	public static final int REQUEST_CODE_4024 = 4024;
	public static final int REQUEST_CODE_4103 = 4103;
	public static final int REQUEST_CODE_4104 = 4104;
	public static final int REQUEST_CODE_4105 = 4105;
	public static final int REQUEST_CODE_4999 = 4999;
	
	/**
	 * Keys match only by exact string, so sender and reader must both use the constant; a literal
	 * such as "address" would not find "ADDRESS".
	 */
	public static final String ADDRESS_KEY = "ADDRESS";
	public static final String ROAMING_KEY = "ROAMING";
	
	public static final String  CAROUSEL_VALUE_TIPS_KEY = "CAROUSEL_VALUE_TIPS";
	public static final String  CAROUSEL_VALUE_WEATHER_KEY = "CAROUSEL_VALUE_WEATHER";
	public static final String  CAROUSEL_VALUE_RSA_KEY = "CAROUSEL_VALUE_RSA";
	public static final String  CAROUSEL_VALUE_MOVIE_KEY = "CAROUSEL_VALUE_MOVIE";
	public static final String  CAROUSEL_VALUE_FUEL_KEY = "CAROUSEL_VALUE_FUEL";
	
	public static final String MAP_TYPE_KEY = "map";
	public static final String MAP_AUTO_TYPE_KEY = "map_auto";
	public static final String CAROUSEL_TYPE_KEY = "carousel";
	
	/**
	 * Menu action ids run from 4000 to 4021 with 4004, 4006, 4009 to 4011 and 4017 skipped. None
	 * of them collides with the request codes above, the lowest of which is 4022.
	 */
	public static final int MENU_ACTION_4000 = 4000;
	public static final int MENU_ACTION_4001 = 4001;
	public static final int MENU_ACTION_4002 = 4002;
	public static final int MENU_ACTION_4003 = 4003;
	public static final int MENU_ACTION_4005 = 4005;
	public static final int MENU_ACTION_4007 = 4007;
	public static final int MENU_ACTION_4008 = 4008;
	public static final int MENU_ACTION_4012 = 4012;
	public static final int MENU_ACTION_4013 = 4013;
	public static final int MENU_ACTION_4014 = 4014;
	public static final int MENU_ACTION_4015 = 4015;
	public static final int MENU_ACTION_4016 = 4016;
	public static final int MENU_ACTION_4018 = 4018;
	public static final int MENU_ACTION_4019 = 4019;
	public static final int MENU_ACTION_4020 = 4020;
	public static final int MENU_ACTION_4021 = 4021;
}
