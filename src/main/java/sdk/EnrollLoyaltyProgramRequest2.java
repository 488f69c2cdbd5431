/*
 * Sends a loyalty-program enrollment request and turns the reply into an information object for
 * the caller's listener. startRequest builds the request with this object as its handler and
 * passes it to the base class. onReply then clears the base request state, reads the status and
 * description attributes, hands the result to the listener and reports the outcome back to the
 * base class.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.EnrollLoyaltyProgramHandler;
import com.jalnetec.nb.coupon.EnrollLoyaltyProgramInformation;
import com.jalnetec.nb.coupon.EnrollLoyaltyProgramListener;
import com.jalnetec.nb.coupon.EnrollLoyaltyProgramParameter;
import com.jalnetec.nb.internal.network.NetListener;

public class EnrollLoyaltyProgramRequest2 extends BaseRequestHandler implements EnrollLoyaltyProgramHandler {
    EnrollLoyaltyProgramRequest request;
    /**
     * The same listener given to the base class, kept here with its specific type so onReply can
     * call the enrollment callback.
     */
    EnrollLoyaltyProgramListener loyaltyListener;

    public EnrollLoyaltyProgramRequest2(EnrollLoyaltyProgramListener listener, NBContext nbcontext) {
        super(listener, nbcontext);
        loyaltyListener = listener;
    }

    private EnrollLoyaltyProgramInformation parseInformation(DataNode reader) {
        LoyaltyEnrollment retval = new LoyaltyEnrollment();
        // Missing attributes become empty strings rather than null.
        retval.setStatus(ResponseValues.getStringOrEmpty(reader, "status"));
        retval.setDescription(ResponseValues.getStringOrEmpty(reader, "description"));
        return retval;
    }

    public void onReply(NetListener netListener, DataNode reader) {
        NBException e1 = null;
        try {
            super.resetRequestState();
            EnrollLoyaltyProgramInformation retval = parseInformation(reader);
            loyaltyListener.onEnrollLoyaltyProgram(retval, this);
        } catch (Exception e) {
            // Any exception, including one thrown by the listener callback, is reported as an
            // internal error.
            e1 = new NBException(NBException.NE_INTERNAL_ERROR, e);
        } finally {
            // Runs on every path, with null meaning success, so the base class always learns that
            // the request finished.
            super.notifyRequestResult(e1);
        }
    }

    public void startRequest(EnrollLoyaltyProgramParameter parameter) {
        request = new EnrollLoyaltyProgramRequest(parameter, this);
        super.executeRequest(request);
    }
}
