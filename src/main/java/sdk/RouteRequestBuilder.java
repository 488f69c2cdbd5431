package sdk;

import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteParameters;

public abstract class RouteRequestBuilder {

    private static RouteRequestBuilder instance;

    protected abstract void appendRouteOptions(RouteParameters params, DataNode2 root,
            Preferences prefs);

    /**
     * The next buildRoute call creates a new RouteRequestBuilder2.
     */
    public static void reset() {
        instance = null;

    }

    /**
     * Appends the route options for the route request
     * 
     * @param params
     *            RouteParameters
     * @param requestNode
     *            node the route options are added to
     * @param prefs
     *            navigation preferences
     */
    public static void buildRoute(RouteParameters params, DataNode2 requestNode, Preferences prefs) {

        // The instance is created lazily without synchronization, so concurrent first calls may
        // each create one.
        if (instance == null) {
            instance = new RouteRequestBuilder2();

        }
        instance.appendRouteOptions(params, requestNode, prefs);
    }

}
