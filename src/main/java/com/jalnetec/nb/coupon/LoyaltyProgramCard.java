package com.jalnetec.nb.coupon;

/**
 * Represents a loyalty program card: the name of the program and the card's number.
 * 
 */
public interface LoyaltyProgramCard {

	/**
	 * @return String the name of the loyalty program.
	 */
	public String getName();

	/**
	 * @return String the number of the loyalty card.
	 */
	public String getNumber();
}
