/*
 * Collects avoids in a Vector that starts empty and only grows. getDetourAvoids returns that live
 * Vector, so a caller sees later additions, and its own edits change this object.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DetourAvoid;

import java.util.Vector;

/**
 * The sections of the current route that a detour request asks the routing engine to avoid,
 * one <code>DetourAvoid</code> each, in the order they were added.
 */
public class DetourParameters {

    private Vector detourAvoids = new Vector();

    public DetourParameters() {
    }

    public void addDetourAvoid(DetourAvoid avoid) {
        // Appends as given; duplicates and null are kept, since Vector.addElement accepts both.
        detourAvoids.addElement(avoid);
    }

    public Vector getDetourAvoids() {
        return detourAvoids;
    }
}
