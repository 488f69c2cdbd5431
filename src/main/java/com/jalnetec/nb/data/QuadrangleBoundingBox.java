package com.jalnetec.nb.data;

import java.util.Hashtable;

/**
 * This class represents a bounding box given by at least four points.
 */
public class QuadrangleBoundingBox {

	/** X coordinates of the points */
	private double[] xCoordinates = null;

	/** Y coordinates of the points */
	private double[] yCoordinates = null;

	/*Box types*/
	/**
	 *A general box.
	 */
	public static final int GENERL_BOX = 0x00000001;

	/**
	 * The public type constants are bit values, but the constructor accepts only one of them, not
	 * a combination.
	 */
	public static final int HORIZONTAL_RECTANGLE = 0x00000002;

	/** Box type.*/
	private int boxType = GENERL_BOX;

	/**
	 * Starts empty and is handed out by reference for callers to fill.
	 */
	private Hashtable parameterMap = new Hashtable();

	/**
	 * Box constructor.
	 * @param mx x coordinates.
	 * @param my y coordinates.
	 * @param type GENERL_BOX or HORIZONTAL_RECTANGLE
	 */
	public QuadrangleBoundingBox(double[] mx, double[] my, int type) {
		// At least four points per axis are required; extra points are allowed, and the arrays are
		// kept by reference, not copied.
		if (mx == null || my == null || mx.length < 4 || my.length < 4)
			throw new IllegalArgumentException("Mx or My is wrong.");
		if (type != GENERL_BOX && type != HORIZONTAL_RECTANGLE)
			throw new IllegalArgumentException("Type is unsupportive.");

		boxType = type;
		xCoordinates = mx;
		yCoordinates = my;
	}

	/**
	 * Get parameter mapping.
	 * @return parameterMap
	 */
	public Hashtable getParameterMap() {
		return parameterMap;
	}

	/**
	 * Get coordinate value of point certain ID.
	 * @param id is point ID.
	 * @param mx is coordinate value of x.
	 * @param my is coordinate value of y.
	 */
	public void getPoint(int id, double[] mx, double[] my) {
		if (mx == null || my == null || mx.length < 1 || my.length < 1)
			throw new IllegalArgumentException();
		// The id is not range-checked, so a bad index gives an ArrayIndexOutOfBoundsException;
		// only element 0 of each out array is written.
		mx[0] = xCoordinates[id];
		my[0] = yCoordinates[id];
	}

	/**
	 * Get box type.
	 * @return boxType
	 */
	public int getType() {
		return boxType;
	}
}
