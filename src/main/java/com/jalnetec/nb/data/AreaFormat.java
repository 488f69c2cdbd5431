/*
 * Holds one display rule for areas: a priority range, masks of area types to include and exclude,
 * an outline color and a color. The type constants repeat DataArea's bit values, so masks built
 * from them line up with DataArea.type.
 */
package com.jalnetec.nb.data;

public class AreaFormat {
    /**
     * Bounds of the priority scale. The constructor does not check its arguments against them.
     */
    public static final int PRIORITY_MIN = 1;
    public static final int PRIORITY_MAX = 7;
    public static final int AREA_TYPE_NONE = DataArea.AREA_TYPE_NONE;
    public static final int AREA_TYPE_BUILDING = DataArea.AREA_TYPE_BUILDING;
    public static final int AREA_TYPE_INTERIOR = DataArea.AREA_TYPE_INTERIOR;
    public static final int AREA_TYPE_WATER = DataArea.AREA_TYPE_WATER;
    public static final int AREA_TYPE_CAMPUS = DataArea.AREA_TYPE_CAMPUS;
    public static final int AREA_TYPE_PARKS = DataArea.AREA_TYPE_PARKS;
    public static final int AREA_TYPE_GEOPOLITICAL = DataArea.AREA_TYPE_GEOPOLITICAL;
    /**
     * -1 has every bit set, so used as a mask it matches any type.
     */
    public static final int AREA_TYPE_ALL = -1;
    public int priority_min;
    public int priority_max;
    public int types_include;
    public int types_exclude;
    public int outline_color;
    public int color;

    public AreaFormat(int priority_min, int priority_max, int types_include, int types_exclude, int outline_color,
            int color) {
        this.priority_min = priority_min;
        this.priority_max = priority_max;
        this.types_include = types_include;
        this.types_exclude = types_exclude;
        this.outline_color = outline_color;
        this.color = color;
    }
}
