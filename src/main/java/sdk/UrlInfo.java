/*
 * Converts a "url" data node to and from a single URL string held in this object.
 */
package sdk;

public class UrlInfo {

    private static final int VERSION_ID = 6;

    private static final int FLAG_DEFAULT = 0x01;

    private String url;

    public static UrlInfo fromNode(DataNode node) {
        // A null node gives null, not an empty UrlInfo, so callers must check the result.
        if (node == null) {
            return null;
        } else {
            UrlInfo urlInfo = new UrlInfo();
            // A missing "value" attribute is read with getStringOrEmpty rather than left null.
            urlInfo.setUrl(ResponseValues.getStringOrEmpty(node, "value"));
            return urlInfo;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes the URL under the same "value" key that fromNode reads, so a round trip keeps the
     * URL.
     */
    public DataNode2 toNode() {
        DataNode2 dataNode = new DataNode2("url");
        ResponseValues.putString(dataNode, "value", url);
        return dataNode;
    }

}
