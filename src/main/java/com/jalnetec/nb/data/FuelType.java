package com.jalnetec.nb.data;

/**
 * This class represent the information for one FuelType: the fuel name, such as "regular unleaded" or "diesel",
 * available through getTypeName, a fuel type code, available through getTypeCode, and a brand name.
 * 
 */
public class FuelType {
    /**
     * All three values stay null until their setters are called.
     */
    private String typeCode;

    private String typeName;

    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    /**
     * Returns the TypeCode.
     * 
     * @return String The fuel type code.
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Returns the fuel name for this fuel type.
     * 
     * @return String The fuel name.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
