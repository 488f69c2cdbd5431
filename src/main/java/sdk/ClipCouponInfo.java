/*
 * Exposes the inherited ClippingInfo data as ClipCouponInformation, adding nothing.
 */
package sdk;

import com.jalnetec.nb.coupon.ClipCouponInformation;

public class ClipCouponInfo extends ClippingInfo implements ClipCouponInformation {

}
