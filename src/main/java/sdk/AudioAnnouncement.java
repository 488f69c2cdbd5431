/*
 * Tracks the playback of one audio announcement and passes its start and its end to a listener.
 * The player is expected to call onAudioStarted and then onAudioPlayed. Each of these sets its
 * flag before it notifies the listener. The text, the file name and the audio type are fixed when
 * the announcement is built.
 */
package sdk;

import com.jalnetec.ab.asr.SpeechRecognitionAnnouncement;

import java.util.Enumeration;

public final class AudioAnnouncement implements SpeechRecognitionAnnouncement {

	private final AnnouncementListener2 listener;

	final String fileName;

	private final String announceText;

	private final byte audioType;

	private boolean started;

	private boolean done;

	public AudioAnnouncement(AnnouncementListener2 listener, String fileName, String nbText, byte audioType) {
		this.listener = listener;
		this.fileName = fileName;
		this.announceText = nbText;
		this.audioType = audioType;
	}

	@Override
	public String getAnnounceText() {
		return announceText;
	}

	@Override
	public Enumeration getAudioFileNames() {
		return new SingleElementEnumeration(this);
	}

	@Override
	public byte getAudioType() {
		return audioType;
	}

	@Override
	public boolean isDonePlaying() {
		return done;
	}

	@Override
	public boolean isInProgress() {
		// True only after onAudioStarted has run and before onAudioPlayed has run; nothing clears
		// done, so once playback finishes this stays false.
		return started && !done;
	}

	@Override
	public void onAudioPlayed() {
		// done is set before the listener runs, so a listener that calls isDonePlaying or
		// isInProgress from its callback already sees the finished state.
		this.done = true;
		this.listener.onAnnouncementDone(this);
	}

	@Override
	public void onAudioStarted() {
		this.started = true;
		this.listener.onAnnouncementStarted(this);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(AudioAnnouncement.class).append("-");
		sb.append("type=" + audioType).append(";");
		sb.append("fileName=" + fileName);
		return sb.toString();
	}

	public interface AnnouncementListener2 {
		void onAnnouncementStarted(SpeechRecognitionAnnouncement announcement);

		void onAnnouncementDone(SpeechRecognitionAnnouncement announcement);
	}
}
