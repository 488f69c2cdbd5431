/*
 * Mutable settings shared between NavMapRenderer and its renderers: view size, dpi, mode, four
 * camera parameter sets, dirty flags, theme and data sources. modeDirty starts true so the first
 * refresh in a mode initializes that engine, and navMode starts at NAV_MODE_NONE, so refresh draws
 * nothing until a mode setter runs.
 */
package com.jalnetec.nbgm;

import android.content.Context;
import android.os.Handler;

import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;

class RendererState {
    int viewHeight = 0;
    int viewWidth = 0;
    float dpi = 96.0F;
    NavMode navMode = NavMode.NAV_MODE_NONE;
    Layout2 standardParams;
    Layout2 enhancedParams;
    Layout2 currentParams;
    Layout2 overviewParams;
    NavState navState;
    boolean modeDirty;
    boolean paramsDirty;
    boolean dayNightTheme;
    boolean ecmEnabled;
    UnifiedmapDataManager dataManager;
    Context context;
    Handler handler;

    RendererState(Context context) {
        this.navState = NavState.NAV_STATE_STARTUP;
        this.modeDirty = true;
        this.paramsDirty = true;
        this.dayNightTheme = false;
        this.ecmEnabled = true;
        this.standardParams = new Layout2();
        this.enhancedParams = new Layout2();
        this.currentParams = new Layout2();
        this.overviewParams = new Layout2();
        this.context = context;
    }
}
