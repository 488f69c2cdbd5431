/*
 * Builds a store's coupon set from a parsed response node and serves it through the coupon store
 * interface. The factory reads the single store-data child into the store and each coupon-data
 * child, in node order, into the coupon list; the getters only read those two fields.
 */
package sdk;

import com.jalnetec.nb.coupon.Coupon;
import com.jalnetec.nb.coupon.Store;
import com.jalnetec.nb.coupon.StoreCoupons;

import java.util.Enumeration;
import java.util.Vector;

public class StoreCouponsData implements StoreCoupons
{
    Store store;
    Vector coupons;

    public static StoreCouponsData parseCouponStore( DataNode node )
    {
        StoreCouponsData couponStore = new StoreCouponsData();
        couponStore.coupons = new Vector();

        couponStore.store = CouponStore.fromXml( NodeUtils.getSingleChild( node, "store-data" ) );

        Enumeration coupons = node.getChildrenByName( "coupon-data" );
        while( coupons.hasMoreElements() )
        {
            DataCoupon coupon = DataCoupon.fromXml( (DataNode) coupons.nextElement() );
            couponStore.coupons.addElement( coupon );
        }

        return couponStore;
    }

    @Override
    public Coupon getCoupon( int i )
    {
        // Index is zero-based in parse order; an out-of-range index throws from the vector.
        return (Coupon) coupons.elementAt( i );
    }

    @Override
    public int getCouponCount()
    {
        return coupons.size();
    }

    @Override
    public Store getStore()
    {
        return store;
    }

}
