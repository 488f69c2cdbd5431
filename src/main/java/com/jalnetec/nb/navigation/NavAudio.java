package com.jalnetec.nb.navigation;

import com.jalnetec.nb.Audio;

/**
 * NavAudio is an Audio that carries a navigation announcement.
 */
public interface NavAudio extends Audio {

	/**
	 * Returns audio type.
	 *
	 * @return the audio type.
	 * <ul>
	 * <li>{@link NavAnnouncementTypes#ANNOUNCEMENT_TYPE_NAV_TURN}</li>
	 * <li>{@link NavAnnouncementTypes#ANNOUNCEMENT_TYPE_NAV_PAST}</li>
	 * <li>{@link NavAnnouncementTypes#ANNOUNCEMENT_TYPE_TRAFFIC_TRIP_DELAY}</li>
	 * <li>.....</li>
	 * </ul>
	 */
	public byte getAnnouncementType();

	/**
	 * To confirm if it is an traffic related audio message or not.
	 *
	 * @return If this message is traffic related.
	 */
	public boolean isTrafficAnnouncement();

}
