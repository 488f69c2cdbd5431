/*
 * Decides when and which voice announcements to play during navigation, and hands them to the
 * listener. process is the per-fix entry point: it caches objects from the NavTrip, then in one
 * pass tries maneuver instructions, speed-limit alerts, speed-camera warnings and traffic
 * announcements. The last three run only when no audio is pending or the pending audio has
 * finished. Each path primes the shared NavigationState2 context, asks the VoiceGuidanceBuilder
 * for a list of audio keys, and passes it to playAudio. playAudio expands the keys through the
 * audio text table and replaces the pending audio only when the new type value is lower. announce
 * and playWithPos serve explicit requests, and destroy drops the cached references.
 */
package com.jalnetec.nb.navigation;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Hashtable;
import java.util.Vector;

import sdk.AnnouncementAudio;
import sdk.AudioInstructionState2;
import sdk.DebugLog;
import sdk.NBInternal;
import sdk.NavHelper;
import sdk.NavRouteInfo;
import sdk.NavTrip;
import sdk.NavigationContext;
import sdk.NavigationState2;
import sdk.NavigationStateImpl;
import sdk.RouteTrafficInformation;
import sdk.SpeedCameraState;
import sdk.SpeedLimitZone;
import sdk.VoiceGuidanceBuilder;

public class AnnouncementProcessor extends NavProcessor {
    /**
     * UNKNOWN is the starting play type in playInstructions; while it stays UNKNOWN, no played
     * flag is set in the announcement state.
     */
    private static final int UNKNOWN       = -1;
    private static final int STATE_NONE    = 0;
    private static final int STATE_ONE     = 1;
    private static final int STATE_TWO     = 2;

    /**
     * Session-derived fields, filled by updateSessionState; they stay null until announce or
     * process supplies a NavTrip, and destroy clears them again.
     */
    private NavTrip              navigationSession;
    private NavigationStateImpl  navigationState;
    private NavRouteInfo         routeInfo;
    /**
     * The session's route manager, used as a mutable scratch context: every announce path sets its
     * index and flags before calling the builder and resets them afterwards.
     */
    private NavigationState2 announcementContext;
    private AnnouncementState    announceState;

    private VoiceGuidanceBuilder voiceDataProvider;
    private AnnouncementListener listener;
    /**
     * Maps audio keys to text; used to concatenate sound lists, to compute play time, and as the
     * context attributes installed by announce.
     */
    private Hashtable            audioTextTable;

    /**
     * Only the builder, listener and text table are set here; the session fields stay null until
     * announce or process runs.
     */
    AnnouncementProcessor(NavigationContext context,
                          VoiceGuidanceBuilder voiceBuilder,
                          AnnouncementListener listener,
                          Hashtable audioTextTable) {
        super(context);
        voiceDataProvider = voiceBuilder;
        this.listener = listener;
        this.audioTextTable = audioTextTable;
    }

    /**
     * Action point -4 maps to type 20 and -5 to type 21; any other value, including the -2 passed
     * by playInstructions, takes its type from the maneuver code.
     */
    private byte toAudioType(short manCode, int actionPoint) {
        byte result;

        if (actionPoint == -4) {
            result = 20;
        } else if (actionPoint == -5) {
            result = 21;
        } else {
            result = NavHelper.getAnnouncementType(manCode);
        }
        return result;
    }

    /**
     * Play speed camera icon warning
     *
     * @param actionPoint - action point
     */
    private void playSpeedCameraWarning(int actionPoint) {
        Vector sounds;
        if (voiceDataProvider != null) {
            // The action point (-4 or -5) goes to the builder as the index, with both trigger
            // flags false.
            sounds = voiceDataProvider.buildSoundList(
                    actionPoint,
                    navPreferences.getAudioMode(),
                    false,
                    false,
                    navPreferences.isMetric(),
                    announcementContext);

            // Clears the enabled flag after the build, as playInstruction also does, so a later
            // build does not see it still set.
            announcementContext.setEnabled(false);

            if (sounds != null) {
                byte speedCameraType;
                // Mirrors toAudioType: -4 gives type 20, and any other action point gives 21.
                if (actionPoint == -4) {
                    speedCameraType = 20;
                } else {
                    speedCameraType = 21;
                }
                Object data = null;

                // When the session has a current camera position, its camera object becomes the
                // playback data attached to the audio.
                if ((speedCameraType == 20
                        || speedCameraType == 21)
                        && navigationSession.getCameraState().getCameraPosition() != null) {
                        data = navigationSession.getCameraState().getCameraPosition().getCamera();
                }
                // Guidance source 0 and QA stage 1; playAudio may still refuse the audio if
                // something with a lower type value is pending.
                playAudio(speedCameraType, data, (byte) 0, (byte) 1, sounds);
            } else {
                QALogger.logAppState("Failed to retrieve speed camera voice data");
            }
        }
    }


