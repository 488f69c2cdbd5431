package com.jalnetec.nb.data;

public class FuelPOI extends POI {
    /**
     * The fuel place for this object.
     */
    protected FuelPlace fuelPlace;

    /**
     * Constructs a FuelPOI object with an fuel place of <code>place</code> and <code>distance</code> from the results
     * origin point..
     * 
     * @param fp
     *            The fuel place for this POI.
     * @param distance
     *            The distance from the origin point to this POI.
     */
    public FuelPOI(FuelPlace fp, double distance) {
        // The constructor and setFuelPlace both register the place with POI, so fuelPlace and the
        // base place stay the same object.
        super(fp, distance);
        setFuelPlace(fp);
    }

    /**
     * Returns the fuel place that contains all the details of this point of interest.
     * 
     * @return FuelPlace A place object.
     */
    public FuelPlace getFuelPlace() {
        return fuelPlace;
    }

    /**
     * Returns the place that contains all the details of this point of interest.
     * 
     * @return Place A place object.
     */
    public Place getPlace() {
        return super.getPlace();
    }

    /**
     * Sets the place of this point of interest.
     * 
     * @param fp
     *            A new fuel place.
     */
    public void setFuelPlace(FuelPlace fp) {
        // Keeps the typed field and the base place in step; setting only one would make
        // getFuelPlace and getPlace disagree.
        fuelPlace = fp;
        setPlace(fp);
    }

}
