/*
 * Implements IMathUtilities by forwarding each function directly to the matching java.lang.Math
 * method, so results, ranges and NaN handling are exactly Math's.
 */
package com.jalnetec.pal.android.crypto;

import com.jalnetec.pal.utils.IMathUtilities;

public class AndroidMathUtilities implements IMathUtilities {

	@Override
	public double atan2(double in, double counterpart) {
		// Math.atan2 takes y first: in is y and counterpart is x, giving an angle in -pi..pi.
		return Math.atan2(in, counterpart);
	}

	@Override
	public double acos(double in) {
		return Math.acos(in);
	}

	@Override
	public double asin(double in) {
		return Math.asin(in);
	}

	@Override
	public double sinh(double in) {
		return Math.sinh(in);
	}

	@Override
	public double log10(double in) {
		return Math.log10(in);
	}

	@Override
	public double log(double in) {
		return Math.log(in);
	}

	@Override
	public double pow(double in, double counterpart) {
		return Math.pow(in, counterpart);
	}

	@Override
	public double exp(double in) {
		return Math.exp(in);
	}

	@Override
	public double atan(double in) {
		return Math.atan(in);
	}

}
