/*
 * Reads the shutdown and restart boolean extras from the activity's launch intent. Each method
 * returns false when the intent has no extras or the extra is missing.
 */
package com.jalnetec.app.atlasbook.mainmenu;

public class IntentFlags
{
	public static boolean isShutdownRequested(MainViewActivity mva)
    {
        return mva.getIntent( ).getExtras( ) == null ? false
                : mva.getIntent( ).getExtras( ).getBoolean( "SHUTDOWN_APP", Boolean.FALSE );
    }

	public static boolean isRestartRequested(MainViewActivity mva)
    {
        return mva.getIntent( ).getExtras( ) != null 
        		? mva.getIntent( ).getExtras( ).getBoolean( "RESTART_APP", false ) 
        		: false;
    }

}
