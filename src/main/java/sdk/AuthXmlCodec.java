/*
 * Builds the XML request bodies for three authentication exchanges (APN lookup, MDN/country
 * extract and MDN verification) and turns the matching XML replies into AuthenticationInformation
 * objects. Requests are assembled in a StringBuffer through appendXmlHeader, appendTag and
 * appendElement, then returned as bytes. Replies are not read with an XML parser. parseResponse
 * picks a parser from the request type in the parameters. Each parser checks the responsetype
 * element, maps the status text through STATUS_CODES and pulls single element values with
 * extractValue, a case-insensitive substring search. A wrong response type or an unreadable status
 * makes the parser return null.
 */
package sdk;

import com.jalnetec.ab.auth.AuthenticationInformation;
import com.jalnetec.ab.auth.AuthenticationParameters;
import com.jalnetec.nb.client.APNInfo;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.util.StringUtil;

import java.util.Hashtable;
import java.util.Vector;

public final class AuthXmlCodec {
    private static final String SLASH = "/";

    private static final String OPEN_BRACKET = "<";

    private static final String CLOSE_BRACKET = ">";

    private static final String VERIFY_REQUEST_TYPE = "NBI_ISMS_MDN_VERIFICATION_REQUEST";

    private static final String EXTRACT_REQUEST_TYPE = "MDN_COUNTRY_EXTRACT_REQUEST";

    private static final String APN_REQUEST_TYPE = "GET_APN_REQUEST";

    private static final String VERIFY_RESPONSE_TYPE = "NBI_ISMS_MDN_VERIFICATION_RESPONSE";

    private static final String EXTRACT_RESPONSE_TYPE = "MDN_COUNTRY_EXTRACT_RESPONSE";

    private static final String APN_RESPONSE_TYPE = "GET_APN_RESPONSE";

    private static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    private static final String TAG_REQUEST = "request";

    private static final String TAG_REQUEST_TYPE = "requesttype";

    private static final String TAG_RESPONSE_TYPE = "responsetype";

    private static final String TAG_LANGUAGE = "language";

    private static final String TAG_MCC = "mcc";

    private static final String TAG_MDN = "mdn";

    private static final String TAG_UDID = "udid";

    private static final String TAG_STATUS = "status";

    private static final String TAG_COUNTRY_INFO = "country_info";

    private static final String TAG_MESSAGE = "message";

    private static final String TAG_PIN = "pin";

    private static final String TAG_PRODUCT_NAME = "productname";

    private static final String TAG_PHONE_COUNTRY_CODE = "phone_country_code";

    private static final String TAG_CPP = "cpp";

    private static final String TAG_APNS = "apns";

    private static final String TAG_APN_INFO = "apninfo";

    private static final String TAG_PRIORITY = "priority";

    private static final String TAG_APN_FC = "apn_fc";

    private static final String TAG_APN = "apn";

    private static final String TAG_IP = "ip";

    private static final String TAG_PORT = "port";

    private static final String TAG_USER = "user";

    private static final String TAG_PASSWORD = "password";

    private static final String TAG_PROXY_IP = "proxy_ip";

    private static final String TAG_PROXY_PORT = "proxy_port";

    /**
     * Maps each accepted status name, in upper case, to a code from 0 to 8. parseStatus reserves
     * -1 for names not in this table, so a new entry must not use -1.
     */
    private static final Hashtable STATUS_CODES = new Hashtable(9);
    
