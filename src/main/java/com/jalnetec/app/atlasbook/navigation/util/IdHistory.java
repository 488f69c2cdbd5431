package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.app.atlasbook.core.UiEngine;

import java.util.Vector;

/**
 * Holds up to two cache ids; a replaced id is released from the cache.
 */
public class IdHistory {
    private Vector ids;

    public IdHistory() {
        ids = new Vector(2);
    }

    /**
     * Returns -1 when empty, so -1 cannot be told apart from a stored id.
     */
    public int getLast() {
        return ids.isEmpty() ? -1 : ((Integer) ids.lastElement()).intValue();
    }

    /**
     * Once two ids are held, the first stays fixed and only the second slot is replaced, releasing
     * the id it held.
     */
    public void addId(int id) {
        if (ids.size() < 2) {
            ids.add(Integer.valueOf(id));
        } else {
            UiEngine.getInstance().getRouteOptionsStore().removeOptionsById((Integer) ids.lastElement());
            ids.setElementAt(id, 1);
        }
    }

    public int getFirst() {
        return ids.isEmpty() ? -1 : ((Integer) ids.firstElement()).intValue();
    }

    /**
     * Keeps only the last added id as the only first entry
     */
    public void trimToLast() {
        // With one id or none, nothing is released or changed.
        if (ids.size() > 1) {
            int id = ((Integer) ids.lastElement()).intValue();
            UiEngine.getInstance().getRouteOptionsStore().removeOptionsById((Integer) ids.firstElement());
            ids.clear();
            ids.add(Integer.valueOf(id));
        }
    }

    public void clear() {
        ids.clear();
    }

    public boolean isEmpty() {
        return ids.isEmpty();
    }
}
