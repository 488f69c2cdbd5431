/*
 * Abstract base for navigation processors that also act as QueryListener. It keeps a
 * NavigationContext and the Preferences read from it. The constructor reads the preferences once,
 * and the base process reads them again on every call. The query callbacks, reset and destroy have
 * empty bodies that subclasses may override. The class also defines the short maneuver position
 * codes and the TURN_INFO bit flags.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.gps.GPSPosition;

import sdk.NavigationContext;
import sdk.NavTrip;
import sdk.QueryListener;

public abstract class NavProcessor implements QueryListener {
    /**
     * The position codes are consecutive values from 0x0000 to 0x0012, each distinct.
     */
    public static final short MANEUVER_NO_POS = 0x00;
    // define maneuver position patterns
    public static final short MANEUVER_CURRENT_POS                          = 0x0001;
    public static final short MANEUVER_CONTINUE_POS                         = 0x0002;
    public static final short MANEUVER_SHOW_TURN_POS                        = 0x0003;
    public static final short MANEUVER_PREPARE_POS                          = 0x0004;
    public static final short MANEUVER_TURN_POS                             = 0x0005;  
    public static final short MANEUVER_PAST_POS                             = 0x0006;
    public static final short MANEUVER_RECALC_POS                           = 0x0007;
    public static final short MANEUVER_SOFT_RECALC_POS                      = 0x0008;
    public static final short MANEUVER_RECALC_CONFIRM_POS                   = 0x0009;
    public static final short MANEUVER_RECALC_TRAFFIC_POS                   = 0x000A;
    public static final short MANEUVER_TRAFFIC_CONGESTION_POS               = 0x000B;
    public static final short MANEUVER_TRAFFIC_INCIDENT_POS                 = 0x000C;
    public static final short MANEUVER_TRAFFIC_ALERT_POS                    = 0x000D;
    public static final short MANEUVER_TRAFFIC_DELAY_POS                    = 0x000E;
    public static final short MANEUVER_CALC_POS                             = 0x000F;
    public static final short MANEUVER_CONFIRM_DETOUR_POS                   = 0x0010;
    // speed limit alerts
    public static final short MANEUVER_SPEED_LIMIT_ALERT_POS                = 0x0011;
    // school zone speed limit alerts
    public static final short MANEUVER_SPEED_LIMIT_SCHOOL_ZONE_ALERT_POS    = 0x0012;

    /**
     * Set at construction and replaced from the context on every base process call.
     */
    protected Preferences navPreferences;
    protected NavigationContext context;

    /**
     * Package-private, so subclasses must live in this package. A null context throws
     * NullPointerException when getNavPreferences is called.
     */
    NavProcessor(NavigationContext context) {
        this.context = context;
        navPreferences = context.getNavPreferences();
    }

    /**
     * The base version only refreshes navPreferences, so an override that calls super.process
     * first sees preferences changed since construction.
     */
    public void process(GPSPosition currentPosition,
            NavTrip trip, NavListener listener) throws NBException {
        navPreferences=context.getNavPreferences();
    }

    /**
     * Empty bodies: a subclass gets no-op callbacks unless it overrides them.
     */
    @Override
    public void onQueryCompleted(int queryType) {};
    @Override
    public void onStateChanged(int state) {};
    public void reset() {};

    public void destroy() {};
    
    // flags to fine control data to be gathered based on user needs. 
    // use conjunction mask if multiple needed
    public static final int TURN_INFO_USE_SECONDARY = 1;
    /**
     * These are bit flags combined with OR, e.g. TURN_INFO_REAL_POS | TURN_INFO_GET_IMAGE_ICON
     * gives 0x10002. The image flags sit in bits 16 to 18, apart from the low option bits.
     */
    public static final int TURN_INFO_REAL_POS = 2;
    public static final int TURN_INFO_GET_IMAGE_ICON = 0x10000;
    public static final int TURN_INFO_GET_IMAGE_ICON_SMALL = 0x20000;
    public static final int TURN_INFO_GET_IMAGE_MAP = 0x40000;
}
