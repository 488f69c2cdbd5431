/*
 * Builds the query for loading one coupon image: attachQuery adds a load-image-request child to
 * the given node and puts the parameter's image URL into it under image-url.
 */
package sdk;

import com.jalnetec.nb.coupon.LoadImageParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class LoadImageRequest extends CouponRequest2
{
    LoadImageParameter imageParameters;

    public LoadImageRequest(LoadImageParameter loadimageparameter, TransactionListener transactionlistener)
    {
        super(loadimageparameter, transactionlistener);
        imageParameters = loadimageparameter;
    }

    @Override
    public void attachQuery(DataNode2 attributewriter)
    {
        DataNode2 request = new DataNode2("load-image-request");
        attributewriter.addChild(request);
        ResponseValues.putString(request, "image-url", imageParameters.getImageUrl());
    }
}
