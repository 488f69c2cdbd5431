/*
 * Runs a move-clipping request for a MoveClippingListener on top of BaseRequestHandler.
 * startRequest builds a MoveClippingRequest with this task as its handler and executes it. onReply
 * reads the status and clipping-id from the reply and passes them to the listener.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.MoveClippingHandler;
import com.jalnetec.nb.coupon.MoveClippingInformation;
import com.jalnetec.nb.coupon.MoveClippingListener;
import com.jalnetec.nb.coupon.MoveClippingParameter;
import com.jalnetec.nb.internal.network.NetListener;

public class MoveClippingTask extends BaseRequestHandler implements MoveClippingHandler {
	MoveClippingRequest request;
	MoveClippingListener clippingListener; 

    public MoveClippingTask(MoveClippingListener listener, NBContext context) {
        super(listener, context);
        clippingListener = listener;
    }
    
    private MoveClippingInformation parseClippingInfo(DataNode root) {
    	MoveClippingInformationImpl info = new MoveClippingInformationImpl();
    	info.setStatus(ResponseValues.getStringOrEmpty(root, "status"));
    	info.setClippingId(ResponseValues.getStringOrEmpty(root, "clipping-id"));
		return info;
	}
    
    /**
     * Request state is reset before parsing. Any exception from parsing or from the listener
     * callback becomes NE_INTERNAL_ERROR. notifyRequestResult runs in every case, and receives
     * null when nothing failed.
     */
    @Override
    public void onReply(NetListener listener, DataNode root) {
		NBException exception = null;

		try {
			super.resetRequestState();
			MoveClippingInformation info = parseClippingInfo(root);
			
			this.clippingListener.onMoveClipping(info, this);		
		} catch (Exception e) {
			exception = new NBException(NBException.NE_INTERNAL_ERROR, e);
		} finally {
			super.notifyRequestResult(exception);
		}
	}
    
	@Override
	public void startRequest(MoveClippingParameter param) {
		request = new MoveClippingRequest(param, this);
		super.executeRequest(request);
	}
}
