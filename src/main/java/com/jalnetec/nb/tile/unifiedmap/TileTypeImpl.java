/*
 * Immutable pair of the URL and content-id templates for one tile type, which TileManagerImpl
 * fills per tile through their $x and $y placeholders.
 */
package com.jalnetec.nb.tile.unifiedmap;

import sdk.ContentTemplates;

public class TileTypeImpl implements ContentTemplates {
    private final String urlTemplate;
    private final String contentIdTemplate;

    public TileTypeImpl(String urlTemplate, String contentIdTemplate) {
        this.urlTemplate = urlTemplate;
        this.contentIdTemplate = contentIdTemplate;
    }

    public String getContentIdTemplate() {
        return this.contentIdTemplate;
    }

    public String getUrlTemplate() {
        return this.urlTemplate;
    }
}
