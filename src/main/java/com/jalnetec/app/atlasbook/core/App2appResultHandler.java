/*
 * Collects the outcome of parsing an app-to-app command onto the owning helper. handleCommand
 * hands the string to an App2appHandler with this object as listener. The matching result callback
 * stores a one- or two-letter command code, the place or places, their locations and usually the
 * immediate flag, and marks which locations are usable. Right after processCommand returns,
 * handleCommand expands the map at each marked location, so only results delivered by then are
 * acted on.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.app2app.App2appHandler;
import com.jalnetec.ab.app2app.App2appListener;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

/**
 * Receives parsed app-to-app command results and copies them into the owning
 * CreateBubbleHelper, which reads the fields after handleCommand returns.
 */
class App2appResultHandler implements App2appListener {
    final CreateBubbleHelper controller;

    App2appResultHandler(CreateBubbleHelper owner) {
        this.controller = owner;
    }

    /**
     * Placeholder location of type 1 that onNavigationResult uses when a place has no location, so
     * location1 and location2 are not left null.
     */
    private Location createDefaultLocation() {
        Location location = new Location();
        location.setType(1);
        return location;
    }

    /**
     * Adds the AIRPORTS category, labelled from the localized string resource, to a place whose
     * location has type 3; a place with no location or another type is left unchanged.
     */
    private void addAirportCategory(Place place) {
        if (place.getLocation() != null && place.getLocation().getType() == 3) {
            place.addCategory(new Category("AIRPORTS",
                    this.controller.context.getString(R.string.IDS_AIRPORTS)));
        }
    }

    /**
     * Expands location1 first and then location2, each only if its flag is set. Neither flag is
     * cleared here; only onNavigationResult sets them to false.
     */
    public void handleCommand(String command) {
        App2appHandler handler = App2appHandler.getHandler(this, null);
        handler.processCommand(command);
        if (this.controller.location1Set) {
            this.controller.expandAtCoordinates(this.controller.location1);
        }
        if (this.controller.location2Set) {
            this.controller.expandAtCoordinates(this.controller.location2);
        }
    }

    /**
     * Parse failures are not rethrown; they only mark the request illegal on the helper.
     */
    public void onException(Exception exception) {
        this.controller.isRequestIllegal = true;
    }

    /**
     * Facebook result under command "FB"; searchCatCode is only logged, not stored.
     */
    public void onFacebookResult(boolean immediate, Place place, String searchCatCode) {
        Logger.debug("", "==================================> OnFacebook");
        Logger.debug("", "==================================>" + place);
        Logger.debug("", "==================================>" + searchCatCode);
        this.controller.command = "FB";
        this.controller.immediate = immediate;
        this.controller.place1 = place;
        this.controller.location1 = this.controller.place1.getLocation();
        addAirportCategory(this.controller.place1);
        this.controller.location1Set = true;
    }

    /**
     * Favorite result under command "F", handled like the Facebook path; the category argument is
     * ignored.
     */
    public void onFavoriteResult(boolean immediate, Place place, Category category) {
        Logger.debug("", "==================================> OnFavorite");
        Logger.debug("", "==================================>" + place);
        this.controller.command = "F";
        this.controller.immediate = immediate;
        this.controller.place1 = place;
        this.controller.location1 = this.controller.place1.getLocation();
        addAirportCategory(this.controller.place1);
        this.controller.location1Set = true;
    }

    /**
     * Local search result under command "L"; it also stores the search text and category code on
     * the helper.
     */
    public void onLocalSearchResult(boolean immediate, Place place, String searchWhat, String searchCatCode) {
        Logger.debug("", "==================================> OnLocalSearch");
        Logger.debug("", "==================================>" + place);
        Logger.debug("", "==================================>" + searchWhat);
        Logger.debug("", "==================================>" + searchCatCode);
        this.controller.command = "L";
        this.controller.immediate = immediate;
        this.controller.searchWhat = searchWhat;
        this.controller.place1 = place;
        this.controller.location1 = this.controller.place1.getLocation();
        addAirportCategory(this.controller.place1);
        this.controller.searchCatCode = searchCatCode;
        this.controller.location1Set = true;
    }

