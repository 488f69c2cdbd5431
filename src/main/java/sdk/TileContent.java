/*
 * Describes a tile by content id, version and checksum without carrying data, so opening a stream
 * always throws IllegalStateException. The ContentSource getters map onto these fields: the
 * content type is the content id, the file name is the checksum and the charset is the version.
 */
package sdk;

import java.io.IOException;
import java.io.InputStream;

public class TileContent implements ContentSource {
    protected static String logTag = "[Tile Implement] ";
    protected final String contentId;
    protected final String checksum;
    protected final String version;

    /**
     * Content id and checksum are required and rejected when null; version may be null.
     */
    public TileContent(String contentId, String version, String checksum) {
        if (contentId == null) {
            throw new IllegalArgumentException();
        } else if (checksum == null) {
            throw new IllegalArgumentException();
        }
        this.contentId = contentId;
        this.checksum = checksum;
        this.version = version;
    }

    protected static void logException(Exception e) {
        DebugLog.logUnifiedMapErrorTrace(e);
    }

    protected static void logFatal(Object o) {
        DebugLog.logUnifiedMapInfo(logTag + o);
    }

    protected static void logInfo(Object o) {
        DebugLog.logUnifiedMapError(logTag + o);
    }

    protected static void logError(Object o) {
        DebugLog.logUnifiedMapWarning(logTag + o);
    }

    @Override
    public InputStream openStream() throws IOException {
        throw new IllegalStateException();
    }

    @Override
    public String getContentType() {
        return this.contentId;
    }

    @Override
    public String getFileName() {
        return this.checksum;
    }

    @Override
    public String getCharset() {
        return this.version;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so subclasses report their own type.
        return getClass().getName() + "[contentId=" + this.contentId + ", checksum=" + this.checksum + ", version=" + this.version + "]";
    }
}
