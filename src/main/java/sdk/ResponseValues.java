/*
 * Static helpers that read named attributes from a reply node as strings or bytes and write
 * strings into a request node, with OrEmpty variants that turn a missing attribute into "" or an
 * empty array.
 */
package sdk;

import com.jalnetec.util.StringUtil;

public class ResponseValues {
    /**
     * Shared zero-length array returned by getBytesOrEmpty, so callers cannot count on a distinct
     * instance.
     */
    static final byte[] EMPTY_BYTES = new byte[0];

    public static String getString(DataNode reader, String attributeName) {
        // Decodes using the value returned by getStoragePath as the charset name.
        return getStringWithCharset(reader, attributeName, NBInternal.getInstance().getStoragePath());
    }

    /**
     * A null charset uses the platform default; any failure with the named charset falls back to
     * the default, and because that fallback calls getAttribute again, a missing attribute still
     * escapes.
     */
    public static String getStringWithCharset(DataNode reader, String attributeName, String charset) {
        String value;
        if (charset == null) {
            value = new String(reader.getAttribute(attributeName));
        } else {
            try {
                value = new String(reader.getAttribute(attributeName), charset);
            } catch (Exception e) {
                value = new String(reader.getAttribute(attributeName));
            }
        }
        return value;
    }

    public static void putString(DataNode2 writer, String name, String value) {
        writer.putBytes(name, StringUtil.getBytes(StringUtil.safeString(value)));
    }

    public static String getStringOrEmpty(DataNode reader, String attributeName) {
        String ret = null;
        try {
            ret = getString(reader, attributeName);
        } catch (AttributeNotFoundException e) {
        }
        // Null is never returned; a missing attribute gives the empty string.
        return ret != null ? ret : "";
    }

    public static byte[] getBytesOrEmpty(DataNode reader, String attributeName) {
        byte[] ret = EMPTY_BYTES;
        try {
            ret = reader.getAttribute(attributeName);
        } catch (AttributeNotFoundException e) {
        }
        return ret;
    }
}
