/*
 * Each method hands its arguments straight to the java.lang.Math function of the same name, so
 * results and NaN cases follow that class; for example, acos(2) is NaN and log10(1000) is 3.
 */
package com.jalnetec.util;

import com.jalnetec.pal.utils.IMathUtilities;

/**
 * The math functions MathUtil uses until the platform hands in its own (setMathUtilities).
 */
class DefaultMathUtilities implements IMathUtilities
{
	public double acos(double value)
	{
		return Math.acos(value);
	}

	public double asin(double value)
	{
		return Math.asin(value);
	}

	public double atan(double value)
	{
		return Math.atan(value);
	}

	/**
	 * Called by MathUtil.atan2(y, x) with y first, as java.lang.Math.atan2 takes them.
	 */
	public double atan2(double y, double x)
	{
		return Math.atan2(y, x);
	}

	public double exp(double value)
	{
		return Math.exp(value);
	}

	public double log10(double value)
	{
		return Math.log10(value);
	}

	public double log(double value)
	{
		return Math.log(value);
	}

	/**
	 * x is the base and y the exponent, so pow(2, 10) is 1024.
	 */
	public double pow(double x, double y)
	{
		return Math.pow(x, y);
	}

	public double sinh(double value)
	{
		return Math.sinh(value);
	}
}
