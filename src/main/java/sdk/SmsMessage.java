/*
 * Parses the text once at construction and keeps the raw text, the fields and the numeric type for
 * the getters.
 */
package sdk;

import com.jalnetec.util.StringUtil;

/**
 * A navigation SMS, its prefix already removed: fields separated by ':', the first one the
 * message type, the others its parameters. getParameter(i) returns field i, so parameter 0 is
 * the type itself.
 */
public class SmsMessage {
    public static final int TYPE_TRAFFIC = 1;
    public static final int TYPE_PLACE_MESSAGE = 2;
    public static final int TYPE_POI_UPDATE = 3;
    public static final int TYPE_DELIVERY_ERROR = 4;
    public static final int TYPE_SYNC = 5;

    private final String text;
    private final String[] fields;
    /**
     * The value -1 matches none of the TYPE constants.
     */
    private int type = -1;

    public SmsMessage(String text) {
        this.text = text;
        // Surrounding whitespace is trimmed before splitting, while getText returns the text as
        // given. Example: "5:places:recent" has type 5, three fields, and "places" as parameter 1.
        this.fields = StringUtil.split(text.trim(), ':', false);
        try {
            type = Integer.parseInt(fields[0]);
        } catch (Exception e) {
            // an unknown type leaves -1, which no handler takes
        }
    }

    public int getType() {
        return type;
    }

    public int getParameterCount() {
        return fields.length;
    }

    /**
     * Returns null for a parameter the message does not have.
     */
    public String getParameter(int index) {
        return index >= 0 && index < fields.length ? fields[index] : null;
    }

    public String getText() {
        return text;
    }
}
