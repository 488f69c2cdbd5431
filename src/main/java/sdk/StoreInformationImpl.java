/*
 * Builds a store listing from a reply node. parseStores turns each store-data child into a
 * CouponStore, keeping their order, and then records the reply's iteration result. getStoreCount
 * and getStore read that list back by index.
 */
package sdk;

import com.jalnetec.nb.coupon.Store;
import com.jalnetec.nb.coupon.StoreInformation;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The stores of a store reply, one per store-data child in document order, with the iteration
 * result of the reply.
 */
public class StoreInformationImpl extends CouponResultInfo implements StoreInformation {

	Vector stores = new Vector();

	public static StoreInformationImpl parseStores(DataNode xmlElm) {
		StoreInformationImpl info = new StoreInformationImpl();

		for (Enumeration e = xmlElm.getChildrenByName("store-data"); e.hasMoreElements();) {
			info.stores.addElement(CouponStore.fromXml((DataNode) (e.nextElement())));
		}

		info.setResult(CouponSerialization.readIterResult(xmlElm));

		return info;
	}

	public int getStoreCount() {
		return stores.size();
	}

	public Store getStore(int index) {
		// An index outside 0 to getStoreCount() - 1 makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException.
		return (Store) stores.elementAt(index);
	}
}
