/*
 * Builds server notice objects from response nodes. parseNag fills a general notice: title, texts,
 * flags taken from the presence of child nodes, formatted text, a URL and optional scheduling
 * information. parseProductNag fills a product notice: timestamp, purchase option, product
 * description and a map tile token. Both read text fields with ResponseValues.getStringOrEmpty and
 * find single children through NodeUtils. The private helpers return defaults when a child node is
 * absent, and the class keeps no state.
 */
package sdk;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.ab.servermessage.ServerMessageInfo;
import com.jalnetec.nb.internal.data.EventCodec;
import com.jalnetec.util.DateTimeUtil;

/**
 * utility class for parsing common messages
 */
public class MessageParser {
    /**
     * Parse a nag.
     *
     * @return {@link ServerNotice}
     */
    public static ServerNotice parseNag(DataNode bundle) {
        ServerNotice nag = new ServerNotice();
        nag.setId(ResponseValues.getStringOrEmpty(bundle, "id"));
        nag.setTitle(ResponseValues.getStringOrEmpty(bundle, "title"));
        nag.setMessageType(ResponseValues.getStringOrEmpty(bundle, "type"));
        nag.setLanguage(ResponseValues.getStringOrEmpty(bundle, "language"));
        nag.setAcceptText(ResponseValues.getStringOrEmpty(bundle, "accept-text"));
        nag.setCenterText(ResponseValues.getStringOrEmpty(bundle, "center-text"));
        nag.setDeclineText(ResponseValues.getStringOrEmpty(bundle, "decline-text"));
        // Each of these flags is true when its child node exists, whatever that node contains.
        nag.setConfirmationRequired(NodeUtils.hasChild(bundle, "confirm"));
        nag.setExitOnDecline(NodeUtils.hasChild(bundle, "exit-on-decline"));
        nag.setFormattedTextBlock(EventCodec.parseFormattedTextBlock(NodeUtils.getSingleChild(bundle,
            "formatted-text")));
        // A missing url child yields an empty string rather than null.
        nag.setUrl(parseUrl(NodeUtils.getSingleChild(bundle, "url")));
        // A missing message-nag child leaves the message info null.
        nag.setMessageInfo(parseServerMessageInfo(NodeUtils.getSingleChild(bundle, "message-nag")));

        return nag;
    }

    /**
     * Parse a product nag
     */
    public static ServerNotice parseProductNag(DataNode bundle) {

        ServerNotice nag = new ServerNotice();
        nag.setMessageType(ResponseValues.getStringOrEmpty(bundle, "type"));
        nag.setLanguage(ResponseValues.getStringOrEmpty(bundle, "language"));
        nag.setTs(LittleEndianLongs.readLong(bundle, "ts"));

        String acceptText = ResponseValues.getStringOrEmpty(bundle, "accept-text");
        // Accept and decline texts are set only when non-empty, so a missing or empty value leaves
        // the notice's default unchanged, whereas parseNag always sets them.
        if (!acceptText.equals("")) {
            nag.setAcceptText(acceptText);
        }
        String declineText = ResponseValues.getStringOrEmpty(bundle, "decline-text");
        if (!declineText.equals("")) {
            nag.setDeclineText(declineText);
        }
        nag.setFormattedTextBlock(EventCodec.parseFormattedTextBlock(NodeUtils.getSingleChild(bundle,
            "formatted-text")));
        DataNode productDescBundle = NodeUtils.getSingleChild(bundle, "product-description");
        // Without a product-description node, the product text is never set.
        if (productDescBundle != null) {
            nag.setProductDescFormattedText(EventCodec.parseFormattedTextBlock(NodeUtils.getSingleChild(productDescBundle,
                "formatted-text")));
        }
        nag.setPurchaseOption(PurchaseOption.getPurchaseOption(NodeUtils.getSingleChild(bundle,
            "purchase-option")));
        DataNode mapAccessTokenBundle = NodeUtils.getSingleChild(bundle, "maptile-access-token");
        // A missing token node sets the token to null explicitly, while a node that lacks a
        // "token" value gives an empty string.
        if (mapAccessTokenBundle != null) {
            nag.setMapAccessToken(ResponseValues.getStringOrEmpty(mapAccessTokenBundle, "token"));
        }
        else {
            nag.setMapAccessToken(null);
        }

        return nag;
    }

    private static ServerMessageInfo parseServerMessageInfo(DataNode bundle) {
        ServerMessageInfoImpl smi = null;

        if (bundle != null) {
            smi = new ServerMessageInfoImpl();

            // Both dates are converted from GPS time to Java time. The counts are read as longs
            // and cast to int, so a freq-count of 4294967301 becomes 5.
            smi.setActiveDate(DateTimeUtil.getJavaTimeFromGPSTime(LittleEndianLongs.readLong(bundle,
                "active-date")));
            smi.setFreqUnits(ResponseValues.getStringOrEmpty(bundle, "freq-units"));
            smi.setFreqCount((int) LittleEndianLongs.readLong(bundle, "freq-count"));
            smi.setExpireUnits(ResponseValues.getStringOrEmpty(bundle, "expire-units"));
            smi.setExpireCount((int) LittleEndianLongs.readLong(bundle, "expire-count"));
            smi.setExpireDate(DateTimeUtil.getJavaTimeFromGPSTime(LittleEndianLongs.readLong(
                bundle, "expire-date")));
        }

        return smi;
    }

    private static String parseUrl(DataNode bundle) {
        String url = "";

        if (bundle != null) {
            url = ResponseValues.getStringOrEmpty(bundle, "value");

        }

        return url;

    }

}
