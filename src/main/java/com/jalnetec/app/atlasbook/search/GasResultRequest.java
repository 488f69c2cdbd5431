/*
 * Completes a fuel result search for its list by dispatching a new FuelRequestData in state 6
 * through UiEngine, with this request as the handler.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;

class GasResultRequest extends ResultListRequest
{
    //
    // Fields
    //

    final GasResultList list;


    //
    // Constructors
    //

    GasResultRequest(GasResultList i_list, Handler i_storeHandler)
    {
        super(i_list, i_storeHandler);
        this.list = i_list;
    }


    //
    // Implements ResultListRequest
    //

    @Override
    protected void onSucceeded()
    {
        // The base refresh calls onSucceeded, so refreshing sends this fuel request again.
        FuelRequestData request = new FuelRequestData();
        request.setState(6);
        UiEngine.initialize(list).dispatch(
                8039, new Object[] {request},
                this);
    }

}
