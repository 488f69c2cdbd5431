package com.jalnetec.nb.navigation;

/**
 * Adds the raw parsed integer fields behind the mapped character arrays.
 */
public interface LaneGuidanceItemInternal  extends LaneGuidanceItem  {

   

    /**
     * @return the intDividers
     */
    public int getIntDividers();

    /**
     * @return the intHighlighted
     */
    public int getIntHighlighted();

    /**
     * @return the intLaneTypes
     */
    public int getIntLaneTypes();

    /**
     * @return the intNonHighlighted
     */
    public int getIntNonHighlighted();

}
