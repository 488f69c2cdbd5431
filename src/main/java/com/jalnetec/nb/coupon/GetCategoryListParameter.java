package com.jalnetec.nb.coupon;

import com.jalnetec.pal.gps.Position;

/**
 * The parameters used for <code>GetCategoryList</code> operation.
 * 
 */

public class GetCategoryListParameter extends BaseCouponParameter {

	
	/**
	 * All three fields stay null when the no-argument constructor is used.
	 */
	String categoryName;
	String broadCategoryName;
	Position position;
	
	/**
	 * Defines constructor for GetCategoryListParameter class
	 */
	public GetCategoryListParameter() {
		
	}
	
	/**
	 * Parameters for <code>GetCategoryList</code> operation
	 * @param broadCategoryName Name of the broad category. 
	 * @param categoryName Name of the category for which data is retrieved.
	 */
	public GetCategoryListParameter(String broadCategoryName, String categoryName) {
		// Note the argument order: the broad category comes first, then the category.
		this.broadCategoryName = broadCategoryName;
		this.categoryName = categoryName;
	}
	
	/**
	 * to get the name of the broad category. 
	 * @return broad category name
	 */
	public String getBroadCategoryName() {
		return broadCategoryName;
	}

	/**
	 * to get the name of the category 
	 * @return category name
	 */	
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * Retrive the position associated with the operation
	 * @return the position object
	 */
	public Position getPosition() {
		return position;
	}

	/**
	 * To set the name of the broad category. 
	 * @param broadCategoryName The name of the broad category
	 */	
	public void setBroadCategoryName(String broadCategoryName) {
		this.broadCategoryName = broadCategoryName;
	}

	/**
	 * To set the name of the category 
	 * @param categoryName THe category name
	 */	
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * To set the position associated with the operation
	 * @param position
	 */
	public void setPosition(Position position) {
		this.position = position;
	}	
	
}
