/*
 * Keeps paging state for coupon results: setResult copies the cursor's state bytes and whether
 * more results remain, and the getters return them.
 */
package sdk;

import com.jalnetec.nb.coupon.BaseCouponInformation;

public class CouponResultInfo implements BaseCouponInformation {

    boolean noMoreResults;

    byte[] resultState;

    public CouponResultInfo() {
    }

    public void setResult(CursorState cursorState) {
        this.noMoreResults = !cursorState.hasMore();
        this.resultState = cursorState.getState();
    }

    @Override
    public byte[] getResultState() {
        return resultState;
    }

    @Override
    public boolean hasMoreResult() {
        // noMoreResults starts false, so this reports true until setResult has been called.
        return !this.noMoreResults;
    }

}
