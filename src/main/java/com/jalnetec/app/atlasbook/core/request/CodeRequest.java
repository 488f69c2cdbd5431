package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

/**
 * The constructor's argument goes to a shared static, not to this object's value field.
 */
public class CodeRequest implements RequestArgs {

    private int value;

    public CodeRequest(int value) {
        super();
        // Overwrites AppStateHolder.retryCount for the whole app; a later CodeRequest changes the
        // type every earlier instance reports.
        AppStateHolder.retryCount = value;
    }

    @Override
    public int getCode() {
        // Read live from the static, so it reflects the most recent constructor call, not this
        // instance's.
        return AppStateHolder.retryCount;
    }
    
    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // nothing just pass
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // nothing just pass
    }

}
