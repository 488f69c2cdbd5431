package com.jalnetec.util;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.utils.IMathUtilities;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class wrapping some Math routines for which there is no easy inline
 * support (such as atan2).
 * Also some other useful methods.
 * 
 */
public class MathUtil
{

	/**
	 * This is the high-order part of pi/2.
	 */
	public static final double PIO2_HI = 1.57079632679489655800e+00; /* 0x3FF921FB, 0x54442D18 */

	/**
	 * Approximate number of meters per degree of latitude.
	 */
	public static final double METERS_DEGREE_LAT = 111111.11111111111;

	private MathUtil()
	{
	}

	/** Singleton instance of IMathUtilities */
	private static IMathUtilities implementation = new DefaultMathUtilities();
	
	public static final double acos(double a)
	{
		// All transcendental functions forward to the current implementation, which
		// setMathUtilities can replace.
		return implementation.acos(a);
	}

	public static final double asin(double a)
	{
		return implementation.asin(a);
	}

	/**
	 * Wrapper for atan().<p>
	 * Parameters:<br>
	 * <i>x</i> - the value whose arctangent is to be returned.<br>
	 * <br>
	 * Returns:<br>
	 * the arctangent of x as radian.
	 */
	public static double atan(double x)
	{
		return implementation.atan(x);
	}

	/**
	 * Wrapper for atan2().<p>
	 * Parameters:<br>
	 * <i>y</i> - number.<br>
	 * <i>x</i> - number.
	 * 
	 * @return double - (1) The angle theta from the conversion of rectangular
	 *         coordinates (x, y) to polar coordinates (r, theta).<br>
	 *         (2) In order words, atan2(y,x) computes the principal value of
	 *         the arc tangent of [y/x]. Whereas atan computes values in the
	 *         range from -PI/2 to PI/2 radians, atan2 computes values in the
	 *         range from -PI to PI radians.
	 */
	public static double atan2(double y, double x)
	{
		return implementation.atan2(y, x);
	}

	/**
	 * writes a four-byte integer in a big endian format<br>
	 */
	public static void bePack(OutputStream out, int v) throws IOException
	{
		// The wrapper is flushed but not closed, so the caller's stream stays open.
		DataOutputStream dos = new DataOutputStream(out);
		try
		{
			dos.writeInt(v);
		}
		finally
		{
			dos.flush();
		}
	}

