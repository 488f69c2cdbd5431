package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the results and the task events of a fuel search.
 */
public interface FuelSearchListener extends NBHandlerListener {

    /**
     * Called with the parsed results once the reply has arrived, before onRequestComplete.
     */
    public void onFuelSearch(FuelSearchInformation info, FuelSearchHandler handler);
}
