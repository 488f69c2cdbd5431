/*
 * A single callback with no arguments, so the renderer must track for itself what to drop.
 */
package com.jalnetec.nb.tile.unifiedmap;

/**
 * Told when the layers of the unified map are unloaded, so the renderer can drop what it drew
 * from them.
 */
public interface StateChangeListener {

    public void unload();
}