	/**
	 * Returns the eight bytes of a long in big endian format.
	 */
	public static byte[] bePack(long v) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeLong(v);
		byte[] result = bos.toByteArray();
		// Closing the wrapper is only a formality here, because toByteArray has already taken the
		// bytes.
		dos.close();
		return result;
	}

	/**
	 * This reads len bytes big-endian into a long.
	 */
	public static long beUnpack(InputStream in, int len) throws IOException
	{
		long v = 0;
		for (int i = 0; i < len; i++)
		{
			int b = in.read();
			// On end of stream, -1 is ORed in before the break, which sets every bit of the
			// result.
			v = (v << 8) | b;
			if (b == (-1))
			{
				break;
			}
		}
		return v;
	}

	/**
	 * Convert binary data from a byte array to an integer value.
	 * The number of bytes converted is 4 (one integer) and they are converted
	 * big-endian.
	 * 
	 * @param b the byte array to convert
	 * @param offset to start converting at
	 * @return the integer value
	 */
	public static int bytesToInt(byte[] b, int offset)
	{
		// Note that the bytes are added most significant to least
		// significant
		int v = 0;
		for (int i = offset; i < offset + 4; i++)
		{
			// The mask & 0xff stops sign extension of negative bytes from overwriting the higher
			// bits.
			v = (v << 8) | (b[i] & 0xff);
		}
		return v;
	}

	/**
	 * Convert binary data from a byte array to an integer value.
	 * The number of bytes converted is 8 (one long) and they are converted
	 * big-endian.
	 *  
	 * @param b the byte array to convert
	 * @param offset to start converting at
	 * @return long the long value
	 */
	public static long bytesToLong(byte[] b, int offset)
	{
		// Note that the bytes are added most significant to least
		// significant
		long v = 0;
		for (int i = offset; i < offset + 8; i++)
		{
			v = (v << 8) | (b[i] & 0xff);
		}
		return v;
	}

	/**
	 * Convert binary data from a byte array to a short value.
	 * The number of bytes converted is 2 (one short) and they are converted
	 * big-endian.
	 *  
	 * @param b the byte array to convert
	 * @param offset to start converting at
	 * @return short The short value
	 */
	public static short bytesToShort(byte[] b, int offset)
	{
		// Note that the bytes are added most significant to least
		// significant
		int v = 0;
		for (int i = offset; i < offset + 2; i++)
		{
			v = (v << 8) | (b[i] & 0xff);
		}
		// The cast keeps the low 16 bits, so 0xFF 0xFF gives -1.
		return (short) v;
	}

	/**
	 * Divide a/b and round to nearest whole number.
	 * The quotient is rounded up when the remainder is at least half of b.
	 * 
	 * @param a
	 * @param b
	 * @return the rounded integer result.
	 * @throws ArithmeticException if the second parameter is zero.
	 */
	public static long divround(long a, long b)
	{
		long result = a / b;
		// Rounding is correct for positive operands: divround(7, 2) gives 3 with twice the
		// remainder 2 >= 2, so the result is 4. The remainder takes the sign of a, so negative
		// inputs round differently.
		if (2 * (a % b) >= b)
		{
			result++;
		}
		return result;
	}
	
	/**
	 * Compare a portion of two byte arrays a1, a2 for equality.
	 * <ul>
	 *   <li> If either array is null, the result is true only when both are null.
	 *   <li> Otherwise numberOfBytes bytes starting at offset1 in a1 and at
	 *        offset2 in a2 are compared.
	 * </ul>
	 * offset1 and offset2 must be less than their respective arrays' length
	 * and greater than or equal to zero.
	 * numberOfBytes must not be negative and, added to the respective offsets,
	 * must stay within the boundary of the two arrays; otherwise an
	 * IndexOutOfBoundsException is thrown.<br><br>
	 * parameters:<br>
	 * <i>a1</i> - The first byte array to test equality to a2.<br>
	 * <i>offset1</i> - The offset to start on in the first byte array.<br>
	 * <i>a2</i> - The second byte array to test for equality to a1.<br>
	 * <i>offset2</i> - The offset to start on in the second byte array.<br>
	 * <i>numberOfBytes</i> - The number of bytes from offset1 and offset2
	 * to test.<br>
	 * Returns:<br>
	 * <i>true</i> if the compared ranges hold the same values in the
	 * same sequential order or both arrays are null.
	 * <i>false</i> - otherwise<br><br>
	 * 
	 * example:<br>
	 * byte[] a1 = {1, 2, 3, 4};
	 * byte[] a2 = {1, 2, 3, 4};
	 * Util.equals(a1, 2, a2, 3, 1) would return false given that
	 * a1[2] != a2[3].
	 * Util.equals(a1, 3, a2, 3, 1) would return true.
	 */
	public static boolean equals(byte[] a1, int offset1, byte[] a2, int offset2, int numberOfBytes)
	{
		// Two null arrays compare equal, while a null and a non-null array never do.
		if (a1 == null)
		{
			return a2 == null;
		}
		else if (a2 == null)
		{
			return false;
		}

		// Because of this check, even a zero-byte compare throws when an offset equals the array
		// length.
		if (offset1 < 0 || offset1 >= a1.length)
		{
			throw new IndexOutOfBoundsException("offset1");
		}

		if (offset2 < 0 || offset2 >= a2.length)
		{
			throw new IndexOutOfBoundsException("offset2");
		}

		// The range is checked against each array separately, so the loop below cannot go out of
		// bounds.
		if (numberOfBytes < 0 || numberOfBytes > a1.length - offset1 ||
		        numberOfBytes > a2.length - offset2)
		{
			throw new IndexOutOfBoundsException("numBytes");
		}

		for (int i = 0; i < numberOfBytes; i++)
		{
			if (a1[offset1 + i] != a2[offset2 + i])
			{
				return false;
			}
		}

		return true;
	}

    /**
	 * Compare the contents of two byte arrays for equality.
	 * @param a1
	 * @param a2
	 * @return true if both arrays have the same length
	 *   and all of their elements are in the same sequential order, or
	 *   both are null.
	 */
	public static boolean equals(byte[] a1, byte[] a2)
	{
		if (a1 == null)
		{
			return a2 == null; 
			} 
		else if (a2 ==  null) 
		{
			return false; 
		}

		final int length = a1.length;
		if (length != a2.length) return false;

		for (int i = 0; i < length; i++)
		{
			if (a1[i] != a2[i]) return false; 
		}

		return true;
	}
	
	/**
	 * Wrapper for exp().<p>
	 * Parameters:<br>
	 * <i>exponent</i> - the power of that e to be returned.<br>
	 * <br>
	 * Returns:<br>
	 * <i>result</i> - the exponential value of e raises to the given power of exponent.
	 */	
	public static double exp(double exponent)
	{
		return implementation.exp(exponent);
	}
	
	/**
	 * Convert a 32-bit binary float to a decimal string.
	 * @param fixedInt value of the number
	 * @return decimal representation as String
	 */	
	public static String fixedIntToString(int fixedInt)
	{
		// The int is read as IEEE-754 single-precision bits: 1 sign, 8 exponent and 23 fraction
		// bits.
		int sign = ((fixedInt >> 31) == 0) ? 1 : -1;
		int rawExponent = (fixedInt >> 23) & 0xFF;
		// adjust the exponent to be relative to IEEE-754 bias
		int exponent = rawExponent - 127;
		long significand;
		// An exponent field of 0 is the denormal case, which has no implicit leading 1 bit.
		if (rawExponent == 0)
		{
			significand = (fixedInt & 0x7FFFFF) << 1;
		}
		else
		{
			// Normal numbers get the implicit leading 1 at bit 23.
			significand = (fixedInt & 0x7FFFFF) | 0x800000;
		}
		
		StringBuffer intermediate = new StringBuffer();
		
		int position = 0;
		// This writes 24 significand bits as '0' or '1' characters, with a point after position ==
		// exponent.
		for (int i = 23; i >= 0; --i)
		{
			long bit = significand >> i;
			intermediate.append(String.valueOf(bit & 1));
			if (position == exponent)
			{
				intermediate.append('.');
			}
			position++;
		}
		if (exponent < 0)
		{
			// Magnitudes below one start with a point and -exponent - 1 zero bits.
			for (int i = -1; i > exponent; --i)
			{
				intermediate.insert(0, '0');
			}
			intermediate.insert(0, '.');
		}
		else if (exponent > 23)
		{
			// Large magnitudes need zero bits before the point.
			for (int i = 23; i < exponent; ++i)
			{
				intermediate.append('0');
			}
			intermediate.append('.');
		}
		String decimal = intermediate.toString();
		
		// Calculate the part on the left side of the decimal point.  This
		// loop iterates starting at the decimal point going left.
		long longPart = 0;
		long currentPlaceValue = 1;
		for (int i = decimal.indexOf('.') - 1; i >= 0; --i)
		{
			if (decimal.charAt(i) == '1')
			{
				longPart += currentPlaceValue;
			}
			// currentPlaceValue is a long, so integer parts above 63 bits overflow.
			currentPlaceValue *= 2;
		}
		
		long fractionalPart = 0;
		{
			// Calculate the part on the right side of the decimal point.
			// Place values are scaled by 10^18.
			long currentPlaceValueDenominator = 1000000000000000000L;
			int startDecimalPartIndex = decimal.indexOf('.') + 1;
			int numBitsAfterDecimal = Math.min(decimal.length() - startDecimalPartIndex,
														// don't exceed 18 binary places
														18);

			int end = startDecimalPartIndex + numBitsAfterDecimal;
			for (int i = startDecimalPartIndex; i < end; ++i)
			{
				currentPlaceValueDenominator /= 2;
				if (decimal.charAt(i) == '1')
				{
					fractionalPart += currentPlaceValueDenominator;
				}
			}
		}
		
		String fraction = String.valueOf(fractionalPart);
		while (fractionalPart != 0 && fraction.length() < 18)
		{
			fraction = "0" + fraction;
		}
		if (sign < 0)
		{
			// A non-zero fraction is padded to 18 digits, so 0.0625 (62500000000000000) shows
			// as ".062500000000000000".
			return "-" + String.valueOf(longPart) + "." + fraction;
		}
		else
		{
			return String.valueOf(longPart) + "." + fraction;
		}
	}

	/**
	 * Converts the given 32-bit integer to bytes in big-endian form.
	 * @param v the integer
	 * @param buffer to store results
	 * @param offset the offset to start storing bytes
	 */
	public static void intToBytes(int v, byte[] buffer, int offset)
	{
		// Note that the bytes are added least significant to most
		// significant
		for (int i = offset + 3; i >= offset; i--)
		{
			buffer[i] = (byte) v;
			// An unsigned shift avoids sign fill, and only the low 8 bits of each step are stored.
			v >>>= 8;
		}
	}

	/**
	 * Converts the given 32-bit integer value to a hex text string.
	 * 
	 * @param value the int value
	 * @return the hex text string of at most 8 digits, without leading zeros
	 */
	public static String intToHex(int value)
	{
		byte[] hexString = new byte[8];
		// Digits are filled from the right. The do-while ensures 0 still prints as "0".
		int i = hexString.length;
		do
		{
			byte x = (byte) (value & 0x0f);
			if (x > 9)
			{
				x = (byte) ('a' + (x - 10));
			}
			else
			{
				x = (byte) ('0' + x);
			}
			hexString[--i] = x;
			// An unsigned shift makes negative values end after 8 digits. For example, -1 gives
			// "ffffffff".
			value >>>= 4;
		} while (value != 0);

		return new String(hexString, i, hexString.length - i);
	}

	/**
	 * the code is a wrapper for log().<p>
	 * Parameters:<br>
	 * <i>x</i> - the specified argument to the natural logarithm.<br>
	 * <br>
	 * Returns:<br>
	 * <i>result</i> - the natural logarithm of x, that is, it returns the value ln x.
	 */	
	public static double log(double x)
	{
		return implementation.log(x);
	}
	
	/**
	 * Wrapper for log10().<p>
	 * Parameters:<br>
	 * <i>x</i> - the specified argument to the base-10 logarithm.<br>
	 * <br>
	 * Returns:<br>
	 * <i>result</i> - the logarithm base-10 of x, that is, it returns the value log10(x).
	 */	
	public static double log10(double x)
	{
		return implementation.log10(x);
	}
	
	/**
	 * Return ceiling of log base-2 of an integer.  Defined as follows:<br>
 	 *	logbceil(i) = 0, if i = 0.<br>	
 	 *	logbceil(i) <= 63, if i != 0.<br>	
 	 *	i<=2^(logbceil(i))<2^(1+logbceil(i)).<br>
	 */	
	public static int logbceil(long value)
	{
		int result = 0;
		
		// For value 5, the limit grows 1, 2, 4, 8, so the result is 3. The limit > 0 test stops
		// the loop when the shift overflows into the sign bit.
		if (value != 0)
		{
			long limit = 1;
			
			while ((limit < value) && (limit > 0))
			{
				result++;
				limit = limit << 1;
			}
		}
		
		return result;
	}

	/**
	 * Converts the given 64-bit integer to bytes in big-endian form.
	 * @param v the long value
	 * @param buffer to store results
	 * @param offset the offset to start storing bytes
	 */
	public static void longToBytes(long v, byte[] buffer, int offset)
	{
		// Note that the bytes are added least significant to most
		// significant
		for (int i = offset + 7; i >= offset; i--)
		{
			buffer[i] = (byte) v;
			v >>>= 8;
		}
	}

	/**
	 * Converts the given 64-bit integer value to a hex text string.
	 * 
	 * @param value the long value
	 * @return the hex text string of at most 16 digits, without leading zeros
	 */
	public static String longToHex(long value)
	{
		byte[] hexString = new byte[16];
		int i = hexString.length;
		do
		{
			byte x = (byte) (value & 0x0f);
			if (x > 9)
			{
				x = (byte) ('a' + (x - 10));
			}
			else
			{
				x = (byte) ('0' + x);
			}
			hexString[--i] = x;
			value >>>= 4;
		} while (value != 0);

		return new String(hexString, i, hexString.length - i);
	}

	/**
	 * Pack a value into four bytes.
	 * @param x the value to pack.
	 * @return Four bytes:  bit 31 sign, bits 23-30 exponent,
	 *         bits 0-22 mantissa.
	 * See also unpack4().
	 */
	public static byte[] pack4(long x)
	{
		// x = -x has no effect on Long.MIN_VALUE.
		final int sign = x < 0 ? 1 : 0;
		if (sign != 0)
		{
			x = -x;
		}

		final int pow = logbceil(x);
		long c = 0;
		int j; // (exponent)
		if (x != 0)
		{
			// This is a long shift, so the denominator does not wrap at pow >= 31.
			final long den = 1L << pow;
			// mx/den is the fraction above the leading power of two. For x=5, pow=3 and den=8, so
			// mx=2 and the fraction is 0.25.
			final long mx  = 2 * x - den;
			// For x=5 this gives round(0x800000*2/8) = 0x200000, with exponent j=129.
			final long rounded = divround(0x800000L * mx, den);
			j = 126 + pow;
			// If rounding carried into bit 23, the value rounds up to the next power of two. The
			// exponent is then bumped and the mantissa stays 0.
			if (rounded >> 23 != 0)
			{
				j++;
			} else {
				c = rounded;
			}
		} else {
			// Zero encodes as all-zero bytes.
			j = 0;
		}

		return new byte[] { (byte) ((long)(sign << 7) | (j >> 1)),
		                    (byte) ((long)((j & 1) << 7) | (c >> 16)),
		                    (byte) ((c >> 8) & 0x0FF),
		                    (byte) (c & 0x0FF) };
	}

	/**
	 * Raise a real number to a power.  
	 * <br><br><pre>
	 *     x<sup>y</sup> 
	 * </pre><br>
	 * Wrapper for pow().<br>
	 * Parameters:<br>
	 * <i>x</i> - double<br>
	 * <i>y</i> - double<br>
	 * Returns:<br>
	 * <i>double</i> <br>
	 *  
	 * @see java.lang.Math#pow(double, double)
	 */
	public static double pow(double x, double y)
	{
		return implementation.pow(x, y);
	}
	
	/**
	 * Use this method to override the default source
	 * for mathematical utility implementations.  A null argument is ignored.
	 * 
	 * @param mathUtilities an implementation of <code>IMathUtilities</code> 
	 * that will be used inside of MathUtil.   
	 */
	public static void setMathUtilities(IMathUtilities mathUtilities) {
	    // The default implementation always stays in place unless a non-null replacement is given.
	    if (mathUtilities != null) {		    
		    implementation = mathUtilities;
	    }
	}
	
	/**
	 * Converts the given 16-bit integer to bytes in big-endian form.
	 * @param v the short value
	 * @param buffer to store results
	 * @param offset the offset to start storing bytes
	 */
	public static void shortToBytes(short v, byte[] buffer, int offset)
	{
		// Note that the bytes are added least significant to most
		// significant
		for (int i = offset + 1; i >= offset; i--)
		{
			buffer[i] = (byte) v;
			// The short widens to int for the unsigned shift, and only the low byte is stored each
			// step.
			v >>>= 8;
		}
	}

	/**
	 * Return the hyperbolic sine of a real number.
	 * @param x arbitrary value
	 * @return (e<sup>x</sup> - e<sup>-x</sup>) / 2
	 */
	public static double sinh(double x)
	{
		return implementation.sinh(x);
	}

	/**
	 * Encode nonnegative integer into 7-bit groups, least significant
	 * group first, with the high bit set on the last byte.
	 * @param n Nonnegative integer to encode.
	 * @return a byte array containing the encoded bytes for the specified int n
	 * @throws com.jalnetec.nb.NBException if n is negative.
	 * @see #uintUnpack
	 */
	public static byte[] uintPack(long n) throws NBException
	{
		if (n < 0)
		{
			throw new NBException(NBException.NE_NIM_RUNTIME_ERROR, 
			       "com.nim.util.IntPack being asked to pack a negative: " + n);
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			while (true)
			{
				long b = n & 0x7F;
				n = n >> 7;
				// The terminating group sets the high bit. For example, 300 encodes as 0x2C, 0x82,
				// and 0 encodes as 0x80.
				if (n <= 0)
				{
					baos.write((byte) b | 0x80);
					break;
				} else {
					baos.write((byte) b);
				}
			}

			return baos.toByteArray();
		}
	}

	/**
	 * Deocodes a nonnegative integer from in.  Converse of uintPack.
	 * @param in input stream.  Must not contain signed values less than zero.
	 * @return nonnegative integer.
	 * @throws IOException in case of IO error.
	 * @see #uintPack
	 */
	public static long uintUnpack(InputStream in) throws java.io.IOException
	{
		return uintUnpack(in, null);
	}

	/**
	 * Deocodes a nonnegative integer from in.  Converse of uintPack.
	 * @param in input stream.  Must not contain signed values less than zero.
	 * @param nbytes first element is incremented for each byte read.
	 * @return nonnegative integer.
	 * @throws IOException in case of IO error.
	 * @see #uintPack
	 */
	public static long uintUnpack(final InputStream in, final int[] nbytes) throws java.io.IOException
	{
		int shift = 0;
		long n = 0;
		
		while (true)
		{
			final int byteIn = in.read();
			// The counter is increased even for the end-of-stream read.
			if (nbytes != null) nbytes[0]++;
		
			// At end of stream, the groups gathered so far are returned without error.
			if (byteIn == -1)
				break;
				
			// More than 9 groups shift past 64 bits, and Java masks the shift count, so those bits
			// wrap.
			n |= ((long) (byteIn & 0x7F)) << (shift++ * 7);
		
			if ((byteIn & 0x80) != 0) // check most significant bit of element
				break;
		}
		
		return n;
	}

    /**
	* Unpack four-byte encoding returned by pack4() into a long integer.
	* @param data 4 bytes encoded by pack4()
	* @return the decoded value.
	* @see #pack4(long)
	*/
	public static long unpack4(byte[] data)
	{

		final int sign = (data[0] >> 7) & 1;
		// The exponent spans the low 7 bits of byte 0 and the top bit of byte 1.
		final int exp = ((data[0] & 0x7f) << 1) | ((data[1] >> 7) & 1);
		final long man = ((data[1] & 0x7f) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
		// Exponents below 127 mean magnitudes under 1, which decode to 0. This includes the
		// all-zero encoding.
		if (exp < 127)
		{
			return 0;
		} else {
			// For exp=129 and man=0x200000, pow=4 and mag=4+1=5. This is a long shift, so
			// exponents of 158 and above do not wrap.
			final long pow = 1L << (exp - 127);
			final long mag = pow + (pow * man / 0x800000);
			return (sign != 0) ? -mag : mag;
		}

	}
}
