/*
 * parse and toNode convert between this object and a node's template and type attributes; a null
 * node parses to null.
 */
package sdk;

/**
 * Template and type attributes of a url-args-template element.
 */
public class UrlArgs {
    private static final int DEFAULT_SIZE = 7;
    private static final int DEFAULT_COUNT = 3;

    private String template;
    private String type;

    public static UrlArgs parse(DataNode node) {
        UrlArgs urlArgs = null;

        if (node != null) {
            urlArgs = new UrlArgs();

            urlArgs.setTemplate(ResponseValues.getStringOrEmpty(node, "template"));
            urlArgs.setType(ResponseValues.getStringOrEmpty(node, "type"));
        }

        return urlArgs;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * parse reads back both attribute names written here.
     */
    public DataNode2 toNode() {
        DataNode2 urlArgsNode = new DataNode2("url-args-template");

        ResponseValues.putString(urlArgsNode, "template", template);
        ResponseValues.putString(urlArgsNode, "type", type);

        return urlArgsNode;
    }
}
