/*
 * Declares math functions for implementations to supply: inverse trigonometry, hyperbolic sine,
 * exponent, logarithms and power.
 */
package com.jalnetec.pal.utils;

public interface IMathUtilities {
	public double acos(double value);

	public double asin(double value);

	public double atan(double value);

	public double atan2(double x, double y);

	public double exp(double value);

	public double log10(double value);
	
	public double log(double value);

	public double pow(double x, double y);

	public double sinh(double value);
}
