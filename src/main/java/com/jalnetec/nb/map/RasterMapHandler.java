package com.jalnetec.nb.map;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.RasterMapRequestHandler;

/**
 * <p>
 * This class is used to initiate a rasterMap request via method
 * <code>startRequest</code> which will typically be used through an instance
 * created by the factory method <code>getHandler</code>.<br>
 * The result of the request is reported to the <code>RasterMapListener</code>
 * passed to the factory method.
 * </p>
 */
public
abstract class RasterMapHandler
    implements NBHandler {

    /**
     * Protected so instances come from getHandler or a subclass.
     */
    protected
    RasterMapHandler()
    {
    }

    /**
     * Factory for the handler; the result always comes from RasterMapRequestHandler, so callers
     * never construct a handler directly and results reach the given listener.
     */
    public static
    RasterMapHandler getHandler(RasterMapListener listener, NBContext context)
    {
        return new RasterMapRequestHandler(listener, context);
    }

    /**
     * Starts the process of generating a map image.
     * @param parameters the parameters of the requested map image
     */
    public abstract void startRequest(RasterMapParameters parameters);
}
