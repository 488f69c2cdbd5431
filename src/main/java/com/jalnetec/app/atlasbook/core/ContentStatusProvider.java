/*
 * Declares a read-only view of content download progress: total, downloaded and pending counts,
 * the available and selected cities, and a per-city status map.
 */
package com.jalnetec.app.atlasbook.core;

import java.util.ArrayList;
import java.util.HashMap;

public interface ContentStatusProvider {

    public abstract void refresh();

    public abstract int getTotalCount();

    public abstract int getDownloadedCount();

    public abstract int getPendingCount();

    public abstract ArrayList getAvailableCities();

    public abstract ArrayList getSelectedCities();

    public abstract HashMap getCityStatusMap();

}
