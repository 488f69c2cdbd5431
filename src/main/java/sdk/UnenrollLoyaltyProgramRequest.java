package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.UnenrollLoyaltyProgramHandler;
import com.jalnetec.nb.coupon.UnenrollLoyaltyProgramInformation;
import com.jalnetec.nb.coupon.UnenrollLoyaltyProgramListener;
import com.jalnetec.nb.coupon.UnenrollLoyaltyProgramParameter;
import com.jalnetec.nb.internal.network.NetListener;

/**
 * This class extends BaseRequestHandler to manage request and replies to unenroll
 * loyalty program. onUnenrollLoyaltyProgram is called when reply is received from the server.
 * 
 * @see com.jalnetec.nb.coupon.UnenrollLoyaltyProgramListener#onUnenrollLoyaltyProgram(UnenrollLoyaltyProgramInformation, UnenrollLoyaltyProgramHandler)
 *
 */

public class UnenrollLoyaltyProgramRequest extends BaseRequestHandler implements UnenrollLoyaltyProgramHandler {
	/**
	 * Replaced by each startRequest; only the latest request is kept.
	 */
	UnenrollLoyaltyProgramRequest2 request;
	UnenrollLoyaltyProgramListener unenrollListener;
	
	public UnenrollLoyaltyProgramRequest(UnenrollLoyaltyProgramListener l, NBContext nc) {
		super(l, nc);
		unenrollListener = l;
	}

	private UnenrollLoyaltyProgramInformation parseInformation(DataNode n) { 
		UnenrollLoyaltyProgramInfo info = new UnenrollLoyaltyProgramInfo();
		
		// Missing status or description fields become empty strings through getStringOrEmpty.
		info.setStatus(ResponseValues.getStringOrEmpty(n, "status"));
		info.setDescription(ResponseValues.getStringOrEmpty(n, "description"));
		return info;
	}

	/**
	 * Retrieve the results from the reply.
	 */
	@Override
	public void onReply(NetListener source, DataNode reply) {
		NBException error = null;
		// Any exception from parsing or from the listener becomes error 66; the finally block
		// always reports the result, with null error on success.
		try {
			//	reset the current request state
			super.resetRequestState();
			//	parse out the reply
			UnenrollLoyaltyProgramInformation info = parseInformation(reply);
			//	send the listener the results
			unenrollListener.onUnenrollLoyaltyProgram(info, this);
		} catch (Exception e) {
			error = new NBException(NBException.NE_INTERNAL_ERROR, e);
		} finally {
			//	conclude processing and deal with any errors
			super.notifyRequestResult(error);
		}
	}

	/**
	 * Send a request to unenroll loyalty program data to the server.
	 */
	@Override
	public void startRequest(UnenrollLoyaltyProgramParameter params) {
		request = new UnenrollLoyaltyProgramRequest2(params,this);
		super.executeRequest(request);
	}
}
