/*
 * Holds the overhead-sign fields read from a reply DataNode, together with image bytes and custom
 * data that other code sets later. The constructor fixes the names, type, version, details and
 * dataset id. The landscape and portrait images start null, are filled through their setters and
 * are cleared again by onDonePlaying, so their getters return null whenever the images have not
 * been loaded.
 */
package sdk;

import com.jalnetec.nb.navigation.NavOverheadSignInformation;

/**
 * The realistic (overhead) sign of a maneuver as the route reply gives it: the sign image names
 * for landscape and portrait, its type and version, and the dataset that holds the images. The
 * image bytes are filled in once they are read from the data manager.
 */
public class RealisticSign implements NavOverheadSignInformation {
    private String signName;
    private String signNamePortrait;
    private String signType;
    private String signVersion;
    private String signDetails;
    private String datasetId;
    private byte[] signData;
    private byte[] signDataPortrait;
    private Object customData;

    public RealisticSign(DataNode node) {
        // Every text field comes from getStringOrEmpty; isDisplayable calls length() on datasetId,
        // so that field must never be left null.
        signName = ResponseValues.getStringOrEmpty(node, "sign-id");
        signNamePortrait = ResponseValues.getStringOrEmpty(node, "sign-id-portrait");
        signType = ResponseValues.getStringOrEmpty(node, "type");
        signVersion = ResponseValues.getStringOrEmpty(node, "version");
        signDetails = ResponseValues.getStringOrEmpty(node, "details");
        datasetId = ResponseValues.getStringOrEmpty(node, "dataset-id");
    }

    public String getOverheadSignType() {
        return signType;
    }

    public String getOverheadSignName() {
        return signName;
    }

    public String getOverheadSignNamePortrait() {
        return signNamePortrait;
    }

    public String getOverheadSignVersion() {
        return signVersion;
    }

    public String getSignDetails() {
        return signDetails;
    }

    public String getDatasetId() {
        return datasetId;
    }

    /**
     * The images are read from the sign's dataset, so a sign without one cannot be shown.
     */
    public boolean isDisplayable() {
        return datasetId.length() > 0;
    }

    public byte[] getOverheadSignData() {
        return signData;
    }

    public void setOverheadSignData(byte[] data) {
        signData = data;
    }

    public byte[] getOverheadSignDataPortrait() {
        return signDataPortrait;
    }

    public void setOverheadSignDataPortrait(byte[] data) {
        signDataPortrait = data;
    }

    /**
     * customData is stored and returned as given and is not touched by onDonePlaying.
     */
    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    /**
     * The image bytes are dropped once the sign has been shown; they are read again if needed.
     */
    public void onDonePlaying() {
        // Only the image bytes are cleared; the names, dataset id and custom data are kept.
        signData = null;
        signDataPortrait = null;
    }
}
