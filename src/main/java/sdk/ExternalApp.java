/*
 * Holds an external app's icon, name, URL and URL argument template. They are read from a DataNode
 * by parse and written back out as an "extapp" DataNode2 by toElement.
 */
package sdk;

public class ExternalApp {
    private static final int MODE_NONE = 0;
    private static final int MODE_DEFAULT = 1;

    private NamedItem icon = null;
    private String name = null;
    private UrlInfo url = null;
    private UrlArgs urlArgsTemplate = null;

    /**
     * Returns null for a null node. Otherwise each part is read from its own named child node, and
     * the name falls back to empty through getStringOrEmpty. Whatever the helpers return for a
     * missing child is stored unchanged.
     */
    public static ExternalApp parse(DataNode appNode) {
        ExternalApp app = null;
        if (appNode == null) {
            return app;
        }

        app = new ExternalApp();

        NamedItem icon = NamedItem.fromBundle(NodeUtils.getSingleChild(appNode, "icon-location"));
        app.setIcon(icon);

        app.setName(ResponseValues.getStringOrEmpty(appNode, "name"));

        UrlInfo url = UrlInfo.fromNode(NodeUtils.getSingleChild(appNode, "url"));
        app.setUrl(url);

        UrlArgs urlArgsTemplate = UrlArgs.parse(NodeUtils.getSingleChild(appNode, "url-args-template"));
        app.setUrlArgsTemplate(urlArgsTemplate);
        return app;
    }

    public ExternalApp() {

    }

    public NamedItem getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(NamedItem icon) {
        this.icon = icon;
        
    }

    public void setUrl(UrlInfo url) {
        this.url = url;
    }

    public void setUrlArgsTemplate(UrlArgs urlArgsTemplate) {
        this.urlArgsTemplate = urlArgsTemplate;
    }

    public String getName() {
        return name;
    }

    public UrlInfo getUrl() {
        return url;
    }

    public UrlArgs getUrlArgsTemplate() {
        return urlArgsTemplate;
    }

    /**
     * Adds the parts in the order icon, name, url, then args template. Icon, url and
     * urlArgsTemplate are dereferenced here, so all three must be set before calling this.
     */
    public DataNode2 toElement() {
        DataNode2 element = new DataNode2("extapp");

        // Icon
        DataNode2 iconElement = icon.toBundle();
        element.addChild(iconElement);

        // name
        ResponseValues.putString(element, "name", name);

        // url
        element.addChild(url.toNode());

        // urlArgsTemplate
        element.addChild(urlArgsTemplate.toNode());

        return element;
    }

}
