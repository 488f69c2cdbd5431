package com.jalnetec.nb.build;

import com.jalnetec.nb.client.IClientConfig;
import com.jalnetec.nb.client.IClientProperties;

import sdk.DebugLog;

/**
 * This class contains build-related properties.
 */
public final class BuildConfig {
	public static String APP_MODULE_NAME = "AB";

	public static boolean DEBUG = true;
	public static boolean DEBUG_NETWORK = false;
	public static boolean DEBUG_VERBOSE = false;
	public static boolean LITENAV = false;
	public static boolean QA_LOGGING = false;
	public static boolean QA_LOGGING_VERBOSE = false;
	public static boolean NEED_TOWARDS_ROAD_INFO = false;
	public static boolean ROAMING_MODE = true;
	public static boolean IGNORE_TOKEN_IN_URL = false;

	public static void setBuildProperties(IClientConfig properties) {
		int[] codes = {
				IClientProperties.DEBUG,
				IClientProperties.DEBUG_NETWORK,
				IClientProperties.LITE_NAV,
				IClientProperties.QA_LOGGING,
				IClientProperties.NEED_TOWARDS_ROAD_INFO,
				IClientProperties.APP_NAME,
				IClientProperties.QA_LOGGING_VERBOSE,
				IClientProperties.ROAMING_MODE,
				IClientProperties.IGNORE_TOKEN_IN_URL,
				IClientProperties.DEBUG_VERBOSE
		};
		
		for (int i = 0; i < codes.length; i++) {
	    	applyConfigValue(properties, codes[i]);
		}
	}
	 
	private static void applyConfigValue(IClientConfig properties, int code) {
		try
		{
			switch (code) {
				case IClientProperties.DEBUG:
					DEBUG = properties.isEnabled(IClientProperties.DEBUG);
					DebugLog.enabled = DEBUG;
					break;
					
				case IClientProperties.DEBUG_NETWORK:
					DEBUG_NETWORK = properties.isEnabled(IClientProperties.DEBUG_NETWORK);
					break;
					
				case IClientProperties.DEBUG_VERBOSE:
					DEBUG_VERBOSE = properties.isEnabled(IClientProperties.DEBUG_VERBOSE);
					break;
					
				case IClientProperties.LITE_NAV:
					LITENAV = properties.isEnabled(IClientProperties.LITE_NAV);
					break;
					
				case IClientProperties.QA_LOGGING:
					QA_LOGGING = properties.isEnabled(IClientProperties.QA_LOGGING);
					break;
					
				case IClientProperties.NEED_TOWARDS_ROAD_INFO:
					NEED_TOWARDS_ROAD_INFO = properties.isEnabled(IClientProperties.NEED_TOWARDS_ROAD_INFO);
					break;
					
				case IClientProperties.QA_LOGGING_VERBOSE:
					QA_LOGGING_VERBOSE = properties.isEnabled(IClientProperties.QA_LOGGING_VERBOSE);
					break;
					
				case IClientProperties.ROAMING_MODE:
					ROAMING_MODE = properties.isEnabled(IClientProperties.ROAMING_MODE);
					break;
					
				case IClientProperties.IGNORE_TOKEN_IN_URL:
					IGNORE_TOKEN_IN_URL = properties.isEnabled(IClientProperties.IGNORE_TOKEN_IN_URL);
					break;
					
				case IClientProperties.APP_NAME:
					String app_name = properties.getProperty(IClientProperties.APP_NAME);
					if (app_name != null && app_name.length() > 0) {
						APP_MODULE_NAME = app_name;
					}
					break;					
			}
		}
		catch(IllegalArgumentException iae)
		{
			/*
			 * The property is not supported by the config; keep the default.
			 */
		}
	}
}
