package com.jalnetec.nb.data;

import java.util.Vector;

/**
 * This class represent the place which offer fuel service. It contains one or more Fuel objects.
 * 
 */
public class FuelPlace extends Place {
    /**
     * Fuels keep insertion order; an index outside 0..count-1 throws from elementAt.
     */
    protected Vector fuels = new Vector();

    public void addFuel(Fuel f) {
        fuels.addElement(f);
    }

    /**
     * Returns the Fuel object for the specified index.
     * 
     * @param index
     *            The index of the Fuel.
     * @return The Fuel object at specified index.
     * @throws IndexOutOfBoundsException
     *             If <code>index</code> is invalid.
     */
    public Fuel getFuel(int index) throws IndexOutOfBoundsException {
        return (Fuel) fuels.elementAt(index);
    }

    /**
     * Returns the number of fuels contained in this place.
     * 
     * @return The number of fuels.
     */
    public int getFuelCount() {
        return fuels.size();
    }
}
