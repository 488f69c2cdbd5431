/*
 * Defines sixteen int request codes as constants, with no behaviour of their own.
 */
package com.jalnetec.app.atlasbook;

public final class RequestCodes5 { 
    
    /**
     * The codes are consecutive, with REQUEST_CODE_n equal to 70000 + n - 1, so REQUEST_CODE_10 is
     * 70009 and REQUEST_CODE_16 is 70015.
     */
    public final static int REQUEST_CODE_1 = 70000;
    public final static int REQUEST_CODE_2 = 70001;
    public final static int REQUEST_CODE_3 = 70002;
    public final static int REQUEST_CODE_4 = 70003;
    public final static int REQUEST_CODE_5 = 70004;
    public final static int REQUEST_CODE_6 = 70005;
    public final static int REQUEST_CODE_7 = 70006;
    public final static int REQUEST_CODE_8 = 70007;
    public final static int REQUEST_CODE_9 = 70008;
    public final static int REQUEST_CODE_10 = 70009;
    public final static int REQUEST_CODE_11 = 70010;
    public final static int REQUEST_CODE_12 = 70011;
    public final static int REQUEST_CODE_13 = 70012;
    public final static int REQUEST_CODE_14 = 70013;
    public final static int REQUEST_CODE_15 = 70014;
    public final static int REQUEST_CODE_16 = 70015;

}
