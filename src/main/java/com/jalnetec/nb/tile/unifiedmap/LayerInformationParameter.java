/*
 * Mutable bundle of layer settings that UnifiedmapDataManagerImpl.prepareLayerInformation copies
 * into a RequestConfig: the listener becomes the state listener, zoomLevel the timeout, the
 * 3D-disable layers the host names and the base layers the alternate host names.
 */
package com.jalnetec.nb.tile.unifiedmap;

public class LayerInformationParameter {
    private String[] baseLayers;
    private String[] disable3DLayers;
    private StateChangeListener nbgmResetListener;
    private int zoomLevel;

    public String[] getBaseLayers() {
        return this.baseLayers;
    }

    public String[] getDisable3DLayers() {
        return this.disable3DLayers;
    }

    public StateChangeListener getNbgmResetListener() {
        return this.nbgmResetListener;
    }

    public int getZoomLevel() {
        return this.zoomLevel;
    }

    public void setBaseLayers(String[] baseLayers) {
        this.baseLayers = baseLayers;
    }

    public void setDisable3DLayers(String[] disabLayers) {
        this.disable3DLayers = disabLayers;
    }

    public void setNbgmResetListener(StateChangeListener nbgmResetListener) {
        this.nbgmResetListener = nbgmResetListener;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
