/*
 * Plain holder for a place's name, address, city, type codes, level, count and selection state,
 * tied to a PdeInfo parent.
 */
package com.jalnetec.pal.android.gps;

public class PlaceRecord {
    public PdeInfo parent;
    public String name;
    public String address;
    public String city;
    public int typeCode;
    public int subtypeCode;
    public int level;
    public int count;
    public boolean selected;

    /**
     * Copies field by field without calling super.clone; parent is shared, not copied, and the
     * strings are shared references.
     */
    @Override
    public PlaceRecord clone() {
        PlaceRecord objClone = new PlaceRecord();
        objClone.name = name;
        objClone.address = address;
        objClone.city = city;
        objClone.typeCode = typeCode;
        objClone.subtypeCode = subtypeCode;
        objClone.level = level;
        objClone.count = count;
        objClone.parent = parent;
        objClone.selected = selected;
        return objClone;
    }

    /**
     * Compares address, city, type and subtype codes, level, count and selected; name and parent
     * are ignored, so records differing only in name are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof PlaceRecord) {
            result = true;
            PlaceRecord other = (PlaceRecord) obj;
            
            if(other.address.equals(address) == false) {
                result = false;
            }
            
            if(other.city.equals(city) == false) {
                result = false;
            }
            
            if(other.typeCode != typeCode) {
                result = false;
            }
            
            if(other.subtypeCode != subtypeCode) {
                result = false;
            }
            
            if(other.level != level) {
                result = false;
            }
            
            if(other.count != count) {
                result = false;
            }
            
            if(other.selected != selected) {
                result = false;
            }
        }
        return result;
    }
}
