package com.jalnetec.nb.coupon;

import com.jalnetec.nb.data.Place;

import java.util.Vector;

/**
 * Represents a Store that participates in coupon programs.
 * 
 */
public interface Store {
	/**
	 * Returns the coupon Store name.
	 * @return the coupon Store name.
	 */
	public String getName();
	
	/**
	 * Returns the coupon Store location.
	 * @return the coupon Store location.
	 */
	public Place getPlace();
	
	/**
	 * Returns the coupon Store ID.
	 * @return the coupon Store ID.
	 */
	public String getId();
	
	/**
	 * Returns the number of coupons.
	 * @return the number of coupons.
	 */
	public int getCouponCount();
	
	/**
	 * Returns the image urls related to this Store.
	 * @return the image urls related to this Store.
	 */
	public ImageUrls getImageUrls();
	
	/**
	 * Returns broad categories information for this store
	 * @return a {@link java.util.Vector} object containing {@link BroadCategory} objects.
	 */
	public Vector getBroadCategoryList();
	
	/**
	 * Returns standard categories information for this store
	 * @return a {@link java.util.Vector} object containing {@link Category} objects.
	 * @see Category
	 */
	public Vector getCategoryList();
	
	/**
	 * This method returns the sub category information that exists for this store
	 * A sub category is actually a mapping of single category -> list of sub categories
	 * @return a {@link java.util.Vector} object containing {@link SubCategory} objects 
	 * @see SubCategory
	 */
	public Vector getSubCategoryList();
}
