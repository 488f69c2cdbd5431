package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBHandler;

import sdk.HcHandlerListener;
import sdk.VectorMapRequestHandler;

public abstract class VectorMapHandler implements NBHandler {
    public static VectorMapHandler getVectorMapHandler(VectorMapProperty prop, HcHandlerListener listener) {
        // The returned handler is always a VectorMapRequestHandler; callers only see the abstract
        // type.
        return new VectorMapRequestHandler(prop, listener);
    }
    
    /**
     * Starts a vector map request on this object
     */
    public abstract void startRequest() throws IllegalStateException;
    
    /**
     * @return the vector map information of this handler
     */
    public abstract VectorMapInformation getVectorMap();
}
