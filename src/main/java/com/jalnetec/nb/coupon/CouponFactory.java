package com.jalnetec.nb.coupon;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandlerListener;

import sdk.CouponRequestHandler;
import sdk.ExistingClippingHandler;
import sdk.CategoryListHandler;
import sdk.UnenrollLoyaltyProgramRequest;
import sdk.ClipCouponRequestHandler;
import sdk.StoreInfoHandler;
import sdk.EnrollLoyaltyProgramRequest2;
import sdk.MoveClippingTask;
import sdk.LoadImageRequest2;
import sdk.LoyaltyProgramRequest;

/**
 * The factory class to create various coupon objects.
 * 
 */

public class CouponFactory {
	
	/**
	 * The context is checked before the listener, so when both are bad the error reports the
	 * context. A context that is non-null but not valid is rejected too.
	 */
	private static void checkArguments(NBHandlerListener listener,
			NBContext context) {
		if (context == null || !context.isValid()) {
			throw new IllegalArgumentException("Invalid Context");
		} else if (listener == null) {
			throw new IllegalArgumentException("Listener cannot be null");
		}

	}
	
	/**
	 * Returns a <code>GetCategoryListHandler</code> interface
	 * for a <code>GetCategoryList</code> operation. This <code>GetCategoryListHandler</code>
	 * may be used to retrieve coupon category list operations.
	 *
	 * @param listener an implementation of the GetCategoryListListener
	 * interface to listen for responses of <code>GetCategoryList</code> operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>GetCategoryListHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static GetCategoryListHandler getCategoryListHandler(
			GetCategoryListListener listener, NBContext context) {
		// Every factory method validates first, so no handler is ever built with a null listener
		// or an invalid context.
		checkArguments(listener, context);
		// A new handler is created on each call; handlers are not cached or shared between
		// callers.
		return new CategoryListHandler(listener, context);
	}	

	/**
	 * Returns a <code>ClipCouponHandler</code> handler 
	 * for a <code>ClipCoupon</code> operation. This <code>ClipCouponHandler</code>
	 * may be used to retrieve coupon info for a coupon offer.
	 *
  	 * @param listener an implementation of the ClipCouponListener
     * interface to listen for responses of <code>ClipCoupon</code> operations.
     * @param context the application <code>NBContext</code> for this request
     * @return a handler of type <code>ClipCouponHandler</code>
     * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
     */
	public static ClipCouponHandler getClipCouponHandler(
			ClipCouponListener listener, NBContext context) {
		checkArguments(listener, context);
		// The public ClipCouponHandler type is implemented by ClipCouponRequestHandler; callers
		// depend only on the interface.
		return new ClipCouponRequestHandler(listener, context);
	}

