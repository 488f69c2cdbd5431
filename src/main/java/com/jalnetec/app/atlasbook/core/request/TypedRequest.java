/*
 * Request callback whose code is the integer type given at construction. The expected types are
 * 1009, 1008 and 1005; any other value is logged as an error but still stored and returned by
 * getCode. It also carries a state starting at 0 and cancelled and retry flags, whose setters
 * return this for chaining.
 */
package com.jalnetec.app.atlasbook.core.request;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;
import com.jalnetec.app.util.log.Logger;

public class TypedRequest extends RequestCallback {
    
    private int type;
    
    private int state = 0;
    
    private boolean cancelled = false;
    
    /**
     * Defaults to false until setRetry is called.
     */
    private boolean retry;
    
    public TypedRequest(int type) {
        super();
        // The check only logs; for example, type 1007 logs "Wrong type set !!!" but getCode still
        // returns 1007.
        if (type != 1009 && type != 1008
            && type != 1005) {
            Logger.error(this, "Wrong type set !!!");
        }
        this.type = type;
    }
    
    @Override
    public int getCode() {
        return this.type;
    }
    
    /**
     * Also stores coordinates and the event request in fields declared in RequestCallback, before
     * type validation, which does not affect them.
     */
    public TypedRequest(int type, double latitude, double longitude,
            EventSearchRequest req) {
        super();
        this.longitude = longitude;
        this.latitude = latitude;
        this.request = req;
        if (type != 1009 && type != 1008
            && type != 1005) {
            Logger.error(this, "Wrong type set !!!");
        }
        this.type = type;
    }
    
    public TypedRequest setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        return this;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    public boolean isCancelled() {
        return cancelled;
    }
    
    public int getState() {
        return state;
    }
    
    public TypedRequest setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }
    
    public boolean isRetry() {
        return retry;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }
    
}
