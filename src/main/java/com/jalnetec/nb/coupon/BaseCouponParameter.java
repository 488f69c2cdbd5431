package com.jalnetec.nb.coupon;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.internal.data.SimpleSearchFilter;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.pal.gps.Point;

/**
 * This class serves as the base parameter class to be used while
 * requesting any operation from the Coupon Service. Different operations can
 * be requested using the different sub-classes of this object. 
 * 
 */
public class BaseCouponParameter {
	/**
	 * Every parameter instance starts with its own filter built with "all", so pairs added to one
	 * request never leak into another.
	 */
	private SimpleSearchFilter searchFilter = new SimpleSearchFilter("all");
	
	/**
	 * Recommended maximum small thumb image size 
	 */
	public final static int IMAGE_SIZE_SMALL  = 53;
	
	/**
	 * Recommended maximum medium thumb image size 
	 */
	public final static int IMAGE_SIZE_MEDIUM = 75;
	
	/**
	 * Recommended maximum large thumb image size 
	 */
	public final static int IMAGE_SIZE_LARGE = 100;
	
	/**
	 * Recommended maximum extra large thumb image size 
	 */
	public final static int IMAGE_SIZE_XLARGE = 320;

	/**
	 * Adds a new search filter pair to existing list of search pairs. If a pair
	 * with same key exists, it is over-written with new value. If the pair
	 * identified with this key does not exist, the new pair is added to
	 * existing list of pairs.
	 * 
	 * @param key
	 *            the key string (not null). Cannot be empty string.
	 * @param value
	 *            the value for the key string.
	 */	
	public void addSearchFilterPair(String key, String value) {
		// Replacement of an existing key and rejection of null or empty keys are left to
		// SimpleSearchFilter; this method adds no checks of its own.
		searchFilter.addSearchPair(new Pair(key, value));
	}
	
	/**
	 * Retrieves the current search filter set by calling one
	 * of the <code>addSearchFilterPair</code> methods in this class.
	 * @return the <code>SearchFilter</code> object.  
	 */
	public SearchFilter getSearchFilter() {
		// Returns the live filter, not a copy, so pairs added after this call are seen by the
		// caller too.
		return searchFilter;
	}
	
	/** 
	 * Value object for setting and getting Store. 
	 *
	 */
	public static class StoreData {
		/**
		 * Fields are package-private so code in this package can fill them without the setters.
		 */
		String id;
		String name;
		Place place;
		int couponCount;
		
		public StoreData() {}
		
		/**
		 * Takes a snapshot of the store's values at construction; later changes to the store are
		 * not reflected. A null store throws NullPointerException.
		 */
		public StoreData(Store store) {
			place = store.getPlace();
			name = store.getName();
			id = store.getId();
			// There is no setter for couponCount, so this constructor is the only public way to
			// set it.
			couponCount = store.getCouponCount();
		}
		
		/**
		 * Returns the number of coupons available in the specified store.
		 * @return the number of coupons available in the specified store.
		 */
		public int getCouponCount() {
			return couponCount;
		}
		
		/**
		 * Returns the coupon store ID.
		 * @return  the coupon store ID.
		 */
		public String getId() {
			return id;
		}

		/**
		 * Returns the store name.
		 * @return  the store name.
		 */
		public String getName() {
			return name;
		}	
		
		/**
		 * Returns the store location.
		 * @return  the store location.
		 */
		public Place getPlace() {
			return place;
		}
		
		/**
		 *  To set the coupon store ID. NOt used by client apps.
		 * @param id the coupon store ID
		 */
		public void setId(String id) {
			this.id = id;
		}
		
		/**
		 *  To set the coupon name ID. NOt used by client apps.
		 * @param name the coupon name ID
		 */
		public void setName(String name) {
			this.name = name;
		}
		