    /**
     * Map result under command "M"; unlike the other callbacks, it leaves immediate unchanged, so
     * the helper keeps the value an earlier result set.
     */
    public void onMapResult(boolean immediate, Place place) {
        Logger.debug("", "==================================> OnMap");
        Logger.debug("", "==================================>" + place);
        this.controller.command = "M";
        this.controller.place1 = place;
        addAirportCategory(this.controller.place1);
        this.controller.location1 = this.controller.place1.getLocation();
        this.controller.location1Set = true;
    }

    /**
     * Navigation result under command "N" with origin and destination. A value of -1 for
     * avoidFeatures, vehicleType or navShow keeps the current route option, and the route type is
     * always set to 0 whatever routeType holds.
     */
    public void onNavigationResult(boolean immediate, Place place1, Place place2,
            int avoidFeatures, int vehicleType, int routeType, int navShow, short navMode) {
        this.controller.command = "N";
        this.controller.immediate = immediate;
        this.controller.place1 = place1;
        this.controller.navMode = navMode;
        this.controller.location1 = this.controller.place1.getLocation();
        // A missing origin location becomes a type-1 placeholder with location1Set false, so
        // handleCommand will not expand at it.
        if (this.controller.location1 == null) {
            this.controller.location1Set = false;
            this.controller.location1 = createDefaultLocation();
        } else {
            this.controller.location1Set = true;
        }
        addAirportCategory(this.controller.place1);
        this.controller.place2 = place2;
        addAirportCategory(this.controller.place2);
        if (-1 != avoidFeatures) {
            this.controller.routeOptions.setAvoidFeatures(avoidFeatures);
        }
        if (-1 != vehicleType) {
            this.controller.routeOptions.setVehicleType(vehicleType);
        }
        this.controller.routeOptions.setRouteType(0);
        if (-1 != navShow) {
            this.controller.routeOptions.setNavShow(navShow);
        }
        // Avoid options are disabled for vehicle types 2 and 3 and enabled for any other. For
        // example, vehicleType -1 keeps the stored type, and that stored type then decides.
        if (this.controller.routeOptions.getVehicleType() == 2
                || this.controller.routeOptions.getVehicleType() == 3) {
            this.controller.routeOptions.enableAvoid(false);
        } else {
            this.controller.routeOptions.enableAvoid(true);
        }
        this.controller.location2 = this.controller.place2.getLocation();
        // The destination follows the same placeholder rule; the early return skips setting
        // location2Set to true.
        if (this.controller.location2 == null) {
            this.controller.location2Set = false;
            this.controller.location2 = createDefaultLocation();
            return;
        }
        this.controller.location2Set = true;
    }

    /**
     * Place message result under command "PM"; it stores the message text and does no airport
     * tagging.
     */
    public void onPlaceMessageResult(boolean immediate, Place place, String message) {
        Logger.debug("", "==================================> OnPlaceMessage");
        Logger.debug("", "==================================>" + place);
        Logger.debug("", "==================================>" + message);
        this.controller.command = "PM";
        this.controller.immediate = immediate;
        this.controller.place1 = place;
        this.controller.location1 = this.controller.place1.getLocation();
        this.controller.message = message;
        this.controller.location1Set = true;
    }

    /**
     * Recent result under command "R", logged to standard output instead of Logger; the category
     * is ignored and no airport tagging is done.
     */
    public void onRecentResult(boolean immediate, Place place, Category category) {
        System.out.println("==================================> OnRecent");
        System.out.println("==================================>" + place);
        this.controller.command = "R";
        this.controller.immediate = immediate;
        this.controller.place1 = place;
        this.controller.location1 = this.controller.place1.getLocation();
        this.controller.location1Set = true;
    }
}
