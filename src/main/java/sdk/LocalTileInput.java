/*
 * Wraps an input stream of tile content and hands it out either unchanged or through zlib
 * decompression. Compressed data is expected to begin with a 4-byte preamble that is skipped
 * before the platform's inflating stream takes over. Decoding errors are logged and rethrown as
 * file operation exceptions.
 */
package sdk;

import com.jalnetec.pal.store.NBFileOperationException;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class LocalTileInput extends TileContent {
    private final boolean compressed;
    private final InputStream source;

    /**
     * No stream is passed, so openStream on such an instance works with a null source.
     */
    public LocalTileInput(String fileName, String templateName, String charset) {
        this(fileName, charset, templateName, null, true);
    }

    public LocalTileInput(String fileName, String charset, String templateName, InputStream input) {
        this(fileName, charset, templateName, input, true);
    }

    public LocalTileInput(String fileName, String charset, String templateName, InputStream input, boolean compressed) {
        super(fileName, charset, templateName);
        this.source = input;
        this.compressed = compressed;
        this.logTag = "[Local Tile] ";
    }

    public LocalTileInput(ContentSource contentSource, InputStream input, boolean compressed) {
        this(contentSource.getContentType(), contentSource.getCharset(), contentSource.getFileName(), input, compressed);
    }

    private InputStream openZlibStream(InputStream inputStream) throws IOException {
        try {
            byte[] preamble = new byte[4];
            // A single read may return fewer than 4 bytes without error; only end of stream on
            // this read counts as failure, and the preamble bytes are discarded.
            if (inputStream.read(preamble, 0, 4) == -1) {
                logError("Unexpected EOF of Tile file");
                throw new EOFException("Unexpected EOF of Tile file");
            }
            InputStream zInput = NBInternal.getInstance().getPlatform().getZInputStream(inputStream, false);
            return new DataInputStream(zInput);
        } catch (IOException e) {
            logError("Decode NBM file failure!");
            logException(e);
            throw new NBFileOperationException(NBFileOperationException.FSYS_UNZIP_READ_ERROR, " extract zlib failed", e);
        }
    }

    public InputStream openStream() throws IOException {
        // Uncompressed content is returned as the same stream object, so closing it closes the
        // source.
        return this.compressed ? openZlibStream(this.source) : this.source;
    }
}