		/**
		 *  To set the coupon place. NOt used by client apps.
		 * @param place the coupon place 
		 */
		public void setPlace(Place place) {
			this.place = place;
		}
	}

	
	/** 
	 * Value object for setting and getting Loyalty Program Card. 
	 *
	 */
	public static class LoyaltyProgramCardData {
		String name;
		String number;
		
		public LoyaltyProgramCardData() {}
		/**
		 * Copies name and number once; a null card throws NullPointerException.
		 */
		public LoyaltyProgramCardData(LoyaltyProgramCard card) {
			name = card.getName();
			number = card.getNumber();
		}
		
		/**
		 * Returns the loyalty card name.
		 * @return  the loyalty card name.
		 */
		public String getName() {
			return name;
		}

		/**
		 * Returns the loyalty card number.
		 * @return  the loyalty card number.
		 */
		public String getNumber() {
			return number;
		}
		

		/**
		 * To set the loyalty card name
		 * @param name the loyalty card name
		 */
		public void setName(String name) {
			this.name = name;
		}
		
		
		/**
		 *  To set the loyalty card number
		 * @param number the loyalty card number
		 */
		public void setNumber(String number) {
			this.number = number;
		}
		
	}
	
	/** 
	 * Value object for setting and getting Coupon. 
	 *
	 */
	public static class CouponData {
		String id;
		String title;
		String description;
		String conditions;
		/**
		 * Expiration and start dates are held as long values, copied unchanged from the Coupon.
		 */
		long expirationDate;
		long startDate;
		/**
		 * Expected to hold one of the DiscountType constants, but any int is stored without
		 * checking.
		 */
		int discountType;
		double buyValue;
		double discountValue;
		double listValue;
		String code;
		String currency;
		String dealUrl;

		public CouponData() {}
		
		/**
		 * Copies every scalar field of the coupon. Image URLs, availabilities and acquisitions are
		 * not carried over.
		 */
		public CouponData(Coupon coupon) {
			title = coupon.getTitle();
			description = coupon.getDescription();
			conditions = coupon.getConditions();
			id = coupon.getId();
			expirationDate = coupon.getExpirationDate();
			startDate = coupon.getStartDate();
			discountType = coupon.getDiscountType();
			buyValue = coupon.getBuyValue();
			discountValue = coupon.getDiscountValue();
			listValue = coupon.getListValue();
			code = coupon.getCode();
			currency = coupon.getCurrency();
			dealUrl = coupon.getDealUrl();
		}
		
		/**
		 * Gets the buy value.
		 * @return the buy value.
		 */
		public double getBuyValue() {
			return buyValue;
		}
		
		/**
		 * Gets the coupon code.
		 * @return the coupon code.
		 */
		public String getCode() {
			return code;
		}
		
		/**
		 * Gets the condition for the coupon.
		 * @return the coupon condition.
		 */
		public String getConditions() {
			return conditions;
		}
		
		/**
		 * Gets the currency for the coupon.
		 * @return the coupon currency.
		 */
		public String getCurrency() {
			return currency;
		}
		
		/**
		 * Gets the deal url, if any.
		 * @return the deal url for the coupon.
		 */
		public String getDealUrl() {
			return dealUrl;
		}

		/**
		 * Gets the description for the coupon.
		 * @return the description for the coupon.
		 */
		public String getDescription() {
			return description;
		}
		
		/**
		 * Gets the discount type for the coupon.
		 * @return the {@link DiscountType} for the coupon.
		 */
		public int getDiscountType() {
			return discountType;
		}		
		
		/**
		 * Gets the discount value for the coupon.
		 * @return the discount value for the coupon.
		 */
		public double getDiscountValue() {
			return discountValue;
		}
		
		/**
		 * Gets the expiration date for the coupon.
		 * @return the expiration date for the coupon.
		 */		
		public long getExpirationDate() {
			return expirationDate;
		}

		/**
		 * Gets the coupon Id.
		 * @return String id for the coupon.
		 */
		public String getId() {
			return id;
		}

