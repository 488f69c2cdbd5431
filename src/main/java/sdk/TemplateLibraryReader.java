/*
 * Decodes a template library stream into a ConfigStore. The stream is read through the layers
 * added by wrapStream and holds, in order: a 20-byte checksum; a 4-byte count followed by that
 * many key/value C-string pairs; then size-prefixed template records up to the end of the stream.
 * readTemplateLibrary reads the three parts in that order and builds a MetadataSnapshot from them.
 */
package sdk;

import com.jalnetec.nb.internal.network.ConnectionContext;
import com.jalnetec.util.stream.LimitedUtilityInputStream;
import com.jalnetec.util.stream.ObsecureUtilityInputStream;
import com.jalnetec.util.stream.ProxyUtilityInputStream;
import com.jalnetec.util.stream.StreamEOFException;
import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.UtilityInputStream;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class TemplateLibraryReader {

	public static ConfigStore readTemplateLibrary(ConnectionContext context) {
		return TemplateLibraryReader.readTemplateLibrary(context.getInputStream());
	}

	/**
	 * Any StreamException, whether from reading or from closing, is rethrown as
	 * IllegalArgumentException. The stream is closed in every case.
	 */
	public static ConfigStore readTemplateLibrary(InputStream is) {
		UtilityInputStream uis = wrapStream(is);
		ConfigStore idx;
		try {
			byte[] checksum = TemplateLibraryReader.readChecksum(uis);
			Hashtable metadata = TemplateLibraryReader.readMetadata(uis);
			Vector records = TemplateLibraryReader.readTemplates(uis);
			idx = new MetadataSnapshot(checksum, metadata, records);
		} catch (StreamException e) {
			throw new IllegalArgumentException(new StringBuffer().append("malformed template library: ").append(e).toString());
		} finally {
			try {
				uis.close();
			} catch (StreamException e) {
				throw new IllegalArgumentException(new StringBuffer().append("malformed template library: ").append(e).toString());
			}
		}
		return idx;
	}

	/**
	 * Reads one record inside a window of recordSz bytes: a format string, then argument strings
	 * until the window runs out. A record holding "fmt\0a\0b\0" yields format "fmt" with arguments
	 * a and b.
	 */
	private static KeyedRecord readTemplate(long key, UtilityInputStream is, long recordSz) throws StreamException {
		LimitedUtilityInputStream recoord = new LimitedUtilityInputStream(is, (int) recordSz);
		String format = recoord.readCString();
		Vector vargs = new Vector();
		try {
			while (true)
				vargs.addElement(recoord.readCString());
		} catch (StreamEOFException streamEOFException) {
			vargs.trimToSize();
			return new KeyedRecord(key, format, vargs);
		}
	}

	private static byte[] readChecksum(UtilityInputStream is) throws StreamException {
		return is.readBytes(20);
	}

	private static UtilityInputStream wrapStream(InputStream is) {
		return new ObsecureUtilityInputStream(new ProxyUtilityInputStream(is));
	}

	private static Hashtable readMetadata(UtilityInputStream is) throws StreamException {
		Hashtable metadata = new Hashtable();
		long count = is.readBEuint(4);
		for (long i = 0L; i < count; i++)
			metadata.put(is.readCString(), is.readCString());
		return metadata;
	}

	/**
	 * Records get keys 0, 1, 2 and so on in stream order. An end-of-stream error anywhere in the
	 * loop, including inside a record's format string, ends the list instead of failing.
	 */
	private static Vector readTemplates(UtilityInputStream is) throws StreamException {
		Vector records = new Vector();
		long key = 0L;
		try {
			while (true) {
				long recordSz = is.readBEuint(4);
				records.addElement(readTemplate(key, is, recordSz));
				key++;
			}
		} catch (StreamEOFException streamEOFException) {
			records.trimToSize();
			return records;
		}
	}
}
