package com.jalnetec.nb.navigation;

/**
 * Lane guidance as character arrays, one character per lane symbol.
 */
public interface LaneGuidanceItem{

    /**
     * Indicates which lanes are “good” for the maneuver.
     * 
     * @return
     */
    public char[] getHighlighted();
    
    /**
     * Indicates alternative lanes.
     * 
     * @return
     */
    public char[] getNonHighlighted();
}
