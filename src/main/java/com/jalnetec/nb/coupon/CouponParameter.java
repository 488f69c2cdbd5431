/*
 * Adds a position to the paging settings inherited from IterationParameter, so one object carries
 * both.
 */
package com.jalnetec.nb.coupon;

import com.jalnetec.pal.gps.Position;

/**
 * The parameters used for <code>GetCouponList</code> operation.
 * 
 */

public class CouponParameter extends IterationParameter {
	
	/**
	 * Stays null until setPosition is called; no default is supplied.
	 */
	Position position;
	
	public Position getPosition() {
		return position;
	}
	
	public void setPosition(Position position) {
		this.position = position;
	}
}
