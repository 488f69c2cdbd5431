package sdk;

import com.jalnetec.nb.coupon.GetExistingClippingParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

/**
 * This class implements the NB request for existing clipping.
 * 
 */

public class GetExistingClippingsRequest extends CouponRequest2 {
	
	/**
	 * Kept with its concrete type, so the clipping-specific getters can be used without casting.
	 */
	GetExistingClippingParameter clippingParameter;  
	
	/**
	 * Constructs a request according to the given request params.
	 * 
	 * @param requestParams the request parameters
	 * @param callback the callback for the request.
	 */
	public GetExistingClippingsRequest(GetExistingClippingParameter requestParams, TransactionListener callback) {

        super(requestParams, callback);
		clippingParameter = requestParams;
	}
	
	/**
	 *  Writes the get existing clippings query to the given node.
	 * 
	 *  @param node the DataNode2 to write the request data to
	 */
	@Override
	public void attachQuery(DataNode2 node) {
		// The request element is added to the caller's node before it is filled in.
		DataNode2 request = new DataNode2("get-existing-clippings-request");
		node.addChild(request);
		
        // the loyalty program card data
		CouponSerialization.addLoyaltyCard(request, clippingParameter.getLoyaltyProgramCardData());
		// The maximum image size is written as a numeric attribute of the request element.
		LongCodec.putLong(request, "max-image-size", clippingParameter.getMaxImageSize());

	}
}
