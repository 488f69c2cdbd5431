/*
 * Mutable holder: couponImage is null until setCouponImage runs, and getCouponImage returns the
 * last value set, null included.
 */
package sdk;

import com.jalnetec.nb.coupon.CouponImage;
import com.jalnetec.nb.coupon.LoadImageInformation;

/**
 * The image of a load-image reply.
 */
public class CouponImageInformation implements LoadImageInformation {
    private CouponImage couponImage;

    public CouponImage getCouponImage() {
        return couponImage;
    }

    public void setCouponImage(CouponImage couponImage) {
        this.couponImage = couponImage;
    }
}