	/**
	 * Returns a <code>CouponHandler</code> for coupon requests.
	 * @param listener the listener for responses of coupon requests.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>CouponHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static CouponHandler getCouponHandler(CouponListener listener,
			NBContext context) {
		checkArguments(listener, context);
		// Like the other factory methods, this throws IllegalArgumentException for a null listener
		// as well as for a bad context, not only for a null context.
		return new CouponRequestHandler(listener, context);
	}
	
	/**
  	 * Returns a <code>EnrollLoyaltyProgramHandler</code> interface
	 * for a <code>EnrollLoyaltyProgram</code> operation. This <code>EnrollLoyaltyProgramHandler</code>
	 * may be used to carry out loyalty programs in a coupon or rewards program.
  	 * @param listener an implementation of the EnrollLoyaltyProgramListener
	 * interface to listen for responses of <code>EnrollLoyaltyProgram</code>operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>EnrollLoyaltyProgramHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static EnrollLoyaltyProgramHandler getEnrollLoyaltyProgramHandler(
			EnrollLoyaltyProgramListener listener, NBContext context) {
		checkArguments(listener, context);
		// The enroll handler is implemented by EnrollLoyaltyProgramRequest2.
		return new EnrollLoyaltyProgramRequest2(listener, context);
	}

	/**
	 * Returns a <code>GetExistingClippingHandler</code> handler 
	 * for a <code>GetExistingClipping</code> operation. This <code>GetExistingClippingHandler</code>
	 * may be used to retrieve coupon info for a coupon offer.
  	 * @param listener an implementation of the GetExistingClippingListener
	 * interface to listen for responses of <code>GetExistingClipping</code>operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>GetExistingClippingHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static GetExistingClippingHandler getExistingClippingHandler(
			GetExistingClippingListener listener, NBContext context) {
		checkArguments(listener, context);
		return new ExistingClippingHandler(listener, context);
	}

	/** Returns a <code>LoadImageHandler</code> handler 
	 * for a <code>LoadImage</code> operation. This <code>LoadImageHandler</code>
	 * may be used to retrieve coupon info for a coupon offer.
  	 * @param listener an implementation of the LoadImageListener
	 * interface to listen for responses of <code>LoadImage</code>operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>LoadImageHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static LoadImageHandler getLoadImageHandler(
			LoadImageListener listener, NBContext context) {
		checkArguments(listener, context);
		// The image handler is implemented by LoadImageRequest2.
		return new LoadImageRequest2(listener, context);
	}

	/**
  	 * Returns a <code>GetLoyaltyProgramHandler</code> interface
	 * for a <code>GetLoyaltyProgram</code> operation. This <code>GetLoyaltyProgramHandler</code>
	 * may be used to retrieve loyalty programs operations.
  	 * @param listener an implementation of the GetLoyaltyProgramListener
	 * interface to listen for responses of <code>GetLoyaltyProgram</code>operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>GetLoyaltyProgramHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static GetLoyaltyProgramHandler getLoyaltyProgramHandler(
			GetLoyaltyProgramListener listener, NBContext context) {
		checkArguments(listener, context);
		return new LoyaltyProgramRequest(listener, context);
	}

	/**
	 * Returns a <code>MoveClippingHandler</code> handler 
	 * for a <code>MoveClipping</code> operation. This <code>MoveClippingHandler</code>
	 * may be used to retrieve coupon info for a coupon offer.
  	 * @param listener an implementation of the MoveClippingListener
	 * interface to listen for responses of <code>MoveClipping</code>operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>MoveClippingHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static MoveClippingHandler getMoveClippingHandler(
			MoveClippingListener listener, NBContext context) {
		checkArguments(listener, context);
		// The move-clipping handler is implemented by MoveClippingTask rather than by a class
		// named as a handler.
		return new MoveClippingTask(listener, context);
	}

	/**
	 * Returns a <code>StoreHandler</code> handler 
	 * for a <code>StoreHandler</code> operation. This <code>StoreHandler</code>
	 * may be used to retrieve coupon info for a coupon offer.
  	 * @param listener an implementation of the StoreListener
	 * interface to listen for responses of <code>StoreHandler</code>operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>StoreHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static StoreHandler getStoreHandler(StoreListener listener,
			NBContext context) {
		checkArguments(listener, context);
		return new StoreInfoHandler(listener, context);
	}

	/**
  	 * Returns a <code>UnenrollLoyaltyProgramHandler</code> interface
	 * for a <code>UnenrollLoyaltyProgram</code> operation. This <code>UnenrollLoyaltyProgramHandler</code>
	 * may be used to carry out loyalty programs in a coupon or rewards program.
  	 * @param listener an implementation of the UnenrollLoyaltyProgramListener
	 * interface to listen for responses of <code>UnenrollLoyaltyProgram</code>operations.
	 * @param context the application <code>NBContext</code> for this request
	 * @return a handler of type <code>UnenrollLoyaltyProgramHandler</code>
	 * @exception IllegalArgumentException if <code>NBContext</code> is <code>null</code>
	 */
	public static UnenrollLoyaltyProgramHandler getUnenrollLoyaltyProgramHandler(
			UnenrollLoyaltyProgramListener listener, NBContext context) {
		checkArguments(listener, context);
		// The unenroll handler is implemented by UnenrollLoyaltyProgramRequest.
		return new UnenrollLoyaltyProgramRequest(listener, context);
	}
	

}
