package com.jalnetec.nb.data;

/**
 * This class represents rating data for a place.
 */
public class Rating {
	/**
	 * No range is enforced; it defaults to 0.
	 */
	private int star;
	private String mpaaRating;
	
	public String getMpaaRating() {
		return mpaaRating;
	}
	
	public int getStar() {
		return star;
	}
	
	public void setMpaaRating(String mpaaRating) {
		this.mpaaRating = mpaaRating;
	}
	
	public void setStar(int star) {
		this.star = star;
	}	
}
