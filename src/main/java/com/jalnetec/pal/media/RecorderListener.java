/*
 * Callbacks that receive recorded and encoded audio periods, and recording errors.
 */
package com.jalnetec.pal.media;

public interface RecorderListener
{
	public void onPeriodRecorded(AudioBuffer recordedData);

	public void onPeriodEncoded(AudioBuffer encodedData);

	public void onRecordedError(AudioException ex);
}
