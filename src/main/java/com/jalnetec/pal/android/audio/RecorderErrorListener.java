/*
 * Handles a MediaRecorder error during startCapture's recording: deletes the owner's temp file if
 * it exists, stops and releases the owner's recorder, and clears capturing so that isCapturing
 * reports false.
 */
package com.jalnetec.pal.android.audio;

import android.media.MediaRecorder;

import com.jalnetec.pal.android.log.AppLogger;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final MediaPlayerImpl owner;
	RecorderErrorListener(MediaPlayerImpl mediaPlayerImpl) {
		owner = mediaPlayerImpl;
	}

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    	AppLogger.info(getClass().getName(), "MediaRecorder Error : what=" + what + ", extra=" + extra);
    	if (owner.tempFile != null && owner.tempFile.exists()) {
    		owner.tempFile.delete();
    	}
    	if (owner.recorder != null) {
    		owner.recorder.stop();
    		owner.recorder.release();
    	}
    	owner.capturing = false;
    }
}
