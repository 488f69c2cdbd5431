/*
 * Holds route-avoidance options under integer ids until callers fetch or remove them. Id -1 always
 * means the saved defaults from AppSettings. Id -999 holds a single temporary entry that is
 * removed when it is read.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.preference.AvoidRouteOptions;

import java.util.Hashtable;
import java.util.Vector;

public class RouteOptionsStore {
    public static final int NO_ID = -1;
    public static final int TEMPORARY_ID = -999;
    /**
     * Static, so ids are unique across every store instance in the process.
     */
    private static int nextId = 0;
    private Context context;

    private Hashtable pendingOptions = new Hashtable();

    RouteOptionsStore(Context context) {
        this.context = context.getApplicationContext();
    }

    private AvoidRouteOptions getDefaultOptions() {
        return AppSettings.getInstance(context).getNavSettings();
    }

    private int registerOptions(AvoidRouteOptions options) {
        // Advances until it finds a key that is not in use, so a new entry never overwrites an
        // existing one.
        do {
            nextId++;
        } while (pendingOptions.containsKey(nextId));
        pendingOptions.put(nextId, options);
        return nextId;
    }

    /**
     * Each field set to -1 takes the default value. Vehicle types 2 and 3 turn avoidance off and
     * any other type turns it on. For example, routeType -1 with vehicleType 2 takes the default
     * route type and disables avoidance.
     */
    private void applyDefaults(AvoidRouteOptions options) {
        AvoidRouteOptions defaultOptions = getDefaultOptions();
        if (-1 == options.getAvoidFeatures()) {
            options.setAvoidFeatures(defaultOptions.getAvoidFeatures());
        }
        if (-1 == options.getVehicleType()) {
            options.setVehicleType(defaultOptions.getVehicleType());
        }
        if (-1 == options.getRouteType()) {
            options.setRouteType(defaultOptions.getRouteType());
        }
        if (-1 == options.getNavShow()) {
            options.setNavShow(defaultOptions.getNavShow());
        }
        if (options.getVehicleType() == 2
                || options.getVehicleType() == 3) {
            options.enableAvoid(false);
        } else {
            options.enableAvoid(true);
        }
    }

    public int addOptions(AvoidRouteOptions options, boolean applyDefaults) {
        if (applyDefaults) {
            applyDefaults(options);
        }
        return registerOptions(options);
    }

    /**
     * An unknown id returns null. The temporary entry is returned once and then deleted.
     */
    public AvoidRouteOptions getOptions(int optionsId) {
        AvoidRouteOptions options;
        if (optionsId == RouteOptionsStore.NO_ID) {
            options = getDefaultOptions();
        } else {
            options = (AvoidRouteOptions) pendingOptions.get(optionsId);
            if (optionsId == TEMPORARY_ID) {
                removeOptionsById(optionsId);
            }
        }
        return options;
    }

    public void saveDefaultOptions(AvoidRouteOptions options) {
        AppSettings.getInstance(context).saveNavSettings(options);
    }

    public void removeOptions(Vector ids) {
        for (Integer id : (Vector<Integer>) ids) {
            pendingOptions.remove(id);
        }
    }

    /**
     * Replaces any earlier temporary options and always returns -999.
     */
    public int setTemporaryOptions(AvoidRouteOptions options, boolean applyDefaults) {
        if (applyDefaults) {
            applyDefaults(options);
        }
        if (pendingOptions.containsKey(TEMPORARY_ID)) {
            removeOptionsById(TEMPORARY_ID);
        }
        pendingOptions.put(TEMPORARY_ID, options);
        return TEMPORARY_ID;
    }

    public boolean hasOptions(int id) {
        return pendingOptions.containsKey(id);
    }

    public void removeOptionsById(int id) {
        pendingOptions.remove(Integer.valueOf(id));
    }
}
