/*
 * Captures 8 kHz 16-bit mono PCM from the default audio source through an AudioRecord, and hands
 * the work to a RecordingTask thread that reports raw and encoded periods to a RecorderListener.
 * initialize must run before startRecording, because it sizes the buffers from the period and
 * creates the AudioRecord. stopRecording only clears the flag that the worker thread polls.
 */
package com.jalnetec.pal.android.recording;

import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.jalnetec.pal.media.AudioException;
import com.jalnetec.pal.media.AudioFormat;
import com.jalnetec.pal.media.AudioRecorder;
import com.jalnetec.pal.media.RecorderListener;

public class AsrRecorder implements AudioRecorder {

	private static final int SAMPLE_RATE = 8000;
	private static final int CHANNEL_CONFIG = android.media.AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static final int ENCODING = android.media.AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * These fields are package-private so that RecordingTask, on its own thread, can read and
	 * update them directly; periodCount numbers each reported period.
	 */
	RecorderListener listener;
	AudioRecord recorder;

	boolean recording;

	int pcmBufferSize;
	int encodedBufferSize;
	byte[] pcmBuffer;
	byte[] encodedBuffer;
	int periodCount;

	private Thread recordingThread;
	private boolean initialized;

	@Override
	public AudioFormat getEncodingAudioFormat() {
		return new AudioFormat(AudioFormat.TYPE_AMR);
	}

	@Override
	public AudioFormat getRecordingAudioFormat() {
		AudioFormat format = new AudioFormat(AudioFormat.TYPE_WAV);

		format.setEncoding(AudioFormat.ENCODING_PCM);
		format.setBitDepth(16);
		format.setChannels(1);
		format.setSampleRate(8000);

		return format;
	}

	/**
	 * Only the first call does any work, so later calls keep the first listener and period. On
	 * failure initialized stays false and the listener is told at once, so listener must not be
	 * null.
	 */
	@Override
	public void initialize(RecorderListener listener, int period) {
		// if already done, return without doing anything
		if (initialized) {
			return;
		}

		// For a 100 ms period, pcmBufferSize is 1600 and encodedBufferSize is (1600 / 320 + 1) *
		// 32 = 192 bytes.
		this.listener = listener;
		// 16 bytes of 16-bit mono PCM per millisecond at 8 kHz
		this.pcmBufferSize = period * 16;
		// one 32-byte AMR frame per 320-byte PCM frame, plus one spare
		this.encodedBufferSize = (pcmBufferSize / 320 + 1) * 32;

		int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING);

		// The AudioRecord buffer is never smaller than the platform minimum: a 10 ms period (160
		// bytes) is raised to getMinBufferSize's value, while pcmBuffer stays at 160.
		int recordBufferSize = pcmBufferSize < minBufferSize ? minBufferSize : pcmBufferSize;

		try {
			Log.i(getClass().getSimpleName(), "ASRRecorder Buffer Size = " + this.pcmBufferSize);
			recorder = new AudioRecord(AudioSource.DEFAULT, SAMPLE_RATE, CHANNEL_CONFIG, ENCODING, recordBufferSize);
			pcmBuffer = new byte[pcmBufferSize];
			encodedBuffer = new byte[encodedBufferSize];

			initialized = true;
		} catch (IllegalArgumentException e) {
			this.listener.onRecordedError(new AudioException(3));
		} catch (Exception e) {
			this.listener.onRecordedError(new AudioException(2));
		}
	}

	@Override
	public synchronized void startRecording() {
		// Each call starts a new thread, and recording is set before start so the task's loop sees
		// it true on its first check.
		recordingThread = new Thread(new RecordingTask(this));

		recording = true;
		recordingThread.start();
	}

	@Override
	public synchronized void stopRecording() {
		// The worker finishes its current read before it stops and releases the AudioRecord, so
		// this returns before the recorder is released.
		recording = false;
	}

	@Override
	public byte[] getAudioHeader(AudioFormat encodingAudioFormat) {
		// Returns a fixed six-byte header only when the format's encoding code is 1, and null
		// otherwise.
		return encodingAudioFormat.getEncoding() == 1 ? new byte[] { 0x23, 0x21, 0x41, 0x4D, 0x52, 0x0A } : null;
	}
}
