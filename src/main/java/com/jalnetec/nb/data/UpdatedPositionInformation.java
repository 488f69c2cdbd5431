/*
 * Groups the position state used together: the real fix, the last fix sent as an update, a vector
 * of extrapolated positions, and a count of backward events. Each reference starts null and the
 * count starts at zero until set.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class UpdatedPositionInformation {
    
    private int backwardHappenings;
    
    private UpdatePositionImpl realPosition;  
    
    private UpdatePositionImpl lastUpdatePosition;
    
    private Vector extrapolatedPositionLine;  
    
    /**
     * Each call adds one, and the count only returns to zero through resetBackwardHappenings.
     */
    public void backwardHappened(){
        backwardHappenings++;
    }

    public int getBackwardHappenings() {
        return backwardHappenings;
    }

    /**
     * Returns the stored Vector itself, so any change the caller makes shows up through this
     * object.
     */
    public Vector getExtrapolatedPositionLine() {
        return extrapolatedPositionLine;
    }

    public UpdatePositionImpl getLastUpdatePosition() {
        return lastUpdatePosition;
    }

    public UpdatePositionImpl getRealPosition() {
        return realPosition;
    }

    public void resetBackwardHappenings() {
        this.backwardHappenings = 0;
    }

    public void setExtrapolatedPositionLine(Vector extrapolatedPositionLine) {
        this.extrapolatedPositionLine = extrapolatedPositionLine;
    }

    public void setLastUpdatePosition(UpdatePositionImpl lastUpdatePosition) {
        this.lastUpdatePosition = lastUpdatePosition;
    }

    public void setRealPosition(UpdatePositionImpl realPosition) {
        this.realPosition = realPosition;
    }

}
