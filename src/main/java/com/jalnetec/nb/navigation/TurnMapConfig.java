package com.jalnetec.nb.navigation;

/**
 * The turn map settings a client hands to the navigation <code>Preferences</code>; the
 * preferences only hold it.
 */
public class TurnMapConfig {
}