		/**
		 * Gets the list value for the coupon.
		 * @return the list value for the coupon.
		 */		
		public double getListValue() {
			return listValue;
		}

		/**
		 * Gets the start date for the coupon.
		 * @return the start date for the coupon.
		 */		
		public long getStartDate() {
			return startDate;
		}
		
		/**
		 * Gets the title for the coupon.
		 * @return the title for the coupon.
		 */
		public String getTitle() {
			return title;
		}
		

		/**
		 * To set the Buy Value. Not used by client apps.
		 * @param buyValue the buy value 
		 */
		public void setBuyValue(double buyValue) {
			this.buyValue = buyValue;
		}
		

		/**
		 * To set the Coupon code. Not used by client apps.
		 * @param code the coupon code 
		 */
		public void setCode(String code) {
			this.code = code;
		}
		

		/**
		 * To set the condition for the coupon. Not used by client apps.
		 * @param conditions the coupon condition 
		 */
		public void setConditions(String conditions) {
			this.conditions = conditions;
		}
		

		/**
		 * To set the currency for the coupon. Not used by client apps.
		 * @param currency the coupon currency 
		 */
		public void setCurrency(String currency) {
			this.currency = currency;
		}		

		/**
		 * To set the deal url for the coupon.
		 * @param dealUrl the deal url for the coupon 
		 */
		public void setDealUrl(String dealUrl) {
			this.dealUrl = dealUrl;
		}
		
		/**
		 * To set the description for the coupon. Not used by client apps.
		 * @param description the coupon description 
		 */
		public void setDescription(String description) {
			this.description = description;
		}
		

		/**
		 * To set the Discount Type for the coupon. Not used by client apps.
		 * @param discountType the coupon discount type
		 */
		public void setDiscountType(int discountType) {
			this.discountType = discountType;
		}
		

		/**
		 * To set the Discount Value for the coupon. Not used by client apps.
		 * @param discountValue the coupon discount value
		 */
		public void setDiscountValue(float discountValue) {
			// Takes a float although the field is a double, so values are widened and keep only
			// float precision; for example 0.1f is stored as about 0.10000000149.
			this.discountValue = discountValue;
		}		

		/**
		 * To set the Expiration Date for the coupon. Not used by client apps.
		 * @param expirationDate the coupon expiration date
		 */
		public void setExpirationDate(long expirationDate) {
			this.expirationDate = expirationDate;
		}
		
		
		/**
		 * To set the coupon id. Not used by client apps.
		 * @param id the coupon id
		 */
		public void setId(String id) {
			this.id = id;
		}
		
		/**
		 * To set the List Value for the coupon. Not used by client apps.
		 * @param listValue the coupon list value
		 */
		public void setListValue(double listValue) {
			this.listValue = listValue;
		}		
		
		/**
		 * To set the start date for the coupon. Not used by client apps.
		 * @param startDate the coupon start date
		 */
		public void setStartDate(long startDate) {
			this.startDate = startDate;
		}		
		


		/**
		 * To set the title for the coupon. Not used by client apps.
		 * @param title the coupon title
		 */
		public void setTitle(String title) {
			this.title = title;
		}
	}

	
	/**
	 * Class for to define a Box. Not used by client apps.
	 *
	 */
	public static class Box {
		
		Point topLeft;
		Point bottomRight;
		
		/**
		 * Corners are stored as given, with no check that topLeft really lies above and left of
		 * bottomRight.
		 */
		public Box(Point topLeft, Point bottomRight) {
			this.topLeft = topLeft;
			this.bottomRight = bottomRight;
		}
		
		/**
		 * Returns the bottom right corner of the box.
		 */
		public Point getBottomRight() {
			return bottomRight;
		}
		
		/**
		 * Returns the top left corner of the box.
		 */
		public Point getTopLeft() {
			return topLeft;
		}
	}
	

}
