package com.jalnetec.nb.navigation;

public class RecalcReason {

    /**
     * No recalculate was performed.
     */
    public static final int NAV_UPDATE_NONE    = 0;

    /**
     * Reason for recalculating was caused by first navigation (initial entrance).
     */
    public static final int NAV_UPDATE_INITIAL = 1;

    /**
     * Reason for recalculating was caused by restarting navigation (after having stopped it).
     */
    public static final int NAV_UPDATE_RESTART = 2;

    /**
     * Reason for recalculating was caused by non-user initiated route changed.
     */
    public static final int NAV_UPDATE_RELOAD  = 3;

    /**
     * Reason for recalculating was caused by the user travelling off route more than the nav
     * tolerance allows.
     */
    public static final int NAV_UPDATE_OFF_ROUTE = 4;

    /**
     * Reason for recalculating was caused by the users's car traveling in the wrong direction on a
     * one-way road.
     */
    public static final int NAV_UPDATE_WRONG_WAY = 5;

    /**
     * Reason for recalculating was caused by user initiated route options changed.
     */
    public static final int NAV_UPDATE_USER = 6;

    /**
     * Reason for recalculating was caused by detour route.
     */
    public static final int NAV_DETOUR    = 7;

    /**
     * Reason for recalculating was caused by having a route request requiring dynamic data update.
     */
    public static final int NAV_UPDATE_DTU_RELOAD = 8;

    /**
     * Returns the empty string for NAV_UPDATE_NONE, NAV_UPDATE_RESTART and any unknown value, so
     * an empty result does not tell these cases apart.
     */
    public static String getReasonAsString(int reason) {
        String str = "";

        switch (reason) {
            case NAV_UPDATE_INITIAL:
                str = "initial";
                break;

            // The dynamic data update reload gives the same string as a plain reload, so logs
            // built from this string cannot tell them apart.
            case NAV_UPDATE_RELOAD:
            case NAV_UPDATE_DTU_RELOAD:
                str = "reload";
                break;

            case NAV_UPDATE_OFF_ROUTE:
                str = "off-route";
                break;

            case NAV_UPDATE_WRONG_WAY:
                str = "wrong-way";
                break;

            case NAV_UPDATE_USER:
                str = "user";
                break;

            case NAV_DETOUR:
                str = "detour";
                break;
            default:
                break;
        }

        return str;
    }
}
