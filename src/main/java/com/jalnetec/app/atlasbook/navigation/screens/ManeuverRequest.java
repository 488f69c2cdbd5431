/*
 * Describes one move between navigation screens and resolves its target screen type when built.
 * The static factories fix action and direction; the constructor fills in the source, keeps the
 * current trip, calls resolveManeuver and records whether the source fits the active view.
 * Resolution steps through an ordered array of screen types picked by allowedManeuvers, where 1000
 * stands for the route's maneuvers and a value 1000 + n means maneuver n. Whenever no step exists,
 * the target is NO_MANEUVER.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;

public class ManeuverRequest {
    public static final short NO_MANEUVER = (short) -100;
    /**
     * Order matters: resolveManeuver moves to the previous or next entry of the chosen array.
     */
    private static final short[] PERSPECTIVE_TYPES = new short[]{(short) 1, (short) 5, (short) 11, (short) 1000};
    private static final short[] PLAN_TRIP_TYPES = new short[]{(short) 1, (short) 6};
    private static final short[] SPECIAL_TYPES = new short[]{(short) 1, (short) 5};
    /**
     * Actions 2, 3 and 4 keep the caller's target and make isImmediate false; 0 and 1 are resolved
     * through the arrays.
     */
    public static final short ACTION_START = (short) 0;
    public static final short ACTION_RESUME = (short) 1;
    public static final short ACTION_ROUTE = (short) 2;
    public static final short ACTION_REROUTE = (short) 3;
    public static final short ACTION_CONTINUE = (short) 4;
    /**
     * resolveManeuver steps back when direction is 0 and forward for any other value, including
     * -1.
     */
    public static final byte DIRECTION_NONE = (byte) -1;
    public static final byte DIRECTION_FORWARD = (byte) 0;
    public static final byte DIRECTION_BACKWARD = (byte) 1;
    private static final short[] DASHBOARD_TYPES = new short[]{(short) 1, (short) 5, (short) 14, (short) 1000};
    private static final short[] LIST_TYPES = new short[]{(short) 1, (short) 5, (short) 1000};
    private short action = (short) -1;
    private byte direction = (byte) -1;
    private short fromManeuver = (short) -1;
    private boolean matchesView = false;
    private short toManeuver = (short) -1;
    private ITrip trip;

    /**
     * Target -1 means it is computed from direc and the source; startBackward differs only in
     * using action 1.
     */
    public static ManeuverRequest startForward(byte direc, short from, AbsNavActivity activity) {
        return new ManeuverRequest(direc, (short) 0, from, (short) -1, activity);
    }

    /**
     * Direction -1 is never read for this action, since resolveManeuver returns to unchanged; the
     * same holds for startContinue and startReroute.
     */
    static ManeuverRequest startRoute(short from, short to, AbsNavActivity activity) {
        return new ManeuverRequest((byte) -1, (short) 2, from, to, activity);
    }

    public static ManeuverRequest startContinue(short from, short to, AbsNavActivity activity) {
        return new ManeuverRequest((byte) -1, (short) 4, from, to, activity);
    }

    public static ManeuverRequest startBackward(byte direc, short from, AbsNavActivity activity) {
        return new ManeuverRequest(direc, (short) 1, from, (short) -1, activity);
    }

    public static ManeuverRequest startReroute(short from, short to, AbsNavActivity activity) {
        return new ManeuverRequest((byte) -1, (short) 3, from, to, activity);
    }

    /**
     * fromManeuver and trip must be set before resolveManeuver and matchesCurrentView read them. A
     * from of -1 means the screen type shown now. An exception while resolving is logged and
     * becomes NO_MANEUVER instead of ending construction.
     */
    protected ManeuverRequest(byte direction, short action, short from, short to, AbsNavActivity activity) {
        this.direction = direction;
        this.action = action;
        this.fromManeuver = from == (short) -1 ? activity.getNavScreen().getCurrentScreenType() : from;
        this.trip = activity.getCurrentTrip();
        try {
            this.toManeuver = resolveManeuver(activity, to);
        } catch (Exception e) {
            Logger.logException(e);
            this.toManeuver = (short) -100;
        }
        this.matchesView = matchesCurrentView(activity);
    }

    /**
     * True only when the source is the one type paired with the context: 13 for a non-standard
     * vehicle, 6 in a Plan_trip session, else 11 for either perspective mode, 14 for Dashboard and
     * 5 for ListView; other view modes give false.
     */
    private boolean matchesCurrentView(AbsNavActivity activity) {
        boolean matches = true;
        if (TripUtils.isNonStandardVehicle(activity.getCurrentTrip())) {
            matches = this.fromManeuver == (short) 13;
        } else if (activity.getNavController().getSessionType() == SessionType.Plan_trip) {
            matches = this.fromManeuver == (short) 6;
        } else {
            switch (activity.getNavHandler().getViewMode()) {
                case Perspective_3D:
                case Perspective_2D:
                    if (this.fromManeuver != (short) 11) {
                        matches = false;
                        break;
                    }
                    break;
                case Dashboard:
                    if (this.fromManeuver != (short) 14) {
                        matches = false;
                        break;
                    }
                    break;
                case ListView:
                    if (this.fromManeuver != (short) 5) {
                        matches = false;
                        break;
                    }
                    break;
                default:
                    matches = false;
                    break;
            }
        }
        return matches;
    }

    // Screen types from 1000 upwards stand for a maneuver, offset by 1000.
    int toRouteIndex(short mType) {
        return mType - 1000;
    }

    /**
     * Precedence: Plan_trip session, then non-standard vehicle, then an active route match, which
     * forces the perspective array whatever the view mode, then the view mode. An unlisted view
     * mode yields null, which resolveManeuver turns into NO_MANEUVER.
     */
    private short[] allowedManeuvers(AbsNavActivity activity) {
        short[] v = null;
        if (activity.getNavController().getSessionType() == SessionType.Plan_trip) {
            v = PLAN_TRIP_TYPES;
        } else if (TripUtils.isNonStandardVehicle(activity.getCurrentTrip())) {
            v = SPECIAL_TYPES;
        } else if (activity.getNavScreen().isRouteMatchActive()) {
            v = PERSPECTIVE_TYPES;
        } else {
            switch (activity.getNavHandler().getViewMode()) {
                case Perspective_3D:
                case Perspective_2D:
                    v = PERSPECTIVE_TYPES;
                    break;
                case Dashboard:
                    v = DASHBOARD_TYPES;
                    break;
                case ListView:
                    v = LIST_TYPES;
                    break;
            }
        }
        return v;
    }

    short resolveManeuver(AbsNavActivity activity, short to) {
        short result = (short) -100;
        if (this.action == (short) 2 || this.action == (short) 3 || this.action == (short) 4) {
            return to;
        }
        short from;
        short[] v = allowedManeuvers(activity);
        if (v == null) {
            return result;
        }
        from = this.fromManeuver;
        // Any maneuver screen is looked up as the single 1000 entry.
        if (from > (short) 1000) {
            from = (short) 1000;
        }
        int index = -1;
        for (int i = 0; i < v.length; i++) {
            if (v[i] == from) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return result;
        }
        short maneuver;
        int size;
        int curr;
        if (this.direction == 0) {
            boolean found = false;
            // Only a maneuver above 1000 can step back to another maneuver; 1000 itself and other
            // entries go to the previous array entry, or NO_MANEUVER at the first.
            if (v[index] == 1000 && this.fromManeuver - 1000 > 0) {
                curr = this.trip.getNavigationState().getCurrManeuverNumber();
                // Negative current numbers are clamped to 0; the back walk never settles below the
                // current maneuver.
                if (curr < 0) {
                    curr = 0;
                }
                maneuver = (short) (this.fromManeuver - 1);
                // Walk back to the previous significant maneuver, not past the current one
                while (!this.trip.getRouteInfo().isSignificantManeuver(toRouteIndex(maneuver))) {
                    maneuver = (short) (maneuver - 1);
                    if (toRouteIndex(maneuver) < curr) {
                        break;
                    }
                }
                if (toRouteIndex(maneuver) >= curr) {
                    found = true;
                }
            } else {
                maneuver = to;
            }
            // Example with LIST_TYPES, from 1003, current maneuver 1: maneuvers 2 and 1 are not
            // significant, 1000 falls below 1 and ends the walk, so the result is v[1], which is
            // 5.
            if (!found) {
                return index > 0 ? v[index - 1] : (short) -100;
            }
            return maneuver;
        }
        // Forward from a non-maneuver screen: the next entry, or, when that is 1000, the first
        // significant maneuver from the current one, inclusive.
        if (v[index] != 1000) {
            if (index >= v.length - 1) {
                return result;
            }
            short type = v[index + 1];
            if (type != 1000) {
                return type;
            }
            size = this.trip.getRouteInfo().getManeuverCount();
            curr = this.trip.getNavigationState().getCurrManeuverNumber();
            if (curr < 0) {
                curr = 0;
            }
            maneuver = (short) (curr + 1000);
            while (!this.trip.getRouteInfo().isSignificantManeuver(toRouteIndex(maneuver))) {
                maneuver = (short) (maneuver + 1);
                if (toRouteIndex(maneuver) > size) {
                    break;
                }
            }
            // Checking the count first keeps getCollapsedManeuver from seeing an index at or past
            // the end; a partial collapsed maneuver is never a target. Example: 4 maneuvers,
            // current 2 not significant, 3 significant gives 1003, or NO_MANEUVER if 3 is partial.
            if (toRouteIndex(maneuver) >= size || this.trip.getRouteInfo().getCollapsedManeuver(toRouteIndex(maneuver)).isPartial()) {
                return result;
            }
            return maneuver;
        }
        // Already on a maneuver: scan from the next one with the same end and partial checks, so
        // the last maneuver has no forward step.
        maneuver = (short) (this.fromManeuver + 1);
        size = this.trip.getRouteInfo().getManeuverCount();
        while (!this.trip.getRouteInfo().isSignificantManeuver(toRouteIndex(maneuver))) {
            maneuver = (short) (maneuver + 1);
            if (toRouteIndex(maneuver) > size) {
                break;
            }
        }
        if (toRouteIndex(maneuver) >= size || this.trip.getRouteInfo().getCollapsedManeuver(toRouteIndex(maneuver)).isPartial()) {
            return result;
        }
        return maneuver;
    }

    /**
     * Start, resume and any unlisted action code count as immediate.
     */
    public boolean isImmediate() {
        return (this.action == (short) 2 || this.action == (short) 3 || this.action == (short) 4) ? false : true;
    }

    public boolean isMatchesView() {
        return this.matchesView;
    }

    public boolean isForward() {
        return this.direction == (byte) 0;
    }

    short getFrom() {
        return this.fromManeuver;
    }

    public short getTo() {
        return this.toManeuver;
    }

    @Override
    public String toString() {
        return "direction=" + this.direction + " action=" + this.action + " from=" + this.fromManeuver + " to=" + this.toManeuver;
    }
}