    static {
        STATUS_CODES.put("ISMS_SUCCESS", new Byte((byte) 0));
        STATUS_CODES.put("ISMS_ERROR_INVALID_PARAMETER", new Byte((byte) 1));
        STATUS_CODES.put("ISMS_ERROR_MISSING_PARAMETER", new Byte((byte) 2));
        STATUS_CODES.put("ISMS_ERROR_XML_FORMAT", new Byte((byte) 3));
        STATUS_CODES.put("ISMS_ERROR_INTERNAL_ERROR", new Byte((byte) 4));
        STATUS_CODES.put("ISMS_ERROR_SMS_GATEWAY", new Byte((byte) 5));
        STATUS_CODES.put("ISMS_ERROR_CONFIGURATON", new Byte((byte) 6));
        STATUS_CODES.put("ISMS_ERROR_COUNTRY_NOT_SUPPORTED", new Byte((byte) 7));
        STATUS_CODES.put("ISMS_ERROR_MISSING_MDN", new Byte((byte) 8));
    }
    
    /**
     * Searches the whole text, starting at position 0.
     */
    private static int indexOfIgnoreCase(boolean ignoreCase, String substring, String string) {
        return indexOfIgnoreCase(ignoreCase, substring, string, 0);
    }
    
    /**
     * Scans the second String argument (the text) for the third (the pattern), from offset onward
     * and case-insensitively, and returns the first match position or -1. For text "<a><mdn>" and
     * pattern "<mdn>", last is 8 - 5 = 3 and the match is found at 3. A pattern longer than the
     * text makes last negative, so the loop never runs.
     */
    private static int indexOfIgnoreCase(boolean ignoreCase, String substring, String string, int offset) {
        int lengthString = substring.length();
        int lengthPattern = string.length();
        int last = lengthString - lengthPattern;
        for (int i = offset; i <= last; i++) {
            if (substring.regionMatches(true, i, string, 0, lengthPattern)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Dispatches on params.getRequestType(): 0 parses an extract reply, 1 a verification reply and
     * 2 an APN reply. An empty message (as judged by StringUtil.stringEmpty) or any other type
     * value yields null, as does a failure inside the chosen parser, so callers must treat null as
     * no usable response.
     */
    public static AuthenticationInformation parseResponse(String xmlMessage, AuthenticationParameters params) {
        AuthenticationInformation r;
        if (!StringUtil.stringEmpty(xmlMessage))
            switch (params.getRequestType()) {
            case 0:
                r = parseExtractResponse(xmlMessage, params);
                break;
            case 1:
                r = parseVerifyResponse(xmlMessage, params);
                break;
            case 2:
                r = parseApnResponse(xmlMessage, params);
                break;
            default:
                r = null;
                break;
            }
        else {
            r = null;
        }
        return r;
    }

    /**
     * Each field is looked up only inside one apninfo block, and a tag missing from the block
     * passes null to the builder for that field. The search pattern includes the trailing > or
     * space, so "<apn>" does not match "<apn_fc>". The leading < keeps "<ip>" from matching inside
     * "<proxy_ip>".
     */
    private static APNInfo parseApnInfo(String value) {
        APNInfo.Builder builder = new APNInfo.Builder(extractValue(value, TAG_APN));
        builder.apnfc(extractValue(value, TAG_APN_FC))
               .ip(extractValue(value, TAG_IP))
               .ipProxy(extractValue(value, TAG_PROXY_IP))
               .password(extractValue(value, TAG_PASSWORD))
               .username(extractValue(value, TAG_USER))
               .portNumber(extractValue(value, TAG_PORT))
               .priority(extractValue(value, TAG_PRIORITY))
               .proxyPort(extractValue(value, TAG_PROXY_PORT));
        return builder.build();
    }

    private static void appendXmlHeader(StringBuffer buffer) {
        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    }

    /**
     * A null value is written as a self-closing element such as "<mcc />", which extractValue
     * recognises on the reading side through its "<tag " and "/>" search. Non-null values are
     * appended verbatim between the opening and closing tags.
     */
    private static void appendElement(StringBuffer buffer, String tag, String value) {
        if (value == null) {
            buffer.append(OPEN_BRACKET).append(tag).append(" ").append(SLASH).append(CLOSE_BRACKET);
        } else {
            buffer.append(OPEN_BRACKET).append(tag).append(CLOSE_BRACKET);
            buffer.append(value);
            buffer.append(OPEN_BRACKET).append(SLASH).append(tag).append(CLOSE_BRACKET);
        }
    }

    /**
     * Writes a bare opening tag, or a closing tag when closeTag is true. It wraps the request, and
     * the children are appended between the two calls.
     */
    private static void appendTag(StringBuffer buffer, String tag, boolean closeTag) {
        buffer.append(OPEN_BRACKET);
        if (closeTag) {
            buffer.append(SLASH);
        }
        buffer.append(tag).append(CLOSE_BRACKET);
    }

    /**
     * Produces <request> with requesttype, productname and mcc children in that order. The full
     * body is logged, then encoded with the platform default charset by getBytes().
     */
    public static byte[] buildApnRequest(String productName, String mcc) {
        StringBuffer buffer = new StringBuffer();
        appendXmlHeader(buffer);
        appendTag(buffer, TAG_REQUEST, false);
        appendElement(buffer, TAG_REQUEST_TYPE, APN_REQUEST_TYPE);
        appendElement(buffer, TAG_PRODUCT_NAME, productName);
        appendElement(buffer, TAG_MCC, mcc);
        appendTag(buffer, TAG_REQUEST, true);
        String data = buffer.toString();
        DebugLog.logMapFatalTrace("APN Request: " + data);
        return data.getBytes();
    }

    /**
     * Same layout as the APN request, with a language element ahead of productname. The 200 is
     * only the buffer's starting capacity.
     */
    public static byte[] buildExtractRequest(String language, String productName, String mcc) {
        StringBuffer buffer = new StringBuffer(200);
        appendXmlHeader(buffer);
        appendTag(buffer, TAG_REQUEST, false);
        appendElement(buffer, TAG_REQUEST_TYPE, EXTRACT_REQUEST_TYPE);
        appendElement(buffer, TAG_LANGUAGE, language);
        appendElement(buffer, TAG_PRODUCT_NAME, productName);
        appendElement(buffer, TAG_MCC, mcc);
        appendTag(buffer, TAG_REQUEST, true);
        String data = buffer.toString();
        DebugLog.logMapFatalTrace("Extract Request: " + data);
        return data.getBytes();
    }
    
    /**
     * The MDN is not sent as given: it is passed through HashUtil.b64 before being written, so the
     * logged body shows the transformed value. Element order is requesttype, mdn, udid, language,
     * productname, mcc.
     */
    public static byte[] buildVerifyRequest(String language, String mdn, String productName, String udid, String mcc) {
        StringBuffer buffer = new StringBuffer(250);
        appendXmlHeader(buffer);
        appendTag(buffer, TAG_REQUEST, false);
        appendElement(buffer, TAG_REQUEST_TYPE, VERIFY_REQUEST_TYPE);
        appendElement(buffer, TAG_MDN, HashUtil.b64(mdn));
        appendElement(buffer, TAG_UDID, udid);
        appendElement(buffer, TAG_LANGUAGE, language);
        appendElement(buffer, TAG_PRODUCT_NAME, productName);
        appendElement(buffer, TAG_MCC, mcc);
        appendTag(buffer, TAG_REQUEST, true);
        String data = buffer.toString();
        DebugLog.logMapFatalTrace("Verification Request: " + data);
        return data.getBytes();
    }

    /**
     * Returns the table code for the status element, or -1 when the element is missing, empty or
     * names an unknown status. Matching ignores case and surrounding spaces, so " isms_success "
     * becomes "ISMS_SUCCESS" and yields 0.
     */
    private static byte parseStatus(String msg) {
        String statusStr = extractValue(msg, TAG_STATUS);
        byte r = -1;
        if (StringUtil.stringEmpty(statusStr)) {
            DebugLog.logMapWarningTrace("status is empty");
        } else {
            String key = statusStr.toUpperCase().trim();
            if (!STATUS_CODES.containsKey(key)) {
                DebugLog.logMapWarningTrace("status is unspecified");
            } else {
                Byte code = (Byte) STATUS_CODES.get(key);
                r = (code == null) ? -1 : code.byteValue();
            }
        }
        return r;
    }

    /**
     * Returns null unless responsetype is MDN_COUNTRY_EXTRACT_RESPONSE (in any case) and the
     * status is recognised. A recognised error status still produces a response carrying that
     * code. Absent optional fields reach the builder as null.
     */
    private static AuthenticationInformation parseExtractResponse(String msg, AuthenticationParameters params) {
        DebugLog.logMapFatalTrace("Parse MDN/Country extract response");
        String RType = extractValue(msg, TAG_RESPONSE_TYPE);
        AuthenticationInformation r = null;
        if (!"MDN_COUNTRY_EXTRACT_RESPONSE".equalsIgnoreCase(RType)) {
            DebugLog.logMapWarningTrace("Response type is wrong: " + RType);
        } else {
            byte status = parseStatus(msg);
            if (status == -1) {
                DebugLog.logMapWarningTrace("Can't parse response status");
            } else {
                AuthenticationResponse.Builder builder = new AuthenticationResponse.Builder(status, params);
                String mdn = extractValue(msg, TAG_MDN);
                // The MDN arrives encoded and is decoded with HashUtil.decodeBase64. Decoding is
                // skipped when the element is missing, which leaves mdn null.
                if (!StringUtil.stringEmpty(mdn))
                    mdn = HashUtil.decodeBase64(mdn);
                String countryInfo = extractValue(msg, TAG_COUNTRY_INFO);
                String message = extractValue(msg, TAG_MESSAGE);
                String phoneCountryCode = extractValue(msg, TAG_PHONE_COUNTRY_CODE);
                String cpp = extractValue(msg, TAG_CPP);
                builder.setMdn(mdn).setCountryInfo(countryInfo).setMessage(message).setCpp(cpp).setPhoneCountryCode(phoneCountryCode);
                r = builder.build();
            }
        }
        return r;
    }

    /**
     * Returns the trimmed text between the first "<tag>" (or, failing that, the first "<tag ") and
     * the first closing marker after it. It returns null when the tag is absent, the text is empty
     * or no closing marker follows. The value start is computed as if the opening were exactly
     * "<tag>": for "<mdn />" at 0, the start is 0 + 3 + 1 + 1 = 5 and "/>" is also at 5, so the
     * text is empty and null is returned. Only the first occurrence is read.
     */
    private static String extractValue(String msg, String tag) {
        String r = null;
        int openTagStartPos = indexOfIgnoreCase(true, msg, "<" + tag + ">");
        if (openTagStartPos == -1) {
            openTagStartPos = indexOfIgnoreCase(true, msg, "<" + tag + " ");
            if (openTagStartPos == -1)
                return r;
        }
        // Both closing searches start at the opening tag, so closing markers earlier in the text
        // are ignored.
        int closeTagStartPos = indexOfIgnoreCase(true, msg, "</" + tag + ">", openTagStartPos);
        int closeNullTagStartPos = indexOfIgnoreCase(true, msg, "/>", openTagStartPos);
        // an explicit closing tag wins over a self-closing one
        if (closeTagStartPos == -1) {
            closeTagStartPos = closeNullTagStartPos;
        }
        int valueStartPos = openTagStartPos + tag.length() + "<".length() + ">".length();
        String value = null;
        // A closing marker that is missing (-1), or that lies before the computed start, makes
        // substring throw. That case is turned into null here instead of propagating.
        try {
            value = msg.substring(valueStartPos, closeTagStartPos);
            value = value.trim();
        } catch (IndexOutOfBoundsException e) {
            value = null;
        }
        if (!StringUtil.stringEmpty(value))
            r = value;
        // Every extracted value is logged, but pin and password values are masked as *** when
        // present.
        boolean secret = TAG_PIN.equals(tag) || TAG_PASSWORD.equals(tag);
        DebugLog.logMapFatalTrace(tag + ":" + (secret && r != null ? "***" : r));
        return r;
    }

    /**
     * Accepts only NBI_ISMS_MDN_VERIFICATION_RESPONSE (in any case) with a recognised status, and
     * otherwise returns null. The pin and message are optional and may be null in the built
     * response.
     */
    private static AuthenticationInformation parseVerifyResponse(String msg, AuthenticationParameters params) {
        DebugLog.logMapFatalTrace("Parse MDN Verification response");
        String RType = extractValue(msg, TAG_RESPONSE_TYPE);
        AuthenticationInformation r;
        if (!"NBI_ISMS_MDN_VERIFICATION_RESPONSE".equalsIgnoreCase(RType)) {
            DebugLog.logMapWarningTrace("Response type is wrong: " + RType);
            r = null;
        } else {
            byte status = parseStatus(msg);
            if (status == -1) {
                DebugLog.logMapWarningTrace("Can't parse response status");
                r = null;
            } else {
                AuthenticationResponse.Builder builder = new AuthenticationResponse.Builder(status, params);
                String pin = extractValue(msg, TAG_PIN);
                String message = extractValue(msg, TAG_MESSAGE);
                builder.setPin(pin).setMessage(message);
                r = builder.build();
            }
        }
        return r;
    }

    /**
     * Collects every apninfo block inside the apns element into a Vector of APNInfo. An absent or
     * empty apns element still gives a response, with an empty list. Leftover apns text without a
     * readable apninfo block discards all entries parsed so far and returns null.
     */
    private static AuthenticationInformation parseApnResponse(String msg, AuthenticationParameters params) {
        AuthenticationInformation r = null;
        Vector apnInfo = new Vector();
        String RType = extractValue(msg, TAG_RESPONSE_TYPE);
        if (!"GET_APN_RESPONSE".equalsIgnoreCase(RType)) {
            DebugLog.logMapWarningTrace("Response type is wrong: " + RType);
        } else {
            byte status = parseStatus(msg);
            if (status == -1) {
                DebugLog.logMapWarningTrace("Can't parse response status");
            } else {
                String message = extractValue(msg, TAG_MESSAGE);
                String apns = extractValue(msg, TAG_APNS);
                // Each pass consumes one block from the front of apns, so the loop ends once only
                // whitespace remains. For "<apninfo>A</apninfo> <apninfo>B</apninfo>", the first
                // pass parses A and cuts after the first "</apninfo>". That leaves
                // "<apninfo>B</apninfo>" for the second pass.
                while (apns != null && apns.length() > 0) {
                    String info = extractValue(apns, TAG_APN_INFO);
                    if (info == null) {
                        DebugLog.logMapWarningTrace("Can't parse APN ");
                        return r;
                    }
                    APNInfo parsedInfo = parseApnInfo(info);
                    apnInfo.addElement(parsedInfo);
                    // length of the surrounding <apninfo> and </apninfo> tags
                    int openCloseTags = TAG_APN_INFO.length() * 2 + OPEN_BRACKET.length() * 2 + CLOSE_BRACKET.length() * 2 + SLASH.length();
                    // For "apninfo" this is 7*2 + 2 + 2 + 1 = 19, the length of
                    // "<apninfo></apninfo>"; the remaining text resumes after the block's closing
                    // tag, with surrounding whitespace trimmed.
                    String closeTag = OPEN_BRACKET + SLASH + TAG_APN_INFO + CLOSE_BRACKET;
                    int closeTagPos = indexOfIgnoreCase(true, apns, closeTag);
                    apns = apns.substring(closeTagPos + closeTag.length(), apns.length()).trim();
                }
                AuthenticationResponse.Builder builder = new AuthenticationResponse.Builder(status, params);
                builder.setApnInfo(apnInfo).setMessage(message);
                r = builder.build();
            }
        }
        return r;
    }
}
