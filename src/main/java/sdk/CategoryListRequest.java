/*
 * Serializes a category-list query: attachQuery adds a category-list-request node under the given
 * root and fills it with the position, broad category name and category name taken from the
 * parameters.
 */
package sdk;

import com.jalnetec.nb.coupon.GetCategoryListParameter;
import com.jalnetec.nb.internal.network.TransactionListener;

public class CategoryListRequest extends CouponRequest2 {

    GetCategoryListParameter categoryParameter;

    public CategoryListRequest(GetCategoryListParameter parameter, TransactionListener handler) {
        super(parameter, handler);
        categoryParameter = parameter;
    }

    @Override
    public void attachQuery(DataNode2 queryRoot) {

        // The fields below go into this child node rather than into the query root.
        DataNode2 request = new DataNode2("category-list-request");
        queryRoot.addChild(request);
        
        CouponSerialization.addPosition(request, categoryParameter.getPosition());
        CouponSerialization.addTextChild(request, "broad-category-name",
                categoryParameter.getBroadCategoryName());
        CouponSerialization.addTextChild(request, "category-name",
                categoryParameter.getCategoryName());
    }
}
