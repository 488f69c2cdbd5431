package sdk;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tile content read from a file under a base directory, with a fixed number of leading bytes
 * skipped on every open.
 */
public class CachedFileSource extends TileContent {

	private final String directory;
	private final int skipChunkSize;

	public CachedFileSource(String resType,String locale, String mapVersion,
			String basePath, int aSkipChunkSize) {
		super(resType, mapVersion, locale);

		directory = basePath;
		skipChunkSize = aSkipChunkSize;
	}

	public CachedFileSource(ContentSource src, String path, int aSkipChunkSize) {
		// Arguments are passed by position: file name goes to the locale slot and charset to the
		// map-version slot.
		this(src.getContentType(), src.getFileName(), src.getCharset(), path,
				aSkipChunkSize);
	}

	private String getFilePath() {
		return directory + '/' + getFileName();
	}

	@Override
	public InputStream openStream() throws IOException {
		InputStream fileStream = NBInternal.getInstance().getPlatform()
				.getFileFactory().getFileInputStream(getFilePath());

		// InputStream.skip may skip fewer bytes than asked, so loop until the full prefix is
		// passed. When skip returns 0, a single byte is read to detect end of file and stop.
		int skipped = 0;
		while (skipped < skipChunkSize) {
			long n = fileStream.skip(skipChunkSize - skipped);
			if (n <= 0) {
				if (fileStream.read() < 0) {
					break;
				}
				n = 1;
			}
			skipped += n;
		}

		return fileStream;
	}

	/**
	 * Only checks existence; the skip prefix is not validated.
	 */
	public boolean exists() {
		return NBInternal.getInstance().getPlatform().getFileFactory()
				.hasFile(getFilePath());
	}
}
