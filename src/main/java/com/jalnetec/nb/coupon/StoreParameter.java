/*
 * Pairs a position with the inherited paging settings of IterationParameter in one parameter
 * object.
 */
package com.jalnetec.nb.coupon;

import com.jalnetec.pal.gps.Position;

/**
 * The parameters used for <code>GetStoreList</code> operation.
 * 
 */

public class StoreParameter extends IterationParameter {
	
	/**
	 * Null until setPosition is called; nothing here fills it in.
	 */
	Position position;

	public Position getPosition() {
		return position;
	}
	
	public void setPosition(Position position) {
		this.position = position;
	}
}