	/**
	 * Play audio instruction
	 * 
	 * @param actionPoint
	 *            action point, -2 to use the current index
	 * @param manCode
	 *            navigation situation
	 * @param guidanceTrigger
	 *            what triggered the guidance
	 * @param playMode
	 *            audio play mode
	 * @param isDead
	 *            whether the announcement is played on a guidance point
	 */
    private void playInstruction(int actionPoint, short manCode, short guidanceTrigger, short playMode, boolean isDead) {
        // Leaves without touching the context when preparation (4) or instruction (5)
        // announcements are switched off in preferences, or when the play mode is 0.
        if ((manCode == 4 && !navPreferences.isAnnouncingManPrep())
                || (manCode == 5 && !navPreferences.isAnnouncingManInstruct())
                || (playMode == 0)) {
            return;
        }

        byte guidanceSource = 0;

        Vector audioTextList;

        // -2 resolves to the context's current index.
        if (actionPoint == -2) {
            actionPoint = announcementContext.getCurrentIndex();
        }

        // Before the initial route match, action point -1 is passed as -3, the same adjustment the
        // traffic and speed-limit paths make.
        if (!navigationState.isInitialRouteMatch() && actionPoint == -1) {
            actionPoint = -3;
        }

        // Primes the context: index = maneuver code, enabled only for play mode 1, active =
        // isDead; the builder also gets trigger 73 and trigger 72 as two booleans.
        announcementContext.setIndex(manCode);
        announcementContext.setEnabled(playMode == 1);
        announcementContext.setActive(isDead);
        if (voiceDataProvider != null) {

            audioTextList = voiceDataProvider.buildSoundList(actionPoint,
                    playMode,
                    guidanceTrigger == 73,
                    guidanceTrigger == 72,
                    navPreferences.isMetric(),
                    announcementContext);

            announcementContext.setEnabled(false);

            if (audioTextList != null) {
                // QA guidance source: trigger 70 gives 0, 72 gives 2, and anything else (71 or 73)
                // gives 3.
                if (guidanceTrigger == 70) {
                    guidanceSource = 0;
                } else if (guidanceTrigger == 72) {
                    guidanceSource = 2;
                } else {
                    guidanceSource = 3;
                }

                byte playAudioType = toAudioType(manCode, actionPoint);

                Object data = null;

                if ((playAudioType == 20
                        || playAudioType == 21)
                        && navigationSession.getCameraState().getCameraPosition() != null) {
                        data = navigationSession.getCameraState().getCameraPosition().getCamera();
                }

                playAudio(playAudioType, data, guidanceSource, (byte) 1, audioTextList);
            } else {
                QALogger.logAppState("Failed to retrieve voice data");
            }
        }
        // start and clearAll run even when there is no builder or no sounds, so the context is
        // reset after every attempt that passed the early return.
        announcementContext.start();
        announcementContext.clearAll();
    }

