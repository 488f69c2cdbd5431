/*
 * Joins AMR audio chunks into one byte buffer; appendFile passes a file's bytes to combine, and
 * getData returns everything joined so far.
 */
package com.jalnetec.pal.android.audio;

import com.jalnetec.pal.media.AudioCombiner;
import com.jalnetec.pal.media.IFilesetExtractor;

import java.io.ByteArrayOutputStream;

public class AmrAudioCombiner extends AudioCombiner {

	private boolean firstChunk = true;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	public AmrAudioCombiner(IFilesetExtractor fileset) {
		super(fileset);
	}

	@Override
	public void appendFile(String file) {
		combine(fileset.getFileData(file));
	}

	@Override
	public boolean combine(byte[] data) {
		try {
			
			int offset = 0;
			int len = data.length;
			
			if (firstChunk) {
				firstChunk = false;
			}else {
				// Later chunks lose their first six bytes, the header length, which leaves one
				// header in the output; a shorter chunk makes write throw and combine return
				// false.
				offset += "#!AMR\n".length();
				len -= "#!AMR\n".length();			
			}
			buffer.write(data, offset, len);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public Object getData() {
		return buffer.toByteArray();
	}

}
