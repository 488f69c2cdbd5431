/*
 * Declares read-only accessors for announcement timing settings: double values for the turn,
 * prepare and continue phases and their gaps, and boolean switches for guidance-point,
 * stacked-sound, lane and destination features.
 */
package com.jalnetec.nb.navigation;

public interface AnnounceTimingData {
    public double getTurn();

    public double getPrepare();

    public double getPrepareLength();

    public double getTurnLength();

    public double getTurnGap();

    public double getPrepareGap();

    public double getContinueGap();

    public boolean isPrepareGuidancePointUsed();

    public boolean isTurnGuidancePointUsed();

    public boolean isGuidancePointGlobalEnable();

    public boolean isStackSoundUsed();

    public boolean isTurnLaneGuidanceEnable();

    public boolean shouldPrepareSkip();

    public boolean isTurnDestinationEnable();
}
