/*
 * Runs a store information request and delivers the parsed reply. startRequest builds a
 * StoreRequest and passes it to the base handler; onReply resets the request state, parses the
 * reply into StoreInformation and hands it to the listener. notifyRequestResult is called once for
 * each reply, with null on success or with the wrapped error.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.StoreHandler;
import com.jalnetec.nb.coupon.StoreInformation;
import com.jalnetec.nb.coupon.StoreListener;
import com.jalnetec.nb.coupon.StoreParameter;
import com.jalnetec.nb.internal.network.NetListener;

public class StoreInfoHandler extends BaseRequestHandler implements StoreHandler {

    StoreListener listener;
    StoreRequest request;

    public StoreInfoHandler(StoreListener listener, NBContext context) {

        super(listener, context);
        this.listener = listener;
    }

    private StoreInformation toStoreInformation(DataNode root) {

        StoreInformation information = StoreInformationImpl.parseStores(root);
        return information;
    }

    @Override
    public void onReply(NetListener source, DataNode results) {
        NBException nbe = null;

        try {
            super.resetRequestState();
            StoreInformation store = this.toStoreInformation(results);

            listener.onStore(store, this);
        } catch (Exception e) {
            nbe = new NBException(NBException.NE_INTERNAL_ERROR, e);
        } finally {
            super.notifyRequestResult(nbe);
        }
    }

    @Override
    public void startRequest(StoreParameter parameter) {

        request = new StoreRequest(parameter, this);
        super.executeRequest(request);
    }
}
