/*
 * An immutable value: the constructor fixes all five values and getters only read them. Nothing
 * here checks for null or validates a range, so callers must test baseManeuver and stackManeuver
 * before use.
 */
package sdk;

import com.jalnetec.nb.navigation.NavManeuver;

/**
 * One maneuver of the route as the voice guidance sees it: the maneuver at the index, the
 * maneuver that stands for it once non-significant maneuvers are collapsed (null for a
 * non-significant one), the distance of the non-significant maneuvers before it that were not
 * merged into it, and the next significant maneuver after it.
 */
public class CollapsedManeuverInfo {
    private NavManeuver maneuver;
    private NavManeuver baseManeuver;
    /**
     * Stored exactly as the caller measured it; nothing here converts or adds to it.
     */
    private double extraDistance;
    private NavManeuver stackManeuver;
    private int index;

    public CollapsedManeuverInfo(NavManeuver maneuver, NavManeuver baseManeuver, double extraDistance,
            NavManeuver stackManeuver, int index) {
        this.maneuver = maneuver;
        this.baseManeuver = baseManeuver;
        this.extraDistance = extraDistance;
        this.stackManeuver = stackManeuver;
        this.index = index;
    }

    public NavManeuver getManeuver() {
        return maneuver;
    }

    public NavManeuver getBaseManeuver() {
        return baseManeuver;
    }

    public double getExtraDistance() {
        return extraDistance;
    }

    public NavManeuver getStackManeuver() {
        return stackManeuver;
    }

    public int getIndex() {
        return index;
    }
}
