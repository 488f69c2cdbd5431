/*
 * Requests a coupon image. startRequest wraps the parameter in a LoadImageRequest with this object
 * as its handler and executes it. onReply resets the request state, decodes the reply into image
 * information and passes it to the listener. Any exception during decoding or delivery becomes an
 * internal-error NBException.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.LoadImageHandler;
import com.jalnetec.nb.coupon.LoadImageInformation;
import com.jalnetec.nb.coupon.LoadImageListener;
import com.jalnetec.nb.coupon.LoadImageParameter;
import com.jalnetec.nb.internal.network.NetListener;

public class LoadImageRequest2 extends BaseRequestHandler implements LoadImageHandler {

    LoadImageListener imageListener;

    LoadImageRequest request;

    public LoadImageRequest2(LoadImageListener listener, NBContext context) {
        super(listener, context);
        imageListener = listener;
    }

    /**
     * The whole reply node is decoded as a single coupon image.
     */
    private LoadImageInformation parseImageInfo(DataNode rootBundle) {
        CouponImageInformation couponImageInfo = new CouponImageInformation();
        couponImageInfo.setCouponImage(CouponImageData.fromBundle(rootBundle));
        return couponImageInfo;
    }

    @Override
    public void onReply(NetListener nl, DataNode bundle) {
        NBException nbe = null;

        try {
            // Resetting comes first, so the state is already reset when notifyRequestResult runs,
            // even if decoding fails.
            super.resetRequestState();
            LoadImageInformation loadImageInfo = parseImageInfo(bundle);
            imageListener.onLoadImage(loadImageInfo, this);
        } catch (Exception e) {
            nbe = new NBException(NBException.NE_INTERNAL_ERROR, e);
        } finally {
            // Runs on every path, receiving null when decoding and the listener call both
            // succeeded.
            super.notifyRequestResult(nbe);
        }

    }

    @Override
    public void startRequest(LoadImageParameter param) {
        request = new LoadImageRequest(param, this);
        super.executeRequest(request);
    }
}
