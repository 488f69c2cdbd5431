/*
 * Holds one queued voice announcement: its audio file names, a byte type code and an optional
 * payload. It maps the type to a playback priority and, once playback ends, marks the payload or
 * the shared AnnouncementState so the same item is not announced again. The player is expected to
 * call onAudioStarted and then onAudioPlayed. The constructor captures trip distance and
 * wall-clock time so onAudioPlayed can log how long and how far the vehicle went between creation
 * and playback.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.SpeedCameraPlace;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.nb.navigation.AnnouncementState;
import com.jalnetec.nb.navigation.NavAudio;

import java.util.Enumeration;
import java.util.Vector;

public class AnnouncementAudio implements NavAudio
{
  /**
   * The payload's class depends on announcementType: a Vector of TrafficRegionData for 31 and 32,
   * a TrafficIncidentPlace for 33, a SpeedCameraPlace for 20, and a SpeedLimitZone for 10 and 11.
   * It may be null.
   */
  private Object playbackData;
  private boolean inProgress;
  private boolean donePlaying;
  private Vector audioFileNames;
  private byte announcementType;
  private AnnouncementState state;
  private NavigationStateImpl guidanceInfo;
  /**
   * Captured at construction and used only for QA timing; stays 0 when guidanceInfo is null.
   */
  private double startDistance;
  private long startTime;

  public AnnouncementAudio(Vector audioFileNames, byte announcementType, AnnouncementState state, NavigationStateImpl guidanceInfo)
  {
    this.audioFileNames = audioFileNames;
    this.announcementType = announcementType;
    this.state = state;
    this.guidanceInfo = guidanceInfo;

    if (BuildConfig.DEBUG) {
      Debug.log("Announcement " + audioFileNames, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
    }
    if (guidanceInfo != null) {
      startDistance = guidanceInfo.getDistanceFromStartofTrip();
    }
    startTime = System.currentTimeMillis();
  }

  public Object getPlaybackData() {
    return playbackData;
  }

  public void setPlaybackData(Object playbackData) {
    this.playbackData = playbackData;
  }

  /**
   * Type 0 to 8 gives 1, 20 and 21 give 2, the traffic codes 30 to 34 give 3, and 10 and 11 give
   * 4. Any other code gives 0. For example, type 32 returns 3 and type 9 returns 0.
   */
  public byte getPriority()
  {
    byte priority;
    switch (getAnnouncementType()) {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
      priority = 1;
      break;
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
      priority = 3;
      break;
    case 20:
    case 21:
      priority = 2;
      break;
    case 10:
    case 11:
      priority = 4;
      break;
    default:
      priority = 0;
    }

    return priority;
  }

  @Override
  public byte getAnnouncementType()
  {
    return announcementType;
  }

  @Override
  public Enumeration getAudioFileNames()
  {
    // Returns a fresh enumeration over the vector passed to the constructor, which must not be
    // null.
    return audioFileNames.elements();
  }

  @Override
  public boolean isDonePlaying() {
    return donePlaying;
  }

  @Override
  public boolean isInProgress()
  {
    return inProgress;
  }

  @Override
  public boolean isTrafficAnnouncement()
  {
    byte type = getAnnouncementType();
    // These are the same five codes that getPriority ranks as 3.
    return (type == 31 ) || (type == 32 ) || (type == 33 ) || (type == 30 ) || (type == 34 );
  }

  @Override
  public void onAudioPlayed()
  {
    try
    {
      if (BuildConfig.DEBUG) {
        Debug.log("On Audio Played " + NavHelper.getAnnouncementName(announcementType), Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
      }

      // A payload of the wrong class throws ClassCastException, and so does a null state for types
      // 30 and 34; the outer catch logs the exception.
      switch (announcementType) {
      case 30:
        state.setInitialTrafficAnnounced(true);
        break;
      case 31:
        if (playbackData != null) {
          Vector regionData = (Vector)playbackData;
          int rdSize = regionData.size();
          for (int i = 0; i < rdSize; i++) {
            TrafficRegionData rd = (TrafficRegionData)regionData.elementAt(i);
            if (BuildConfig.DEBUG) {
              Debug.log(NavHelper.getAnnouncementName(announcementType) + " " + rd, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
            }

            // Every region in the list is flagged old once it has been spoken.
            rd.setOld(true);
          }
        }
        break;
      case 33:
        if (playbackData != null) {
          if (BuildConfig.DEBUG) {
            Debug.log(NavHelper.getAnnouncementName(announcementType) + " " + (TrafficIncidentPlace)playbackData, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
          }

          ((TrafficIncidentPlace)playbackData).announced = true;
        }
        break;
      case 34:
        state.setUpdateTrafficAnnouncementAvailable(false);
        break;
      case 32:
        if (playbackData != null) {
          Vector regionData = (Vector)playbackData;
          int rdSize = regionData.size();
          for (int i = 0; i < rdSize; i++) {
            TrafficRegionData rd = (TrafficRegionData)regionData.elementAt(i);
            if (BuildConfig.DEBUG) {
              Debug.log(NavHelper.getAnnouncementName(announcementType) + " " + rd, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
            }

            rd.setOld(true);
            // Type 32 also flags each region as updated, on top of the old flag that type 31 sets.
            rd.setUpdated(true);
          }
        }
        break;
      case 20:
        if (playbackData != null) {
          if (BuildConfig.DEBUG) {
            Debug.log(NavHelper.getAnnouncementName(announcementType) + " " + (SpeedCameraPlace)playbackData, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
          }

          ((SpeedCameraPlace)playbackData).isAnnounced = true;
        }
        break;
      case 10:
        if (playbackData != null) {
          if (BuildConfig.DEBUG) {
            Debug.log(NavHelper.getAnnouncementName(announcementType) + " " + (SpeedLimitZone)playbackData, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
          }

          ((SpeedLimitZone)playbackData).confirmSecondary();
        }
        break;
      case 11:
        if (playbackData != null) {
          if (BuildConfig.DEBUG) {
            Debug.log(NavHelper.getAnnouncementName(announcementType) + " " + (SpeedLimitZone)playbackData, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
          }

          ((SpeedLimitZone)playbackData).confirmPrimary();
        }
      }

      if (BuildConfig.QA_LOGGING) {
        double turnRemainDistance = -1.0D;
        double playDistance = -1.0D;
        double timePlayedFromRequested = -1.0D;
        long now = System.currentTimeMillis();
        long durationFromRequested = now - startTime;
        // Converts milliseconds to seconds; for example, 2500 ms since construction logs 2.5.
        timePlayedFromRequested = durationFromRequested / 1000.0D;
        if (guidanceInfo != null) {
          try {
            turnRemainDistance = guidanceInfo.getTurnRemainDistance();
            double distFromStartNow = guidanceInfo.getDistanceFromStartofTrip();
            // Distance travelled since construction; it stays -1 when guidanceInfo is null or the
            // lookup throws.
            playDistance = distFromStartNow - startDistance;
          } catch (Exception ex) {
            Debug.log("Fail to get playDistance");
            Debug.log(ex);
          }
        }

        QALogger.logGuidancePlayed2((byte)0, getPriority(), turnRemainDistance, timePlayedFromRequested, playDistance, audioFileNames);
      }
    }
    catch (Exception ex) {
      Debug.log(ex, Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_WARNING);
    } finally {
      // Runs even after an exception. It clears the state's current-audio slot only if the slot
      // still refers to this object, so a newer announcement already installed there is kept, and
      // it records the finish time.
      if ((state != null) && (state.getAudioData() == this)) {
        state.setAudioData(null);
        state.setLastPlayDoneTime(System.currentTimeMillis());
      }

      // Set last, so isDonePlaying turns true only after the state has been released.
      donePlaying = true;
    }
  }

  @Override
  public void onAudioStarted()
  {
    inProgress = true;
  }
}
