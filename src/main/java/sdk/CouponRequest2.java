/*
 * Base for coupon network requests that sends the "coupon" query and passes each network callback
 * on to a TransactionListener given at construction. A reply holding a "coupon-error" or
 * "load-image-error" child is turned into a failure carrying that node's code. Any other reply
 * hands its first child to the listener.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.BaseCouponParameter;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.NetRequest;
import com.jalnetec.nb.internal.network.TransactionListener;

public abstract class CouponRequest2 extends NetRequest {

    BaseCouponParameter parameter;

    /**
     * Gets every callback after the superclass's own handling; the no-argument constructor leaves
     * it unset.
     */
    TransactionListener listener;

    @Override
    protected String buildQuery() {
        return "coupon";
    }

    public CouponRequest2() {
    }

    public CouponRequest2(BaseCouponParameter param, TransactionListener cb) {
        listener = cb;
        parameter = param;
    }

    @Override
    public void onSuccess(NetListener listener) {
        super.onSuccess(listener);
        this.listener.onSuccess(listener);
    }

    @Override
    public void onStatus(NetListener listener, int status) {
        super.onStatus(listener, status);
        this.listener.onStatus(listener, status);
    }

    @Override
    public void onFailure(NetListener listener, NBException e) {
        super.onFailure(listener, e);
        this.listener.onFailure(listener, e);
    }

    @Override
    public void onReply(NetListener listener, DataNode reply) {
        // Checks for a coupon error first and a load-image error only when there is none, so if
        // both children are present the coupon error's code is reported.
        DataNode error = NodeUtils.getSingleChild(reply, "coupon-error");

        // image error
        if (error == null) {
            error = NodeUtils.getSingleChild(reply, "load-image-error");
        }

        if (error != null) {
            // The code is read as a long and narrowed to int, then passed through this class's
            // onFailure, so the superclass and the listener both see the failure.
            onFailure(listener, new NBException((int) LongCodec.readLong(error, "code")));
        } else {
            // Only the reply's first child is forwarded, not the reply itself, and super.onReply
            // is not called on this path.
            this.listener.onReply(listener, reply.getChild(0));
        }

    }

    @Override
    public void onCancel(NetListener listener) {
        super.onCancel(listener);
        this.listener.onCancel(listener);
    }

}
