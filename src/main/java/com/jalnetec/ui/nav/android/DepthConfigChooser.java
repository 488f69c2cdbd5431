package com.jalnetec.ui.nav.android;

/**
 * chooser that can pick a depth mode
 */

class DepthConfigChooser extends ConfigChooser {

    public DepthConfigChooser(boolean needDepth) {
        // The 4/4/4 passed to super is replaced at once by 5/6/5 color; depth is 16 bits only when
        // requested.
        super(4, 4, 4, 0, needDepth ? 16 : 0, 0);
        redSize = 5;
        greenSize = 6;
        blueSize = 5;
    }
}
