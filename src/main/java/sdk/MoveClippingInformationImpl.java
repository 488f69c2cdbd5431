package sdk;

import com.jalnetec.nb.coupon.MoveClippingInformation;

/**
 * MoveClippingInformationImpl class.
 * <br><p>
 */
public class MoveClippingInformationImpl extends ClippingInfo implements MoveClippingInformation {

}
