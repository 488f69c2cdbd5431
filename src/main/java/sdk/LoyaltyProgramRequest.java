/*
 * Fetches loyalty program cards. startRequest wraps the parameter in a GetLoyaltyProgramRequest
 * handled by this object and executes it. onReply decodes every "loyalty-program-card" child, plus
 * the result block, into a list and passes the list to the listener. An exception during decoding
 * or in the listener becomes an internal-error NBException, and notifyRequestResult always runs.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.GetLoyaltyProgramHandler;
import com.jalnetec.nb.coupon.GetLoyaltyProgramInformation;
import com.jalnetec.nb.coupon.GetLoyaltyProgramListener;
import com.jalnetec.nb.coupon.GetLoyaltyProgramParameter;
import com.jalnetec.nb.internal.network.NetListener;

import java.util.Enumeration;

public class LoyaltyProgramRequest extends BaseRequestHandler implements GetLoyaltyProgramHandler {

    GetLoyaltyProgramListener loyaltyListener;

    GetLoyaltyProgramRequest request;

    public LoyaltyProgramRequest(GetLoyaltyProgramListener listener, NBContext context) {
        super(listener, context);
        loyaltyListener = listener;
    }

    /**
     * Cards are added in the order the reply lists them. parseResult, inherited from the base
     * handler, fills in the list's result from the same root node.
     */
    private GetLoyaltyProgramInformation parseLoyaltyInfo(DataNode rootBundle) {
        LoyaltyProgramList loyaltyInfoList = new LoyaltyProgramList();
        Enumeration cl = rootBundle.getChildrenByName("loyalty-program-card");

        while (cl.hasMoreElements()) {
            DataNode child = (DataNode)cl.nextElement();
            LoyaltyCard loyaltyCard = LoyaltyCard.fromNode(child);
            loyaltyInfoList.addCard(loyaltyCard);
        }
        loyaltyInfoList.setResult(parseResult(rootBundle));
        return loyaltyInfoList;

    }

    @Override
    public void onReply(NetListener nl, DataNode bundle) {
        NBException nbe = null;

        try {
            // Resetting before decoding means the state is already reset when notifyRequestResult
            // runs, even after a decoding error.
            super.resetRequestState();
            GetLoyaltyProgramInformation loyaltyInfo = parseLoyaltyInfo(bundle);
            loyaltyListener.onGetLoyaltyProgram(loyaltyInfo, this);
        } catch (Exception e) {
            nbe = new NBException(NBException.NE_INTERNAL_ERROR, e);
        } finally {
            // Receives null when no exception occurred, or the wrapped internal error otherwise.
            super.notifyRequestResult(nbe);
        }

    }

    @Override
    public void startRequest(GetLoyaltyProgramParameter param) {
        request = new GetLoyaltyProgramRequest(param, this);
        super.executeRequest(request);
    }

}
