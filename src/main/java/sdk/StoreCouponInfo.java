/*
 * Builds a coupon result from a data node: one StoreCouponsData for each store-coupon-data child,
 * in node order, plus the iteration result read by CouponSerialization. Callers then read the
 * entries back by index.
 */
package sdk;

import com.jalnetec.nb.coupon.CouponInformation;
import com.jalnetec.nb.coupon.StoreCoupons;

import java.util.Enumeration;
import java.util.Vector;

public class StoreCouponInfo extends CouponResultInfo implements
		CouponInformation {

	Vector storeCoupons = new Vector();

	public static StoreCouponInfo parse(DataNode xmlElm) {
		StoreCouponInfo info = new StoreCouponInfo();

		for (Enumeration e = xmlElm.getChildrenByName("store-coupon-data"); e
				.hasMoreElements();) {
			StoreCouponsData storeCouponsData = StoreCouponsData
					.parseCouponStore((DataNode) (e.nextElement()));

			info.storeCoupons.addElement(storeCouponsData);
		}

		info.setResult(CouponSerialization.readIterResult(xmlElm));

		return info;
	}

	public int getStoreCouponCount() {
		return storeCoupons.size();
	}

	/**
	 * index must be from 0 to getStoreCouponCount()-1; Vector.elementAt throws otherwise.
	 */
	public StoreCoupons getStoreCoupons(int index) {
		return (StoreCoupons) storeCoupons.elementAt(index);
	}

}
