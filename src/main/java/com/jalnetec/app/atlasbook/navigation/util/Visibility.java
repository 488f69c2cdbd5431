package com.jalnetec.app.atlasbook.navigation.util;

/**
 * 
 * Define visibility of an element.
 * 
 */
public enum Visibility {
    /**
     * Only the hidden states exist, because a value of any other type means the view is shown.
     */
    INVISIBLE,
    GONE;
}
