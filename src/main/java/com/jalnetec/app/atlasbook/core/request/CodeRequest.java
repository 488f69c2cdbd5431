package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;

/**
 * The constructor's argument is kept in this object's value field and also copied to a shared static.
 */
public class CodeRequest implements RequestArgs {

    private int value;

    public CodeRequest(int value) {
        super();
        this.value = value;
        // Overwrites AppStateHolder.retryCount for the whole app.
        AppStateHolder.retryCount = value;
    }

    @Override
    public int getCode() {
        // Read from this instance's own value.
        return value;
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
