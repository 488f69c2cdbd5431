/*
 * Holds a language and an ExtAppContents source and builds from them a "metadata-source-query"
 * node that carries the language, with the source's own node added as a child.
 */
package sdk;

public class MetadataSource {
    private static final int FORMAT_VERSION            = 3;
    private static final int DEFAULT_LEVEL             = 1;

    private String language;
    private ExtAppContents source;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String val) {
        language = val;
    }

    public void setSource(ExtAppContents source) {
        this.source = source;
    }

    public ExtAppContents getSource() {
        return source;
    }

    public DataNode2 buildQuery() {

        DataNode2 node = new DataNode2("metadata-source-query");

        ResponseValues.putString(node, "language", language);
        // The source must be set before buildQuery, which calls toNode on it without a check.
        node.addChild(source.toNode());

        return node;
    }

}
