/*
 * Holds three category lists read from one response node and returns them through the
 * GetCategoryListInformation getters. Each list is filled by CouponSerialization.collectElements,
 * using an element name and its matching text name.
 */
package sdk;

import com.jalnetec.nb.coupon.GetCategoryListInformation;

import java.util.Vector;

public class CouponCategoryList implements GetCategoryListInformation
{
    Vector broadCategories = new Vector ();
    Vector categories      = new Vector ();
    Vector subCategories   = new Vector ();
    
    /**
     * All three lists are filled here at construction; nothing in this class adds to them later.
     */
    public CouponCategoryList (DataNode node)
    {
        CouponSerialization.collectElements (node, broadCategories, "coupon-broad-category", "coupon-broad-category-text");
        CouponSerialization.collectElements (node, categories, "coupon-category", "coupon-category-text");
        CouponSerialization.collectElements (node, subCategories, "coupon-sub-category", "coupon-sub-category-text");    
    }

    /*
     * @see com.jalnetec.nb.coupon.GetCategoryListInformation#getBroadCategoryList()
     */
    @Override
    public Vector getBroadCategoryList ()
    {
        // Returns the field itself, so any change the caller makes to the vector shows up in this
        // object.
        return broadCategories;
    }
    
    /*
     * @see com.jalnetec.nb.coupon.GetCategoryListInformation#getCategoryList()
     */
    @Override
    public Vector getCategoryList ()
    {
        return categories;
    }

    /*
     * @see com.jalnetec.nb.coupon.GetCategoryListInformation#getSubCategoryList()
     */
    @Override
    public Vector getSubCategoryList ()
    {
        return subCategories;
    }
}
