/*
 * The parser is built once from the constructor's request string, and every processCommand call
 * parses its own cmd with it. Each call ends in exactly one listener call: a parse failure or an
 * unknown command goes to onException, and a known command goes to its result method. Every result
 * method receives immediate and the origin place.
 */
package sdk;

import com.jalnetec.ab.app2app.App2appHandler;
import com.jalnetec.ab.app2app.App2appListener;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.RouteOptions;

/**
 * Runs an app2app command URI: AppUriParser reads it into RouteRequestParams, and the command
 * it names goes to the listener with the places and values the URI gave. The parser keeps the
 * command in the avoid flags, "immediate" in the traffic flag, navtraffic in the route type, the
 * search category code, the search text and the message in the start, end and via names.
 */
public class App2appCommandHandler extends App2appHandler {
    private App2appListener listener;
    private AppUriParser parser;

    public App2appCommandHandler(App2appListener listener, String requestString) {
        this.listener = listener;
        this.parser = new AppUriParser(requestString);
    }

    public void processCommand(String cmd) {
        RouteRequestParams params;
        try {
            // Any exception from parsing is caught here and handed to the listener instead of the
            // caller.
            params = parser.parseUri(cmd);
        } catch (Exception e) {
            listener.onException(e);
            return;
        }
        String command = params.getAvoidFlags();
        boolean immediate = params.isIncludeTraffic();
        Place place = params.getOrigin();
        // Commands are matched as exact, case-sensitive strings, so "n" or "N " is reported as
        // unknown.
        if (command.equals("N")) {
            RouteOptions options = params.getRouteOptions();
            // Navigation passes four values from the route options: avoid features, vehicle type,
            // route type and nav show. It also passes the parameters' own route type, which
            // carries navtraffic.
            listener.onNavigationResult(immediate, place, params.getDestination(), options.getAvoidFeatures(),
                    options.getVehicleType(), options.getRouteType(), options.getNavShow(), params.getRouteType());
        } else if (command.equals("M")) {
            listener.onMapResult(immediate, place);
        } else if (command.equals("L")) {
            listener.onLocalSearchResult(immediate, place, params.getEndName(), params.getStartName());
        } else if (command.equals("F")) {
            // Favorites and recents both pass the origin category.
            listener.onFavoriteResult(immediate, place, params.getOriginCategory());
        } else if (command.equals("R")) {
            listener.onRecentResult(immediate, place, params.getOriginCategory());
        } else if (command.equals("FB")) {
            listener.onFacebookResult(immediate, place, params.getStartName());
        } else if (command.equals("PM")) {
            listener.onPlaceMessageResult(immediate, place, params.getViaName());
        } else {
            listener.onException(new IllegalArgumentException("Unknown app2app command " + command));
        }
    }
}
