/*
 * Holds the mutable state behind navigation announcements: flags for which prompts have played,
 * traffic region and incident references, speed limit regions, the current audio and the time the
 * last playback finished. Callers read and write each value through its plain getter and setter.
 * copy carries part of the state over from another instance, and resetTrafficAnnouncementState
 * clears the traffic references. Nothing here synchronizes access, so one thread should own an
 * instance.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.SpeedLimitRegion;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.internal.data.TrafficRegionData;

/**
 * This class represents the object to hold and maintain the current announcement state, it can be used by derived class 
 * to control and update lifetime of the announcement state values. It is designed to be updated and accessed only by 
 * internal logic, user should not update fields in this object. This object is not thread safe and some methods are not 
 * expected to be called by users. 
 */
public class AnnouncementState
{
    private boolean         continuePlayed;
    private boolean         prepPlayed;
    private boolean         instructPlayed;
    private boolean         instructOnNext;
    private boolean         noRecalcMessage;
    private boolean         initialTrafficAnnounced;
    private boolean         updateTrafficAnnouncementAvailable;
    /**
     * The three traffic references below are the ones resetTrafficAnnouncementState nulls; copy
     * does not transfer any of them.
     */
    private TrafficIncidentPlace       incidentPlace;
    private TrafficRegionData congestionDataTrafficRegion;
    private TrafficRegionData inCongestionDataTrafficRegion;
    /**
     * Neither speed limit region is touched by copy or by the traffic reset, so each keeps its
     * value until its setter is called.
     */
    private SpeedLimitRegion     zoneAlertRegion;
    private SpeedLimitRegion     speedingRegion;
    private NavAudio audioData;
    /**
     * Stored and returned as given without interpretation, and it stays zero until set or copied.
     */
    private long lastPlayDoneTime;

    /**
     * The trip argument is not used, so a new instance starts with every flag false, every
     * reference null and lastPlayDoneTime at zero.
     */
    public AnnouncementState(ITrip trip)
    {
    }
    
    /* copy member fields from the source object into this one, this is a shallow copy */
    public void copy(AnnouncementState source)
    {
        // Eight fields are taken from source: six flags, audioData and lastPlayDoneTime.
        // continuePlayed, the traffic references and the speed limit regions keep this object's
        // own values. audioData is assigned by reference, so both states point at the same
        // NavAudio afterwards.
        initialTrafficAnnounced = source.initialTrafficAnnounced;
        prepPlayed = source.prepPlayed;
        instructPlayed = source.instructPlayed;
        instructOnNext = source.instructOnNext;
        noRecalcMessage = source.noRecalcMessage;
        updateTrafficAnnouncementAvailable = source.updateTrafficAnnouncementAvailable;
        audioData = source.audioData;
        lastPlayDoneTime = source.lastPlayDoneTime;

    }
    
    public NavAudio getAudioData()
    {
        return audioData;
    }

    public TrafficRegionData getCongestionDataTrafficRegion()
    {
        return congestionDataTrafficRegion;
    }

    public TrafficRegionData getInCongestionDataTrafficRegion()
    {
        return inCongestionDataTrafficRegion;
    }

    public TrafficIncidentPlace getIncidentPlace()
    {
        return incidentPlace;
    }

    public long getLastPlayDoneTime()
    {
        return lastPlayDoneTime;
    }

    public SpeedLimitRegion getSpeedingRegion()
    {
        return speedingRegion;
    }

    public SpeedLimitRegion getZoneAlertRegion()
    {
        return zoneAlertRegion;
    }

    public boolean isContinuePlayed()
    {
        return continuePlayed;
    }

    public boolean isInitialTrafficAnnounced()
    {
        return initialTrafficAnnounced;
    }

    public boolean isInstructOnNext()
    {
        return instructOnNext;
    }

    public boolean isInstructPlayed()
    {
        return instructPlayed;
    }

    public boolean isNoRecalcMessage()
    {
        return noRecalcMessage;
    }

    public boolean isPrepPlayed()
    {
        return prepPlayed;
    }

    public boolean isUpdateTrafficAnnouncementAvailable()
    {
        return updateTrafficAnnouncementAvailable;
    }

    /* reset all traffic related member field to original state */
    public void resetTrafficAnnouncementState()
    {
        // Only the three traffic references are nulled; initialTrafficAnnounced and
        // updateTrafficAnnouncementAvailable keep their values, so callers that need them cleared
        // must use their setters.
        congestionDataTrafficRegion = null;
        inCongestionDataTrafficRegion = null;
        incidentPlace = null;
    }

    public void setAudioData(NavAudio audioData)
    {
        this.audioData = audioData;
    }

    public void setCongestionDataTrafficRegion(
            TrafficRegionData congestionDataTrafficRegion)
    {
        this.congestionDataTrafficRegion = congestionDataTrafficRegion;
    }

    public void setContinuePlayed(boolean continuePlayed)
    {
        this.continuePlayed = continuePlayed;
    }

    public void setInCongestionDataTrafficRegion(
            TrafficRegionData inCongestionDataTrafficRegion)
    {
        this.inCongestionDataTrafficRegion = inCongestionDataTrafficRegion;
    }

    public void setIncidentPlace(TrafficIncidentPlace incidentPlace)
    {
        this.incidentPlace = incidentPlace;
    }

    public void setInitialTrafficAnnounced(boolean initialTrafficAnnounced)
    {
        this.initialTrafficAnnounced = initialTrafficAnnounced;
    }

    public void setInstructOnNext(boolean instructOnNext)
    {
        this.instructOnNext = instructOnNext;
    }

    public void setInstructPlayed(boolean instructPlayed)
    {
        this.instructPlayed = instructPlayed;
    }

    public void setLastPlayDoneTime(long lastPlayDoneTime)
    {
        this.lastPlayDoneTime = lastPlayDoneTime;
    }

    public void setNoRecalcMessage(boolean noRecalcMessage)
    {
        this.noRecalcMessage = noRecalcMessage;
    }

    public void setPrepPlayed(boolean prepPlayed)
    {
        this.prepPlayed = prepPlayed;
    }

    public void setSpeedingRegion(SpeedLimitRegion speedingRegion)
    {
        this.speedingRegion = speedingRegion;
    }

    public void setUpdateTrafficAnnouncementAvailable(
            boolean updateTrafficAnnouncementAvailable)
    {
        this.updateTrafficAnnouncementAvailable = updateTrafficAnnouncementAvailable;
    }

    public void setZoneAlertRegion(SpeedLimitRegion zoneAlertRegion)
    {
        this.zoneAlertRegion = zoneAlertRegion;
    }

}
