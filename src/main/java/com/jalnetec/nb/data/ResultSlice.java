package com.jalnetec.nb.data;

/**
 * This class contains the information of Result Slicing, 
 * which indicates the start and end point for a set of Location results,
 * as well as the expected maximum number of results available 
 *
 */

public class ResultSlice {
	/**
	 * The two-argument constructor leaves the total at 0.
	 */
	private int total;
	
	private int start;
	
	private int end;

	/**
	 * All fields stay 0 until the setters are called.
	 */
	public ResultSlice() {
		//left blank
	}
	/**
	 * Constructs a ResultSlice.
	 * @param start ResultSlice start index from 0.
	 * @param end ResultSlice end index.
	 */
	public ResultSlice(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * @return returns ResultSlice end index.
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * @return ResultSlice start index. 
	 */
	public int getStart() {
		return start;
	}

	/**
	 * @return returns a maximum possible results number.
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * Sets the ResultSlice end index.
	 * @param end	end index.
	 */
	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * Sets the ResultSlice start index from 0.
	 * @param start index.
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * Sets the maximum results number.
	 * @param total the maximum results number
	 */
	public void setTotal(int total) {
		this.total = total;
	}
	/**
	 * Converts ResultSlice to a string.
	 * @return String "start end total"
	 */
	public String toString(){
		// Example: start 0, end 9 and total 50 give "0 9 50".
		return "" + start + " " + end + " " + total;
	}
}
