package com.jalnetec.nb.navigation;

import com.jalnetec.pal.gps.GPSPosition;

import java.util.Vector;

/**
 * GPS Position history record. It selects and records the latest GPS position and the latest position with good
 * heading.
 */
public class GPSHistory {

    /**
     * Age limit for the last good-heading fix, in the same units as GPSPosition.getTime().
     */
    private static final int STALE_AFTER = 300;

    private GPSPosition latestFix;

    private GPSPosition lastHeadingFix;

    private boolean hasLatest;

    private boolean hasHeadingFix;

    private boolean headingGood;

    private long latestTime;

    private double headingThreshold;

    public GPSHistory(double accuracyThreshold) {
        headingThreshold = accuracyThreshold;
        clear();
    }

    /**
     * A deep copy: the fixes are copied, so clearing one history does not affect the other.
     */
    public GPSHistory(GPSHistory other) {
        clear();
        headingThreshold = other.headingThreshold;

        if (other.latestFix != null) {
            latestFix = other.latestFix.copy();
            hasLatest = other.hasLatest;
            latestTime = other.latestTime;
        }
        if (other.lastHeadingFix != null) {
            lastHeadingFix = other.lastHeadingFix.copy();
            hasHeadingFix = other.hasHeadingFix;
        }
        headingGood = other.headingGood;
    }

    /**
     * add GPS Position to History
     * 
     * @param gps
     *            - GPS Position to add
     */
    public void addPosition(GPSPosition gps) {
        // The caller's object is stored, not a copy. clear() later mutates it in place.
        latestFix = gps;

        hasLatest = true;
        // Wall-clock seconds, used only by getValidFixFromHistory().
        latestTime = System.currentTimeMillis() / 1000;

        if (latestFix.isHeadingGood(headingThreshold)) {
            // Both fields now reference the same object.
            lastHeadingFix = latestFix;
            hasHeadingFix = true;
            headingGood = true;
        }
        else {
            headingGood = false;

            if (lastHeadingFix != null) {
                // A good-heading fix older than STALE_AFTER relative to the newest fix is dropped.
                if (latestFix.getTime() > lastHeadingFix.getTime() + STALE_AFTER) {
                    lastHeadingFix.clear();
                    hasHeadingFix = false;
                }
            }
        }
    }

    /**
     * Clear all fixes in the history
     */
    public void clear() {
        if (latestFix != null) {
            latestFix.clear();
        }
        hasLatest = false;
        latestTime = 0;

        if (lastHeadingFix != null) {
            lastHeadingFix.clear();
        }
        hasHeadingFix = false;
        headingGood = false;
    }

    /**
     * Creates a copy of this history.
     * 
     * @return A GPSHistory object which has the same records as original.
     */
    public GPSHistory copy() {
        return new GPSHistory(this);
    }

    /**
     * get current GPS History vector
     * 
     * @return - Array of GPS position in current history
     */
    public Vector getFixHistory() {
        Vector fixes = new Vector(2);

        if (hasLatest) {
            fixes.addElement(latestFix);
        }
        // The heading fix is only added when the latest fix lacks a good heading. Otherwise it is
        // the same object and would appear twice.
        if (hasHeadingFix && !headingGood) {
            fixes.addElement(lastHeadingFix);
        }
        return fixes;
    }

    /**
     * get the latest GPS position with valid heading in history
     * 
     * @return - valid GPS Position with most recent time stamp and good heading
     */
    public GPSPosition getLastHeadingFix() {
        return hasHeadingFix ? lastHeadingFix : null;
    }

    /**
     * get history's latest GPS Position
     * 
     * @return - GPSPosition of latest in history regardless of heading accuracy
     */
    public GPSPosition getLatest() {
        return hasLatest ? latestFix : null;
    }

    /**
     * Retrieve the latest GPSPosition from history if it was added less than maxAge seconds ago.
     * 
     * @param maxAge
     *            - maximum age in seconds, -1 for no limit
     * @return - Latest position from history if it is still valid, null otherwise
     */
    public GPSPosition getValidFixFromHistory(int maxAge) {
        long now = System.currentTimeMillis() / 1000;
        // A maxAge of -1 disables the age check. Ages are whole seconds, e.g. added at 100 s and
        // checked at 104 s with maxAge 5 is valid.
        boolean valid = (latestFix != null) && hasLatest && ((maxAge == -1) || ((now - latestTime) < maxAge));
        return valid ? latestFix : null;
    }
}
