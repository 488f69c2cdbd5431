/*
 * Describes one lane-guidance item: four integer codes parsed from a data node, and the
 * highlighted and non-highlighted lane characters derived from them. The constructor parses the
 * codes and builds a LaneItemCondition from the lane-type, highlighted and non-highlighted codes.
 * It looks up the characters for that condition in LaneItemMapping. For HOV lanes it then appends
 * HOV characters from HovItemMapping to the non-highlighted set. The setters let each value be
 * replaced afterwards.
 */
package com.jalnetec.nb.navigation;

import sdk.DataNode;

public class LaneGuidanceItemImpl implements LaneGuidanceItem, LaneGuidanceItemInternal{

    /**
     * The -1 defaults are replaced by the parser's values in the constructor.
     */
    private int intNonHighlighted = -1;

    private int intHighlighted = -1;

    private int intDividers = -1;

    private int intLaneTypes = -1;

    private char[] nonHighlighted;
    
    private char[] highlighted;



    public LaneGuidanceItemImpl(DataNode data, LaneItemMapping mapping, HovItemMapping hovMapping) {
        LaneGuidanceItemParser parser = new LaneGuidanceItemParser(); 
        parser.parseTps(data);
        intNonHighlighted = parser.getIntNonHighlighted();
        intHighlighted = parser.getIntHighlighted();
        intDividers = parser.getIntDividers();
        intLaneTypes = parser.getIntLaneTypes();                
        // The divider code is kept but takes no part in the lookup.
        LaneItemCondition condition = new LaneItemCondition(intLaneTypes, intHighlighted,
                                                            intNonHighlighted);
        LaneItemValue value = mapping.mapping(condition);
        // With no mapping entry, both character arrays stay null.
        if (value != null) {
            highlighted = value.getHighlighted();
            nonHighlighted = value.getNonHighlighted();
            if(condition.isHovLane()){
                // Each whole character string is looked up as one key, not character by character.
                String hovHighlighted = hovMapping.mapping(new String(highlighted));
                String hovNonHighlighted = hovMapping.mapping(new String(nonHighlighted));
                // Example: non-highlighted "ab" with HOV results "X" and "X" becomes "abX"; with
                // "X" and "Y" it becomes "abXY". The highlighted array is never changed.
                if(hovHighlighted != null && hovNonHighlighted != null){
                    if(hovHighlighted.equals(hovNonHighlighted)){
                        nonHighlighted =(new String(nonHighlighted) + hovHighlighted).toCharArray();
                    }else{
                        nonHighlighted =(new String(nonHighlighted) + hovHighlighted + hovNonHighlighted).toCharArray();
                    }
                }else if(hovHighlighted != null){
                    // When only one side maps, just that side's HOV characters are appended.
                    nonHighlighted =(new String(nonHighlighted) + hovHighlighted).toCharArray();
                }else if(hovNonHighlighted != null){
                    nonHighlighted =(new String(nonHighlighted) + hovNonHighlighted).toCharArray();
                }                    
            }
        } 
    }


    /* (non-Javadoc)
     * @see com.jalnetec.nb.navigation.LaneGuidanceItem#getHighlighted()
     */
    @Override
    public char[] getHighlighted() {
        return highlighted;
    }

    /* (non-Javadoc)
     * @see com.jalnetec.nb.navigation.LaneGuidanceItemInternal#getIntDividers()
     */
    @Override
    public int getIntDividers() {
        return intDividers;
    }



    /* (non-Javadoc)
     * @see com.jalnetec.nb.navigation.LaneGuidanceItemInternal#getIntHighlighted()
     */
    @Override
    public int getIntHighlighted() {
        return intHighlighted;
    }



    /* (non-Javadoc)
     * @see com.jalnetec.nb.navigation.LaneGuidanceItemInternal#getIntLaneTypes()
     */
    @Override
    public int getIntLaneTypes() {
        return intLaneTypes;
    }



    /* (non-Javadoc)
     * @see com.jalnetec.nb.navigation.LaneGuidanceItemInternal#getIntNonHighlighted()
     */
    @Override
    public int getIntNonHighlighted() {
        return intNonHighlighted;
    }



    /* (non-Javadoc)
     * @see com.jalnetec.nb.navigation.LaneGuidanceItem#getNonHighlighted()
     */
    @Override
    public char[] getNonHighlighted() {
        // Includes any HOV characters appended in the constructor.
        return nonHighlighted;
    }



    /**
     * @param highlighted the highlighted to set
     */
    public void setHighlighted(char[] highlighted) {
        // Stores the given array itself, so later changes the caller makes to it show through.
        this.highlighted = highlighted;
    }



    /**
     * @param intDividers the intDividers to set
     */
    public void setIntDividers(int intDividers) {
        this.intDividers = intDividers;
    }



    /**
     * @param intHighlighted the intHighlighted to set
     */
    public void setIntHighlighted(int intHighlighted) {
        this.intHighlighted = intHighlighted;
    }



    /**
     * @param intLaneTypes the intLaneTypes to set
     */
    public void setIntLaneTypes(int intLaneTypes) {
        this.intLaneTypes = intLaneTypes;
    }



    /**
     * @param intNonHighlighted the intNonHighlighted to set
     */
    public void setIntNonHighlighted(int intNonHighlighted) {
        this.intNonHighlighted = intNonHighlighted;
    }



    /**
     * @param nonHighlighted the nonHighlighted to set
     */
    public void setNonHighlighted(char[] nonHighlighted) {
        this.nonHighlighted = nonHighlighted;
    }



    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Arrays.toString prints a null array as "null".
        return "LaneGuidanceItemImpl [nonHighlighted=" + java.util.Arrays.toString(nonHighlighted)
               + ", highlighted="
               + java.util.Arrays.toString(highlighted) + ", intNonHighlighted="
               + intNonHighlighted + ", intHighlighted=" + intHighlighted
               + ", intDividers=" + intDividers + ", intLaneTypes="
               + intLaneTypes + "]";
    }

}
