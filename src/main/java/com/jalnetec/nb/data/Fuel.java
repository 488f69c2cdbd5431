package com.jalnetec.nb.data;

/**
 * This class represent the information for one fuel type.
 * 
 */
public class Fuel {
    /**
     * Specifies that the unit of FuelUnit is in gallon.
     */
    public static final short UNIT_GALLON = 1;

    /**
     * Specifies that the unit of FuelUnit is in litres.
     */
    public static final short UNIT_LITRES = 2;

    private boolean average;

    private boolean low;

    /**
     * Stays 0 until setFuelUnit is called, which is neither UNIT_GALLON nor UNIT_LITRES.
     */
    private short fuelUnit;

    private FuelType fuelType;

    private Price fuelPrice;

    /**
     * Returns the fuel price.
     * 
     * @return Price The fuel price or null is not available.
     */
    public Price getFuelPrice() {
        return fuelPrice;
    }

    /**
     * Return the fuel type
     * 
     * @return FuelType The information for the fuel type.
     */
    public FuelType getFuelType() {
        return fuelType;
    }

    /**
     * Returns the fuel unit of this fuel type. The possible values are UNIT_GALLON,UNIT_LITRES.
     * 
     * @return short The fuel unit.
     */
    public short getFuelUnit() {
        return fuelUnit;
    }

    public boolean isAverage() {
        return average;
    }

    public boolean isLow() {
        return low;
    }

    public void setAverage(boolean average) {
        this.average = average;
    }

    public void setFuelPrice(Price fuelPrice) {
        this.fuelPrice = fuelPrice;
    }

    public void setFuelType(FuelType ft) {
        this.fuelType = ft;
    }

    public void setFuelUnit(String fuelUnit) {
        // Only "g" in any case means gallons; every other value, including empty, means litres. A
        // null argument throws NullPointerException.
        this.fuelUnit = fuelUnit.equalsIgnoreCase("g") ? UNIT_GALLON : UNIT_LITRES;
    }

    public void setLow(boolean low) {
        this.low = low;
    }

}
