/*
 * The worker loop for AsrRecorder starts the AudioRecord and reads one period of PCM at a time
 * into the recorder's shared buffer. It reports that buffer, pushes it through a BufferInputStream
 * into an AmrInputStream encoder, and reports the encoded bytes. It runs until the recording flag
 * clears, then stops and releases the AudioRecord and closes the encoder.
 */
package com.jalnetec.pal.android.recording;

import android.media.AmrInputStream;
import android.util.Log;

import com.jalnetec.pal.media.AudioBuffer;
import com.jalnetec.pal.media.AudioException;

import java.io.IOException;

class RecordingTask implements Runnable {

	final AsrRecorder recorder;

	RecordingTask(AsrRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		Log.i(getClass().getSimpleName(), "ASRRecorder thread started...");

		try {
			recorder.recorder.startRecording();
		} catch (Exception e) {
			// If start fails, the flag is cleared and the thread exits without releasing the
			// AudioRecord.
			recorder.listener.onRecordedError(new AudioException(2));
			recorder.recording = false;
			return;
		}

		recorder.periodCount = 0;
		// Capacity is two periods, so a write that finds more than one period still queued is
		// dropped.
		BufferInputStream bufferStream = new BufferInputStream(recorder.pcmBufferSize * 2);
		AmrInputStream amrStream = new AmrInputStream(bufferStream);

		while (recorder.recording) {
			int readSize = recorder.recorder.read(recorder.pcmBuffer, 0, recorder.pcmBufferSize);
			Log.e(getClass().getSimpleName(), "readSize is = " + readSize);

			// only handle reads whose size is a power of two
			if (recorder.listener != null && readSize > 0 && (readSize & (readSize - 1)) == 0) {
				// The listener gets the shared pcmBuffer, which the next read overwrites.
				recorder.listener.onPeriodRecorded(new AudioBuffer(recorder.pcmBuffer, readSize, recorder.periodCount));

				bufferStream.write(recorder.pcmBuffer, readSize);
				final int numBytes = recorder.encodedBufferSize;

				try {
					// keep reading until the encoder returns no more data
					int bufferWritten = 0;
					int bytesRead = 0;
					do {
						bytesRead = amrStream.read(recorder.encodedBuffer, bufferWritten, numBytes);
						if (bytesRead > 0) {
							bufferWritten += bytesRead;
						}
					} while (bytesRead > 0);

					// periodCount is incremented after use, so the raw and encoded buffers of one
					// period carry the same index.
					recorder.listener.onPeriodEncoded(new AudioBuffer(recorder.encodedBuffer, bufferWritten, recorder.periodCount++));
				} catch (Exception e) {
					recorder.listener.onRecordedError(new AudioException(1));
				}
			}
		}

		try {
			// Stop errors are only logged, so the encoder stream is still closed afterwards.
			recorder.recorder.stop();
			recorder.recorder.release();
		} catch (Exception e) {
			Log.i(this.getClass().getSimpleName(), "Audio Recorder stop failed!!!");
		}

		try {
			amrStream.close();
		} catch (IOException e) {
			Log.w(getClass().getSimpleName(), e);
		}

		Log.i(getClass().getSimpleName(), "ASRRecorder thread finished...");
	}
}
