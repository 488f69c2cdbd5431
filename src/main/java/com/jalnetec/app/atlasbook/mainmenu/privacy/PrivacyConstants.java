/*
 * Shared integer constants for the privacy flow: dialog ids for showDialog and removeDialog,
 * request ids, and option and index values for the privacy_option_code array.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

public final class PrivacyConstants {
    public static final int STATE_ONE                   = 1;
    public static final int STATE_TWO                   = 2;

    /**
     * The dialog ids must stay distinct, because the activity's showDialog and removeDialog key
     * each managed dialog by its id.
     */
    public static final int PROGRESS_DIALOG_ID          = 63102; 
    public static final int PRIVACY_DIALOG_ID           = 63103;
    public static final int TIMEOUT_DIALOG_ID           = 63104;
    public static final int ERROR_DIALOG_ID             = 63105; 
    static final int CANCEL_DIALOG_ID                   = 63106;
    public static final int SETTING_DIALOG_ID           = 63107;
    public static final int CONFIRM_DIALOG_ID           = 63108;
    public static final int RETRY_DIALOG_ID             = 63109;
    public final static int OPTION_DIALOG_ID            = 63110;
    public static final int LIST_DIALOG_ID              = 63111;
    public static final int HELP_DIALOG_ID              = 63112;
    public static final int WAIT_DIALOG_ID              = 63114;
    public static final int REQUEST_ALLOW_ID            = 63001;
    public static final int REQUEST_ASK_ID              = 63002;
    public static final int REQUEST_DENY_ID             = 63003;
    public static final int REQUEST_SET_ID              = 63004;

    /**
     * Options follow the same 0, 1, 2 order as the indexes below. OPTION_ASK_ON and OPTION_ASK are
     * equal, so one switch cannot list both as cases.
     */
    public static final int OPTION_ALLOW                = 0;
    public static final int OPTION_ASK_ON               = 1;
    public static final int OPTION_ASK                  = 1;
    public static final int OPTION_DENY                 = 2;

    /**
     * Positions in privacy_option_code: applyPrivacyValue maps allow, ask and deny to entries 0, 1
     * and 2, and setPrivacyOption reads INDEX_ASK.
     */
    public static final int INDEX_ALLOW                 = 0;
    public static final int INDEX_ASK                   = 1;
    public static final int INDEX_DENY                  = 2;
    public static final int INDEX_COUNT                 = 3;
}
