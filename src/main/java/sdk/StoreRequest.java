/*
 * Coupon request that wraps its query in a store-request node built from the store parameters.
 */
package sdk;

import com.jalnetec.nb.coupon.StoreParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class StoreRequest extends CouponRequest2
{

    StoreParameter storeParameter;

    public StoreRequest(StoreParameter storeparameter, TransactionListener transactionlistener)
    {
        super(storeparameter, transactionlistener);
        storeParameter = storeparameter;
    }

    @Override
    public void attachQuery(DataNode2 datanode2)
    {
        // Position, iteration, slice enforcement and search filter are added in that order under a
        // new store-request child of the query node.
        DataNode2 storeNode = new DataNode2("store-request");
        datanode2.addChild(storeNode);
        CouponSerialization.addPosition(storeNode, storeParameter.getPosition());
        CouponSerialization.addIteration(storeNode, storeParameter);
        CouponSerialization.addEnforceSlice(storeNode, storeParameter);
        CouponSerialization.addSearchFilter(storeNode, storeParameter.getSearchFilter());
    }
}
