/*
 * Describes one requested content item and converts between type codes and the server's type
 * names, both for logging and for reading names back.
 */
package sdk;

import com.jalnetec.nb.debug.NBQALogger;

/**
 * One piece of content asked for in a manifest or metadata query: its data type, dataset id and
 * the country code (extra).
 */
public class WantedContent {
    private byte dataType;
    private String name;
    private String extra;

    public WantedContent(byte dataType, String name, String extra) {
        this.dataType = dataType;
        this.name = name;
        this.extra = extra;
    }

    public byte getDataType() {
        return dataType;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public void logWantedContent(byte source) {
        // Logs the server name of the type, passed through convertContentTypeString, together with
        // the extra field; the name field is not logged.
        NBQALogger.logWantedContent(source, NBQALogger.convertContentTypeString(dataTypeToString(dataType)), extra);
    }

    /**
     * The type names the server uses; the codes are those of DataItemIdentifier's type.
     */
    public static String dataTypeToString(byte type) {
        // Any code outside -1 to 5 maps to the empty string, which parseDataType never matches.
        switch (type) {
            case -1: return "init";
            case 0: return "city models";
            case 1: return "junctions";
            case 2: return "textures-city-models-common";
            case 3: return "textures";
            case 4: return "realistic signs";
            case 5: return "speed signs";
            default: return "";
        }
    }

    public static byte parseDataType(String type) {
        // Only codes 0 to 5 are tried, and matching ignores case, so "Textures" gives 3. "init",
        // null and any unknown name all fall through to -1.
        for (byte b = 0; b <= 5; b++) {
            if (dataTypeToString(b).equalsIgnoreCase(type)) {
                return b;
            }
        }
        return -1;
    }
}
