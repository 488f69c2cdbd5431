/*
 * Runs a category-list request and hands the parsed reply to a listener. startRequest builds the
 * request from the caller's parameters and passes it to the base class to execute. onReply resets
 * the request state, wraps the reply in a category list and delivers it. It then reports the
 * overall result to the base class.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.coupon.GetCategoryListHandler;
import com.jalnetec.nb.coupon.GetCategoryListInformation;
import com.jalnetec.nb.coupon.GetCategoryListListener;
import com.jalnetec.nb.coupon.GetCategoryListParameter;
import com.jalnetec.nb.internal.network.NetListener;

public class CategoryListHandler extends BaseRequestHandler implements
        GetCategoryListHandler {

    CategoryListRequest request;
    GetCategoryListListener categoryListener;

    public CategoryListHandler(GetCategoryListListener listener, NBContext ctx) {
        super(listener, ctx);
        categoryListener = listener;
    }

    private GetCategoryListInformation parseCategoryList(DataNode response) {
        return new CouponCategoryList(response);
    }

    @Override
    public void onReply(NetListener transaction, DataNode response) {
        // Stays null on success, so notifyRequestResult in finally reports success; any exception
        // from parsing or from the listener is reported as an internal error instead.
        NBException err = null;
        try {
            super.resetRequestState();
            GetCategoryListInformation categories = parseCategoryList(response);
            categoryListener.onGetCategoryList(categories, this);
        } catch (Exception e) {
            err = new NBException(NBException.NE_INTERNAL_ERROR, e);
        } finally {
            super.notifyRequestResult(err);
        }
    }

    @Override
    public void startRequest(GetCategoryListParameter parameter) {
        request = new CategoryListRequest(parameter, this);
        super.executeRequest(request);
    }

}
