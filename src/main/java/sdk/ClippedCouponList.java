/*
 * Collects coupons in insertion order and serves them by index through
 * GetExistingClippingInformation: addCoupon fills the list and getCoupon reads it back.
 */
package sdk;

import com.jalnetec.nb.coupon.Coupon;
import com.jalnetec.nb.coupon.GetExistingClippingInformation;

import java.util.Vector;

public class ClippedCouponList extends CouponResultInfo implements GetExistingClippingInformation {

    Vector coupons;

    public ClippedCouponList() {
        coupons = new Vector();
    }

    public void addCoupon(Coupon toAdd) {

        coupons.addElement(toAdd);
    }

    @Override
    public Coupon getCoupon(int index) {

        // An index outside 0 to getCouponCount()-1 makes the Vector throw.
        return (Coupon) coupons.elementAt(index);
    }

    @Override
    public int getCouponCount() {

        return coupons.size();
    }

}
