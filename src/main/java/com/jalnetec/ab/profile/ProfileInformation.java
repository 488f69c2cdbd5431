/*
 * Extends the profile parameters with an error code and error message, each stored and returned
 * exactly as set, and null until its setter runs.
 */
package com.jalnetec.ab.profile;

public class ProfileInformation extends ProfileParameters {
    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorCode(String myErrorCode) {
        errorCode = myErrorCode;
    }

    public void setErrorMsg(String myErrorMsg) {
        errorMsg = myErrorMsg;
    }
}
