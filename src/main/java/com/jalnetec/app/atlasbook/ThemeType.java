/*
 * Three theme values whose ordinals follow declaration order, 0 to 2.
 */
package com.jalnetec.app.atlasbook;

public enum ThemeType {
    defaultTheme,
    rtaTheme,
    abnavTheme
}
