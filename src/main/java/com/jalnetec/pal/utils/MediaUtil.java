package com.jalnetec.pal.utils;

/**
 * Media information the platform can work out.
 */
public interface MediaUtil {

	/**
	 * @return the playing time of the audio clip in seconds, 0 for none
	 */
	public double getMediaPlayTime(byte[] data);
}
