/*
 * Route handler that does no routing work: process starts a NoOpRequest, cancelRequest and release
 * do nothing, and every RouteListener callback is ignored except onRouteProcessed, which hands an
 * EmptyTripSource to the ResultListener given at construction.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteListener;

import java.util.Vector;

public class RouteEventHandler extends RequestHandler implements RouteListener {

    ResultListener routeManager;

    public RouteEventHandler(ResultListener rManager) {
        routeManager = rManager;
    }

    @Override
    public void release() {
    }

    @Override
    public void process(Placeholder input) throws IllegalStateException {
        // starts an empty request
        new NoOpRequest().reset();
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public boolean isRequestInProgress() {
        // Always false, even right after process, since nothing is tracked.
        return false;
    }

    @Override
    public void onChangeRouteOptionsProcessed(Vector tripList) {
    }

    @Override
    public void onDetourProcessed(Vector detours) {
    }

    @Override
    public void onRecalcProcessed(ITrip caller) {
    }

    @Override
    public void onRequestCancelled(NBHandler request) {
    }

    @Override
    public void onRequestComplete(NBHandler request) {
    }

    @Override
    public void onRequestError(NBException exception, NBHandler request) {
    }

    @Override
    public void onRequestProgress(int nKB, NBHandler request) {
    }

    @Override
    public void onRequestStart(NBHandler request) {
    }

    @Override
    public void onRequestTimedOut(NBHandler request) {
    }

    @Override
    public void onRouteProcessed(Vector tripResult) {
        // The tripResult vector is not read; routeManager is used without a null check, so the
        // constructor must receive a non-null listener.
        routeManager.onResultDetails(new EmptyTripSource(), this);
    }
}
