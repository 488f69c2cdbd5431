/*
 * Exposes a content id template and a URL template as strings.
 */
package sdk;

public abstract interface ContentTemplates {
	public abstract String getContentIdTemplate();

	public abstract String getUrlTemplate();
}
