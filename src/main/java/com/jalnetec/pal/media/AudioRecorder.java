package com.jalnetec.pal.media;

/**
 * Recorded and encoded periods and errors are delivered to the RecorderListener passed to
 * initialize.
 */
public interface AudioRecorder
{
	/**
	 * Init the recorder with period length in milliseconds,
	 * each period contains several buffers
	 */
	public void initialize(RecorderListener listener, int periodOfInMilliseconds);

	/**
	 * Expects initialize to have been called first, since the listener comes from there.
	 */
	public void startRecording();

	public void stopRecording();

	/**
	 * Called to get audio header for the current audio format. All the implementations must support WAV and AMR headers
	 * @param format The format for which the header must be returned. 
	 * @return audio header or null if not applicable.
	 */
	public byte[] getAudioHeader(AudioFormat format);

	/**
	 * Called on a new header is needed. This will hold all the necessary information of the recorder , including but
	 * not limited to  sampling rate, encoder currently used.
	 * @return the final audio format which will be used to encode audio
	 */
	public AudioFormat getEncodingAudioFormat();

	/**
	 * Called on a new header is needed. This will hold all the necessary information of the recorder , including but
	 * not limited to  sampling rate, encoder currently used.
	 * @return the raw audio format of the recording device
	 */
	public AudioFormat getRecordingAudioFormat();
}