	/**
	 * Play audio traffic congestion
	 * 
	 * @param congestionRegion
	 *            congestion region
	 * @param isLetdown
	 *            whether the position is inside the congestion
	 * @param isLast
	 *            whether the announcement was requested explicitly
	 */
	private void announceCongestion(TrafficRegionData congestionRegion,
			boolean isLetdown, boolean isLast) {
		if (BuildConfig.DEBUG) {
			Debug.log("Ann. Processor : Congestion " + isLetdown,
					Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
		}

		// Nothing happens when announcing is off or no region is given.
		if (navPreferences.isAnnouncing() && congestionRegion != null) {

			// Skip regions already announced unless explicitly requested
			if (!isLast && ((!isLetdown && congestionRegion.isOld())
					|| (isLetdown && congestionRegion.isUpdated()))) {

				if (BuildConfig.DEBUG) {
					Debug.log("Congestion already announced and not user triggered, ignoring it."+ isLetdown,
							Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
				}

			}
			else {
				// Any exception from the context, builder or traffic lookup ends the call with
				// nothing played.
				try {
					// Resolves the maneuver number as the other paths do: the current index, or -3
					// when it is -1 before the initial route match.
					int manNo = announcementContext.getCurrentIndex();
					if (!navigationState.isInitialRouteMatch() && manNo == -1) {
						manNo = -3;
					}
					// Selects context index 3 when inside the congestion and 2 when it lies ahead.
					if (isLetdown) {
						announcementContext.selectIndex(3);
					} else {
						announcementContext.selectIndex(2);
					}

					if (voiceDataProvider != null) {
						if (BuildConfig.DEBUG) {
							Debug.log("Congestion.. Getting Data",
									Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
						}

						Vector sounds = voiceDataProvider.buildTrafficSounds(manNo,
								true,
								true, navPreferences.isMetric(),
								announcementContext);

						// The gap check runs before the null test; audio id 32 means inside the
						// congestion and 31 means ahead.
						if (isEnoughGapForTraffic(sounds) && sounds != null) {

							byte id;
							if (isLetdown) {
								id = 32;
							} else {
								id = 31;
							}
							// The playback data is the set of continuous regions the session's
							// traffic info reports for this region; QA stage 3.
							playAudio(id,
									((RouteTrafficInformation) navigationSession
											.getTrafficInfo())
											.getContinuousRegions(congestionRegion),
									(byte) 0, (byte) 3, sounds);

						}
					}

				} catch (Exception ex) {
				}
			}
		}

	}


	/**
	 * Play audio speed limit warning information
	 * 
	 * @param speedRegion
	 *            speed limit region
	 * @param warningType
	 *            warning type (speeding or speed zone)
	 * @param loc
	 *            current position
	 */
	private void announceSpeedLimit(SpeedLimitZone speedRegion,
			byte warningType, GPSPosition loc) {
		// Returns when announcing is off, or when the preference for this warning type (10
		// speeding, 11 zone) is disabled.
		if (!navPreferences.isAnnouncing() // Global audio control flag
				|| (warningType == 10 && !navPreferences
						.isSpeedAlertEnable())
				|| (warningType == 11 && !navPreferences
						.isZoneAlertEnable())) {
			return;
		}

        Vector sounds;

        int limit;

        if (voiceDataProvider != null) {

            // Same action-point adjustment as playInstruction: -1 becomes -3 before the initial
            // route match.
            int actionPoint = announcementContext.getCurrentIndex();
            if (!navigationState.isInitialRouteMatch() && actionPoint == -1) {
                actionPoint = -3;
            }

            // Context index comes from getSpeedAlertCode: 10 gives 17 and 11 gives 18.
            announcementContext.setIndex(getSpeedAlertCode(warningType));

            // Type 11 reads the region's second warning type and logs QA warning 1; any other type
            // keeps the first warning type and logs warning 2.
            limit = speedRegion.getWarningType();
            int warning = 1;
            if (warningType == 11) {
                limit = speedRegion.getSecondWarningType();
                warning = 1;
            } else {
                warning = 2;
            }
            sounds = voiceDataProvider.buildSpeedLimits(limit, actionPoint, true, navPreferences.isMetric(), announcementContext);

            if (BuildConfig.QA_LOGGING) {
                NBQALogger.logSpeedLimitState((byte)warning,
                        speedRegion.getSignId(), loc.getLatitude(),
                        loc.getLongitude(),
                        speedRegion.getStartManeuverIndex(),
                        speedRegion.getStartManeuverOffset(),
                        speedRegion.getSpeedLimit(),
                        speedRegion.getZoneTypeCode());
            }

            // The region itself is the playback data; a null sound list makes playAudio return
            // false without playing.
            playAudio(warningType, speedRegion, (byte) 0, (byte) 1, sounds);
        } else {
            QALogger.logAppState("Failed to retrieve speed limit voice data");
        }
    }

	/**
	 * Called at the start of process, and of announce when a session is passed; every other method
	 * reads only these cached fields.
	 */
	private void updateSessionState(NavTrip navSession) {
		this.navigationSession = navSession;
		this.navigationState = (NavigationStateImpl) navSession.getNavigationState();
		this.routeInfo = (NavRouteInfo) navSession.getRouteInfo();
		this.announcementContext = navSession.getRouteManager();
		this.announceState = navSession.getAnnounceState();
	}

	/**
	 * Types 10 and 11 return false, so playAudio sends them to listener.play even during a call,
	 * while every other type only gets a tone.
	 */
	private boolean isPlayableOnCall(byte announcementType) {
		boolean playable = true;
		switch (announcementType) {
		case 10:
		case 11:
			playable = false;
			break;

		default:
			break;
		}

		return playable;
	}

	/**
	 * Playback the audio list
	 *
	 * @param type
	 *            playback action point type
	 * @param playbackData
	 *            playback parameters
	 * @param guidanceSource
	 *            guidance source for QA logging
	 * @param qaStage
	 *            stage for QA logging
	 * @param data
	 *            the list of audio data strings to be played
	 * @return true if the audio was handed over for playback
	 */
	private boolean playAudio(byte type, Object playbackData,
			byte guidanceSource, byte qaStage, Vector data) {
		boolean played = false;

		// A null or empty list returns false with no effect on the announcement state.
		if (data != null && data.size() != 0) {

			// The expanded list replaces the input for logging, the audio object and playback
			// alike.
			data = NavHelper.concatenateAudio(data, audioTextTable);
			
			if (BuildConfig.QA_LOGGING) {
				QALogger.logGuidanceRetrieved2(guidanceSource, qaStage, data,
						getRemainingTurnDistance(),getCurrentSpeed(),
						NavHelper.computeAudioPlaytime(data, audioTextTable,  routeInfo));
			}

			AnnouncementAudio playInfo = new AnnouncementAudio(data, type, announceState, navigationState);
			playInfo.setPlaybackData(playbackData);
			if (BuildConfig.DEBUG) {
				Debug.log("Will play audio:", Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
				for(int i=0;i<data.size();i++) {
					String dataN = (String) data.elementAt(i);
					Debug.log(dataN+"--"+audioTextTable.get(dataN), Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
				}
				Debug.log("On Audio Start "
						+ NavHelper.getAnnouncementName(playInfo.getAnnouncementType()) + " "
						+ playInfo.getPlaybackData(),
						Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
			}
			// The pending type is 127 when there is no state or no pending audio, so any type
			// below 127 then passes.
			byte currentType = (announceState != null ?
					(announceState.getAudioData() == null ? (byte) 127 : announceState.getAudioData().getAnnouncementType())
					: (byte) 127);
			// A lower value wins, and the comparison is strict. Example: pending 31, new 20 plays;
			// new 31 is refused and the method returns false.
			if(currentType > type) {
				if (announceState != null) {
					// Recorded before the handover, so later comparisons and the isDonePlaying
					// checks in process see the new audio.
					announceState.setAudioData(playInfo);
				}
				// On a call, the started and played callbacks wrap a tone so the audio object goes
				// through its usual start/played sequence without real playback.
				if (NBInternal.getInstance().getPlatform().getTelephonyManager().isOnCall()
						&& isPlayableOnCall(type)) {
					// Cannot do actual audio play because of On Call state
					playInfo.onAudioStarted();
					listener.playTone(type);
					playInfo.onAudioPlayed();
				} else {
					listener.play(playInfo);
				}
				played = true;
			}
		}

		return played;
	}

	/**
	 * Returns true only when playAudio accepted the incident audio; announcing off, a failed gap
	 * check or any exception all give false.
	 */
	private boolean announceIncident(TrafficIncidentPlace incident) {

		boolean announced = false;
		if (BuildConfig.DEBUG) {
			Debug
				.log("Announce Traffic Incident", Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
		}

		if (navPreferences.isAnnouncing()) {
			try {

				Vector sounds = null;

				int manNo = announcementContext.getCurrentIndex();
				// Selects context index 1 before reading nothing further from it; the -1 to -3
				// adjustment applies only to the local maneuver number.
				announcementContext.selectIndex(1);

				if (!navigationState.isInitialRouteMatch() && manNo == -1) {
					manNo = -3;
				}

				if (voiceDataProvider != null) {

					// The incident is set on the context only for the build, and reset to null
					// once the gap check passes.
					announcementContext.setIncident(incident);
					sounds = voiceDataProvider.buildTrafficSounds(manNo, true,
							true, navPreferences.isMetric(),
							announcementContext);
					if (BuildConfig.DEBUG) {
						Debug.log("Getting Incident Annoucement Data",
								Debug.DEBUG_SOURCE_ANNOUNCEMENT, Debug.DEBUG_LEVEL_INFORMATION);
					}
					if (isEnoughGapForTraffic(sounds)) {
						if (sounds != null) {

							announced = playAudio((byte) 33,
									incident, (byte) 0, (byte) 3, sounds);
						}
						announcementContext.setIncident(null);
					}
				}
			} catch (Exception ex) {
			}

		}
		return announced;

	}

	/**
	 * Checks whether a traffic announcement fits before the next maneuver announcement.
	 * @param sounds audio to be played
	 * @return true if there is enough distance left for the announcement
	 */
	private boolean isEnoughGapForTraffic(Vector sounds) {
        // Decides whether a traffic announcement can finish before the next maneuver threshold is
        // reached.
        boolean enoughGapForTraffic = false;
        long currentTime;
		if (announceState != null) {
			currentTime =System.currentTimeMillis();
            // Less than 1000 ms since the last playback finished always means no gap.
            if (currentTime - announceState.getLastPlayDoneTime() < 1000L) {
				DebugLog
				.logRequestError("Time From last done play time is less than 1 second, should not announce traffic.");
			return enoughGapForTraffic;
			} else {
				DebugLog
					.logRequestError("Time From last done play time is more than 1 second, should announce traffic.");
			}
		}

		double speed = getCurrentSpeed();
		double

        computeAudioPlaytime = NavHelper.computeAudioPlaytime(
        NavHelper.concatenateAudio(sounds, audioTextTable), audioTextTable, navigationSession.getRouteInfo());

		// Adds a 1 s margin to the computed play time of the expanded sound list.
		double playbackTime = computeAudioPlaytime + 1.0;
		AnnounceTimingData tData = navigationState.getAnnounceTiming();
		// Without timing data there is no threshold to protect, so the answer is yes.
		if (tData == null) {
			DebugLog.logRequestInfo("TimingData is null. Return true");
            enoughGapForTraffic = true;
			return enoughGapForTraffic;
		}
		if (DebugLog.enabled) {
			DebugLog.logRequestError("IsEnoughGapForTraffic, PlayTime:" + playbackTime + " speed:" +
					speed);
		}
		double turnRemainDistance = navigationState.getTurnRemainDistance();
        // The band is the next threshold above the turn point. Example: remaining 800, prepare
        // 500, speed 20, play time 9 s plus 1: 800 - 200 = 600 > 500, so yes; at speed 40, 400 is
        // not above 500, so no.
        if (turnRemainDistance > tData.getPrepare()) {
			// From continue
            if (turnRemainDistance - speed * playbackTime > tData.getPrepare()) {
                enoughGapForTraffic = true;
			} else {
				DebugLog
						.logRequestError("IsEnoughGapForTraffic, Not enough distance between continue and prepare.");
			}
        } else if (turnRemainDistance > tData.getTurn()) {
			// From prepare
            if (turnRemainDistance - speed * playbackTime > tData.getTurn()) {
                enoughGapForTraffic = true;
			} else {
				DebugLog
						.logRequestError("IsEnoughGapForTraffic, Not enough distance between prepare and turn.");
			}
		} else {
			// Already inside the turn distance: traffic is never announced here.
			DebugLog.logRequestError("IsEnoughGapForTraffic, Within turn distance.");
		}
        return enoughGapForTraffic;
	}

	/**
	 * Play audio traffic
	 * 
	 * @param manNo
	 *            navigation situation
	 * @param announcementListener
	 *            announcement listener
	 * @param type
	 *            audio identifier to be played
	 * @return true if play has been done successfully
	 */
	private boolean announceTraffic(short manNo,
			AnnouncementListener announcementListener, byte type) {
		boolean announced = false;

		// Proceeds when announcing is on, or when the trip delay percentage is not below 50.
		if (navPreferences.isAnnouncing() || !(routeInfo.getTripDelayPercentage() < 50.0)) {
            Vector sounds;
			// process passes 14 as the index; the builder then runs with action point -1 and the
			// preferred audio mode.
			announcementContext.setIndex(manNo);

			if (voiceDataProvider != null) {
				sounds = voiceDataProvider
								.buildSoundList(-1,
										navPreferences.getAudioMode(),
										false,
										false,
										navPreferences.isMetric(),
										announcementContext);
				announcementContext.start();
				if (isEnoughGapForTraffic(sounds) && sounds != null) {
					// QA stage 3 and no playback data; returns whether playAudio accepted the
					// audio.
					announced = playAudio(type, null, (byte) 0, (byte) 3, sounds);
				}

			}

		}
		return announced;
	}

	private double getCurrentSpeed() {
		// Stays -1 without navigation state. Otherwise the fix speed is floored at the preferred
		// minimum maneuver speed, and with no fix the result is that minimum. Example: fix 3,
		// minimum 5 gives 5.
		double speed = -1;
		if(navigationState != null) {
			if (navigationState.getCurrentFix() != null) {
				speed = navigationState.getCurrentFix().getSpeed();
			}
			speed = Math.max(speed, navPreferences.getMinimumManeuverSpeed());
		}
		return speed;
	}

	private int getSpeedAlertCode(int type) {
		switch (type) {
		case 10:
			return 17;
		case 11:
			return 18;
		default:
			return 0;
		}
	}

	private double getRemainingTurnDistance() {
		
		// -1 without navigation state; used only for QA logging.
		if(navigationState == null) {
			return -1;
		}
		else {
			return navigationState.getTurnRemainDistance();
		}
	}
	
	/**
	 * Finds the nearest congestion and incident ahead and announces whichever is closer when it
	 * lies within the configured window.
	 */
	void checkTrafficAhead() {

		// Needs an earlier process or announce call to have cached a session.
		if (navigationSession == null)
			return;

		// Current maneuver index, 0 if none has been reached yet
		int nextManeuverIndex = navigationSession.getNavigationState()
				.getCurrManeuverNumber();
		if (nextManeuverIndex < 0) {
			nextManeuverIndex = 0;
		}

		IRoutePosition rp = navigationState.getCurrRoutePos();

		// Get the current distance from the beginning of the trip
		double tripOdometer = 0.0d;
		// Distance driven so far = total - (maneuver remaining + distance after it). Example:
		// total 10000, remaining 300, after 6700 gives 3000; without a route position it stays 0.
		if (rp != null) {
			tripOdometer = routeInfo.getTotalDistance()
					- (rp.getManeuverDistanceRemaining() + rp
							.getTripDistanceAfter());
		}

		TrafficState ts = navigationSession.getTrafficState();
		double delta1 = 0, delta2 = 0;

		// Looks up the next region from the next maneuver at the odometer, with code 31; delta1 is
		// how far ahead it begins.
		TrafficRegionData nextCongestion = ((RouteTrafficInformation) navigationSession
				.getTrafficInfo()).findRegion(nextManeuverIndex, tripOdometer,
				31, true);
		if (nextCongestion != null) {
            delta1 = nextCongestion.getTripOffset() - tripOdometer; // Delay
		}

		// delta2 stays 0 when there is no incident.
		TrafficIncidentPlace nextIncidentPlace = ((RouteTrafficInformation) navigationSession
				.getTrafficInfo()).findIncident(nextManeuverIndex, tripOdometer,
						true,false);

		if (nextIncidentPlace != null ) {
            delta2 = nextIncidentPlace.getDistanceFromStartOfTrip()
					- tripOdometer; // Distance
		}

		// Only the nearer of congestion and incident is considered; when only one exists, that
		// one is taken.
		if (nextIncidentPlace == null || (nextCongestion != null && delta1 < delta2)) {

			// Traffic Congestion
			if (nextCongestion != null && delta1 > 150 && delta1 <= navPreferences.getMinimumDistanceBeforeTrafficAnnouncement()) {
				// Announces only between 150 and the preferred maximum distance. Example: offset
				// 3400, odometer 3000 gives 400, which is announced when the preference is 2000;
				// 120 is not. The distances go to the traffic state first, and isLast true
				// bypasses the already-announced skip.
				ts.setNextCongestionDistance(delta1);
				ts.setNextCongestionManeuver(nextCongestion.getManeuverNumber());
				ts.setNextCongestionSeverity(nextCongestion
						.getCongestionStatus());
				ts.setNextCongestionLength(nextCongestion.getLength());

					announceCongestion(nextCongestion, false, true);

			}

		// Traffic Incident
		} else if (nextIncidentPlace != null) {

			// The same 150-to-preference window for the incident, whose severity, distance and
			// maneuver are stored before announcing.
			if (delta2 > 150 && delta2 <= navPreferences.getMinimumDistanceBeforeTrafficAnnouncement()) {

				int severityLevel = nextIncidentPlace.getSeverity();

				ts.setNextIncidentDistance(delta2);
				ts.setNextIncidentSeverity(severityLevel);
				ts.setNextIncidentManeuver(nextIncidentPlace.getManNumber());

									announceIncident(nextIncidentPlace);
			}
		}
	}
	
	/**
	 * Chooses which maneuver stage (continue, prepare or turn) to play for a trigger, plays it,
	 * and marks it played.
	 */
	void playInstructions(short triggerType) {

		boolean toPlay = false;
		int playType = UNKNOWN;
		DebugLog.logRequestError("playInstructions start");

		IRoutePosition position = (navigationState
				.getCurrRoutePos());

		double turnRemainDistance = navigationState.getTurnRemainDistance();
		short commandType = NavHelper.getRouteTypeCode(navPreferences
				.getCommandTypeIndex(),navigationState.getTurnCode());
		AnnounceTimingData timingData = navigationState.getAnnounceTiming();

		// Requires a current fix and route position. The speed used is the larger of the fix speed
		// and the maneuver's base speed.
		double speed = Math.max(navigationState.getCurrentFix().getSpeed(), position.getManeuverBaseSpeed());

		// Base distances from preferences, speed and command type, selected by codes 3, 2, 4, 5
		// and 6.
		double showTurnDist = NavHelper.computeBaseDistance(
				navPreferences, speed, commandType,
				(short) 3);
		double anncDist = NavHelper.computeBaseDistance(
				navPreferences, speed, commandType,
				(short) 2);
		double playPrepDist = NavHelper.computeBaseDistance(
				navPreferences, speed, commandType,
                (short) 4);
        double playPrepMinDist = NavHelper.computeBaseDistance(navPreferences, speed, commandType,
                (short) 5);
        double playInstDist = NavHelper.computeBaseDistance(navPreferences, speed, commandType,
                (short) 6);

		if (DebugLog.enabled) {
			DebugLog
					.logRequestError("Announcement distances:maneuverRemainDist="
							+ turnRemainDistance + ",showTurnDist=" + showTurnDist
							+ ",anncDist=" + anncDist + ",playPrepDist="
							+ playPrepDist + ",playPrepMinDist="
							+ playPrepMinDist + ",playInstDist=" + playInstDist);
		}

		double continueGap;
		boolean guidancePointGlobalEnable;
		boolean prepareSkip;
		boolean stackSoundUsed;
		double prepareLength;
		boolean turnGuidancePointUsed;
		boolean turnLaneEnable;
		double turnDist;
		double turnGap;
		boolean turnDestinationEnable;
		double turnLength;
		boolean prepareGuidancePointUsed;
		// Without timing data, continueGap is the show-turn distance and the turn distance is the
		// computed prepare-minimum distance. With timing data, prepare, prepare-gap and turn
		// replace the computed values.
		if (timingData == null) { // Set to default
			continueGap = showTurnDist;
			guidancePointGlobalEnable = true;
			prepareSkip = false;
			stackSoundUsed = true;
			prepareLength = 0.0;
			turnGuidancePointUsed = false;
			turnLaneEnable = true;
			turnDist = playPrepMinDist;
			turnGap = 0.0;
			turnDestinationEnable = true;
			turnLength = 0.0;
			prepareGuidancePointUsed = false;
		} else {	

			continueGap = timingData.getContinueGap();
			playPrepDist = timingData.getPrepare();	// prepare distance
			playPrepMinDist = timingData.getPrepareGap();	// prepare min distance
			turnDist = timingData.getTurn();	// turn distance
			turnGap = timingData.getTurnGap();
			turnLength = timingData.getTurnLength();
			prepareLength = timingData.getPrepareLength();
			prepareGuidancePointUsed = timingData.isPrepareGuidancePointUsed();
			turnGuidancePointUsed = timingData.isTurnGuidancePointUsed();
			turnLaneEnable = timingData.isTurnLaneGuidanceEnable();
			turnDestinationEnable = timingData.isTurnDestinationEnable();
			stackSoundUsed = timingData.isStackSoundUsed();
			prepareSkip = timingData.shouldPrepareSkip();
			guidancePointGlobalEnable = timingData.isGuidancePointGlobalEnable();
		}

		if (DebugLog.enabled) {
			DebugLog
					.logRequestError("Announcement TimingData:maneuverRemainDist="
							+ turnRemainDistance + ",UseSpeed=" + speed
							+ ",ContinueGap=" + continueGap
							+ ",Prepare=" + playPrepDist
							+ ",PrepareGap=" + playPrepMinDist
							+ ",PrepareLength="
							+ prepareLength + ",Turn="
							+ turnDist
							+ ",TurnGap=" + turnGap
							+ ",TurnLength=" + turnLength
							+ ",PreparedGuidanceUsed=" + prepareGuidancePointUsed
							+ ",TurnGuidanceUsed=" + turnGuidancePointUsed);
		}
		short command = navigationState.getStatusShort();
		DebugLog.logRequestError("ManPos=" + NavHelper.getManeuverCommandName(command));
		AnnouncementState vState = navigationSession.getAnnounceState();
		// Trigger 70 is automatic, 71 recalculation or instruct-on-next, and 72 button-driven, as
		// the log texts show.
		switch (triggerType) {
		
		case 70:
			
				switch (command) {
				
				// Continue plays once, when far enough from the turn; statuses 2 and 3 both become
				// command 2.
				case 2:
				case 3:
					if (!vState.isContinuePlayed() && turnRemainDistance >= continueGap) {
						DebugLog.logRequestError("Auto instruction: continue");
						playType = 0;
						toPlay = true;
					}
					command = 2;
					break;
				case 4:
					// Prepare plays once, at or beyond the prepare-minimum distance. Pedestrian
					// navigation and prepareSkip return from the whole method, so nothing is
					// marked as played.
					if (turnRemainDistance >= playPrepMinDist
							&& !vState.isPrepPlayed()) {
						if (navPreferences.isPedestrianNavigation()) { // Disable
																		// announcement
																		// for
																		// walking
							return;
						}
						
						if (prepareSkip) {
							DebugLog.logRequestError("Prepare announcement is skiped due " +
							"to stack announcement of previous maneuver.");
							return;
						}
						
						playType = 1;
						toPlay = true;
						DebugLog.logRequestError("Auto instruction: prepare");
					}
					break;
				case 5:
					// Turn plays once, when inside the turn distance.
					if (turnRemainDistance < turnDist
							&& !vState.isInstructPlayed()) {
						playType = 2;
						toPlay = true;
						DebugLog.logRequestError("Auto instruction: turn");
					}
					break;
				default:
					break;
				}
				if (toPlay) {
					// The trigger point feeds only the QA log: show-turn distance for continue,
					// prepare distance for prepare, turn distance otherwise.
					double triggerPoint = 0;
					if(BuildConfig.QA_LOGGING) {
						if(playType == 0) {
							triggerPoint = showTurnDist;
						}
						else if(playType == 1) {
							triggerPoint = playPrepDist;
						}
						else {
							triggerPoint = turnDist;
						}
							
					QALogger.logGuidanceTrigger(
							(byte) 0, 
							(byte) 1,
							triggerPoint,
							turnRemainDistance,
							speed,
							(navigationState.getCurrentManeuver() != null ? 
							 navigationState.getCurrentManeuver().getDistance() : 0.0));
					}
				}
			
			break;
			
		case 71:

			// Status 4 plays the turn instruction at once; otherwise the distance bands decide.
			if (navigationState.getStatus() == 4) {
				command = 5;
				toPlay = true;
				playType = 2;
				DebugLog.logRequestError("Recalc instruction: start up");
			} else {

				// Example with continueGap 2000, prepare 1000, prepare-minimum 600, turn 300:
				// remaining 800 gives prepare, 500 gives nothing, 200 gives turn.
				if (turnRemainDistance >= continueGap) { 
					command = 2;
					toPlay = true;
					playType = 0;
					DebugLog.logRequestError("Recalc instruction: continue");
				} else if (turnRemainDistance < playPrepDist
						&& turnRemainDistance >= playPrepMinDist) { 

					if (navPreferences.isPedestrianNavigation()) { // Disable
																	// announcement
																	// for
																	// walking
						return;
					}


					command = 4;
					toPlay = true;
					playType = 1;
					DebugLog.logRequestError("Recalc instruction: prepare");

				} else if (turnRemainDistance < turnDist) {
					command = 5;
					toPlay = true;
					playType = 2;

					DebugLog.logRequestError("Recalc instruction: turn");
				}
				
			}	
			
			break;
		case 72:
			// A button press always plays; playType stays UNKNOWN, so no stage is marked as
			// played. The bands use the prepare and turn distances rather than continueGap.
			toPlay = true;
			if (navigationState.getStatus() == 4) {
				command = 5;
				DebugLog.logRequestError("Button instruction: start up");
			} else if (turnRemainDistance >= playPrepDist) {
				// Continue

				command = 2;
				DebugLog.logRequestError("Button instruction: continue");
			} else if (turnRemainDistance < playPrepDist
					&& turnRemainDistance >= turnDist) {
				// Prepare
				command = 4;
				DebugLog.logRequestError("Button instruction: prepare");
			} else if (turnRemainDistance < turnDist) {
				command = 5;
				DebugLog.logRequestError("Button instruction: turn");
			}
			if(BuildConfig.QA_LOGGING) {
				QALogger.logGuidanceTrigger(
						(byte) 2, 
						(byte) 1,
						showTurnDist,
						turnRemainDistance,
						speed,
						(navigationState.getCurrentManeuver() != null ? 
						 navigationState.getCurrentManeuver().getDistance() : 0.0));
			}
			break;
		default:
			break;
		}
		
        // Plays when there is no state, or when the new type is not above the pending one (127 if
        // none). An equal type passes here but is then refused by playAudio's strict comparison.
        if (toPlay && (announceState == null || toAudioType(command, -2) <= (announceState.getAudioData() == null ? (byte) 127 :
            announceState.getAudioData().getAnnouncementType()))) {

            boolean playOnGuidancePoint = false;
            // The guidance-point flag comes from timing data for prepare and turn; continue always
            // passes false.
            if (command == 4) {
            	playOnGuidancePoint = prepareGuidancePointUsed;
            } else if (command == 5) {
        		playOnGuidancePoint = turnGuidancePointUsed;
            }

			// For a turn, copies four timing flags into the context; the finally block resets the
			// context even if playInstruction throws.
			if (command == 5) {
				announcementContext.setRunning(guidancePointGlobalEnable);
				announcementContext.setLoaded(turnLaneEnable);
				announcementContext.setPaused(turnDestinationEnable);
				announcementContext.setOffline(stackSoundUsed);

				try {
					playInstruction(-2, command, triggerType,
						navPreferences.audioMode, playOnGuidancePoint);
				}
				finally {
					announcementContext.refresh();
					announcementContext.clearErrors();
					announcementContext.resetCursor();
					announcementContext.flush();

				}
			}
			else {
				playInstruction(-2,
						command,
						triggerType,
						navPreferences.audioMode,
						playOnGuidancePoint);
			}

			// Marks the stage so trigger 70 does not repeat it.
			if (playType == 0) {
				vState.setContinuePlayed(true);
			} else if (playType == 1) {
				vState.setPrepPlayed(true);
			} else if (playType == 2) {
				vState.setInstructPlayed(true);
			}
		}
	}

	/**
	 * Plays on explicit request. A negative action point runs the button logic for the current
	 * position; otherwise the instruction for that point plays with code 5, trigger 73 and the
	 * guidance-point flag set.
	 */
	public void announce(int actionPoint, NavTrip navigationSession) {
		DebugLog.logRequestError("announce start");
		// With a null session, the fields cached by an earlier call are used.
		if (navigationSession != null) {
			updateSessionState(navigationSession);
		}
		// Installs the audio text table as the context attributes only when none are set.
		if(announcementContext.getAttributes() == null){
			announcementContext.setAttributes(audioTextTable);
		}
		// The complete flag is true only while this request runs; the finally block clears it even
		// on an exception.
		announcementContext.setComplete(true);
		try {
			if (actionPoint < 0) {
				playInstructions((short) 72);
			} else {
				playInstruction(actionPoint, 
					(short) 5,
					(short) 73,
					navPreferences.audioMode,
					true
					);
			}
		} finally {
			announcementContext.setComplete(false);
		}
	}


	@Override
	public void destroy() {
		// Clears the listener and voice builder as well as the session fields.
		navigationSession = null;
		listener = null;
		announceState = null;
		announcementContext = null;
		navigationState = null;
		this.routeInfo = null;
		voiceDataProvider = null;
	}

	/**
	 * Plays the announcement for a snap region through the shared context, or through a fresh
	 * AudioInstructionState2 when there is none.
	 */
	public void playWithPos(short snapRegion) {
		if (navPreferences.isAnnouncing()) {
			NavigationState2 state = announcementContext;
			if (state == null) {
				state = new AudioInstructionState2();
			}
                Vector sounds = null;
				state.setIndex(snapRegion);
				if (voiceDataProvider != null) {
                    // Action point -1, with the fourth flag true, the same position where
                    // playInstruction passes trigger 72.
                    sounds = voiceDataProvider.buildSoundList(
                            -1,
							navPreferences.getAudioMode(),
							false,
							true,
							navPreferences.isMetric(),
							state);
				}
				state.start();

				if (sounds != null) {
					// The type comes from the snap region code, with QA stage 0.
					playAudio(NavHelper.getAnnouncementType(snapRegion), null, (byte)0, (byte)0, sounds);
					
				}
		}
	}
	
	@Override
	public void process(GPSPosition currFix,
 NavTrip navigationSession, NavListener controller) throws NBException {
		// The base processor runs first, even when announcing is off.
		super.process(currFix, navigationSession, controller);
		DebugLog.logRequestError("AnnouncementProcessor.process");
		if (!navPreferences.isAnnouncing()) {
			return;
		}

		updateSessionState(navigationSession);

		short status = navigationState.getStatus();
		// Status 3 suppresses every announcement for this fix.
		if (status == 3) {
			return; // No announcement may be played here
		}
		
		// The single pass lets break skip all later announcements once an instruct-on-next plays.
		do { // One automatic announce only, there should be one loop only.
	
			if (status == 5
					|| status == 4
					|| status == 2
					|| status == 7) {
				// Instruct-on-next consumes its flag through trigger 71; otherwise automatic
				// instructions run only after the initial route match.
				if (announceState.isInstructOnNext()) {
					DebugLog.logRequestError("Instruct on next");
					playInstructions((short) 71);
					announceState.setInstructOnNext(false);
					break;
				} else if (navigationState.isInitialRouteMatch()) {
					playInstructions((short) 70);
				}


			}
			
			NavAudio pr = announceState.getAudioData(); 
			// Speed alerts are tried only when no audio is pending or the pending audio has
			// finished.
			boolean isDonePlaying = (pr == null || pr.isDonePlaying());
			if (isDonePlaying) {
				SpeedLimitZone spRegion = (SpeedLimitZone) announceState.getSpeedingRegion();
				boolean done = spRegion != null && spRegion.isSecondaryActive();
				// An active secondary speeding state starts its timer and plays type 10; otherwise
				// an active primary zone alert is completed and plays type 11.
				if (done) { 
					spRegion.startSecondaryTimer(); 
					announceSpeedLimit(spRegion, (byte) 10, currFix); 
				} 
				else { 
					spRegion = (SpeedLimitZone) announceState.getZoneAlertRegion();
					done = spRegion != null && spRegion.isPrimaryActive(); 
					if (done) { 
						spRegion.completePrimary();
						announceSpeedLimit(spRegion, (byte) 11, currFix); 
					} 
				}
			}

			// Re-read because a speed alert may just have set new audio.
			if (announceState.getAudioData() == null || announceState.getAudioData().isDonePlaying()) {
				CameraState cameraState = navigationSession.getCameraState();
				SpeedCameraState cameraPosition = cameraState.getCameraPosition();
				if (cameraState.isCamerasOnRoute()
					&& cameraPosition != null
					&& cameraPosition.getCamera().isWarningPlay()) {
					DebugLog.logRequestError("Auto instruction: camera");
					// The camera's flag is cleared before playing, so each warning is tried once;
					// the speeding warning also clears the first-speeding flag.
					cameraPosition.getCamera().setWarningPlay(false);
					playSpeedCameraWarning(-4);
				} 
				else if ( cameraState.isCamerasOnRoute()
					&& cameraPosition != null
					&& !cameraPosition.getCamera().isSpeedingAnnounced
					&& cameraPosition.getCamera().isSpeedingPlay()) {
					cameraPosition.getCamera().setSpeedingPlay(false);	
					cameraState.setFirstSpeeding(false);
					DebugLog.logRequestError("Auto instruction: camera speeding");
					playSpeedCameraWarning(-5);  
				}
			}

			// Traffic is tried in order: initial, update, incident, congestion ahead, then inside
			// congestion, and at most one runs per fix.
			if (announceState.getAudioData() == null
					|| announceState.getAudioData().isDonePlaying()) {
				if (!announceState.isInitialTrafficAnnounced()) {
					DebugLog.logRequestError("Traffic Initial Announcement");
					// The initial flag is set true only when announceTraffic returns false; the
					// update flag is likewise cleared only on a false result.
					if (!announceTraffic(
							(short) 14,
							listener,
							(byte) 30)) {
						announceState.setInitialTrafficAnnounced(true);
					}
				} else if (announceState.isUpdateTrafficAnnouncementAvailable()) {
					DebugLog.logRequestError("Traffic Update Announcement");
					if (!announceTraffic(
							(short) 14,
							listener,
							(byte) 34)) {
						announceState.setUpdateTrafficAnnouncementAvailable(false);
					}
				} else if (announceState.getIncidentPlace() != null) {
					DebugLog.logRequestError("Traffic Incident Announcement");
					announceIncident(announceState.getIncidentPlace());
				} else if (announceState.getCongestionDataTrafficRegion() != null) {
					DebugLog.logRequestError("Traffic Congestion Announcement");
					announceCongestion(
							announceState.getCongestionDataTrafficRegion(),
							false, false);

				} else if (announceState.getInCongestionDataTrafficRegion() != null) {
					DebugLog.logRequestError("Traffic In congestion Announcement");
					announceCongestion(
							announceState.getInCongestionDataTrafficRegion(),
							true, false);
				}
			}
		} while (false); // one loop, one time.

	}
}
