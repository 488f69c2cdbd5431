/*
 * Pairs a layer name with a draw-order value and derives the type code NavMapRenderer sends to the
 * engine: DVR 1, DVA 2, B3D 3, LM3D 5, and 0 for any other name.
 */
package com.jalnetec.nbgm;

class LayerDrawOrder {
    final NavMapRenderer owner;

    String layerName;
    int drawOrder;
    int layerType;

    LayerDrawOrder(NavMapRenderer owner, String layerName, int drawOrder) {
        this.owner = owner;
        this.layerName = "";
        this.drawOrder = 0;
        this.layerType = 0;
        this.layerName = layerName;
        this.drawOrder = drawOrder;
        if(layerName.equals("DVR")) {
            this.layerType = 1;
        } else if(layerName.equals("DVA")) {
            this.layerType = 2;
        } else if(layerName.equals("B3D")) {
            this.layerType = 3;
        } else if(layerName.equals("LM3D")) {
            this.layerType = 5;
        }

    }
}
