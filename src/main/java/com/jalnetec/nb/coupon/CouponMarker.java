package com.jalnetec.nb.coupon;

/**
 * Marker interface for the coupon package.
 */
interface CouponMarker {
}
