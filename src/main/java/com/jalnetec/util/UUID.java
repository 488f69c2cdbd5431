package com.jalnetec.util;

import java.util.Random;

/**
 * Immutable representation of a 128 bit UUID. Only a minimal set of
 * operations is provided; this is not a complete UUID implementation.
 * 
 */
public class UUID
{
	/** Random number generator used in UUID generation. */
	static private Random random = new Random();
	/** The most significant 64 bits of this 128 bit UUID */
	private long mostSignificantBits;
	/** The least significant 64 bits of this 128 bit UUID */
	private long leastSignificantBits;

	/**
	 * Constructor for a UUID.
	 * 
	 * 
	 * @param most a 64 bit most significant part of the UUID
	 * @param least a 64 bit least significant part of the UUID
	 */
	public UUID(long most, long least)
	{
		mostSignificantBits = most;
		leastSignificantBits = least;
	}

	/**
	 * Converts the passed in long to a padded hex string of the length
	 * specified by reg.
	 * 
	 * @param l the long to be converted to hex
	 * @param reg the size of the desired String representation of the argument
	 * @return The hex value represented by the argument l
	 */
	private String toHexPadded(long l, int reg)
	{
		StringBuffer sb = new StringBuffer(MathUtil.longToHex(l));
		while (sb.length() < reg)
		{
			sb.insert(0, "0");
		}
		return sb.toString();
	}

	/**
	 * Generates a random version 4 UUID.
	 * 
	 * 
	 * @return a new UUID object
	 */
	public static UUID randomUUID()
	{
		long l2 = random.nextLong();
		long l1 = random.nextLong();
		// Variant field set explicitly to 10
		l2 = 0x8000000000000000L | (l2 & 0x3FFFFFFFFFFFFFFFL);
		// Version field set explicitly to 0100
		l1 = (l1 & ~0x000000000000f000L) | 0x0000000000004000L;
		return new UUID(l1, l2);
	}

	/**
	 * Determines if two UUIDs represent the same identifier.
	 * 
	 * 
	 * @return true if the two UUIDs are the same
	 * @param obj a UUID
	 */
	public boolean equals(Object obj)
	{
		return obj instanceof UUID
			? ((UUID) obj).mostSignificantBits == mostSignificantBits && 
	    ((UUID) obj).leastSignificantBits == leastSignificantBits
			: false;
	}

	/**
	 * The 64 least significant bits of this UUID's 128 bit value
	 * 
	 * 
	 * @return the 64 bit value of the least significant bits.
	 */
	public long getLeastSignificantBits()
	{
		return leastSignificantBits;
	}

	/**
	 * The 64 most significant bits of this UUID's 128 bit value
	 * 
	 * 
	 * @return the 64 bit value of the most significant bits.
	 */
	public long getMostSignificantBits()
	{
		return mostSignificantBits;
	}

	/**
	 * Computes the hash code of this UUID object
	 * 
	 * 
	 * @return the hash code
	 */
	public int hashCode()
	{
		return (int) (this.leastSignificantBits & 0xFFFFFFFFL)
			^ (int) ((this.leastSignificantBits & 0xFFFFFFFF00000000L) >> 32)
			^ ((int) (this.mostSignificantBits & 0xFFFFFFFFL)	^ (int) ((this.mostSignificantBits & 0xFFFFFFFF00000000L) >> 32));
	}

	/**
	 * Converts the long(s) representing this UUID to a canonical String
	 * representation.
	 * 
	 * 
	 * @return a string representation of this object
	 */
	public String toString()
	{
		return toHexPadded((this.mostSignificantBits & 0xFFFFFFFF00000000L) >> 32 & 0xFFFFFFFFL, 8)
			+ "-"
			+ toHexPadded((this.mostSignificantBits & 0x00000000FFFF0000L) >> 16, 4)
			+ "-"
			+ toHexPadded(this.mostSignificantBits & 0x000000000000FFFFL, 4)
			+ "-"
			+ toHexPadded((this.leastSignificantBits & 0xFFFF000000000000L) >> 48 & 0xFFFFL, 4)
			+ "-"
			+ toHexPadded(this.leastSignificantBits & 0x0000FFFFFFFFFFFFL, 12);
	}

	/**
	 * The variant sequence number of this UUID.
	 * 
	 * 
	 * @return The variant number
	 */
	public int variant()
	{
		int variantNum = ((int) ((this.leastSignificantBits & 0xE000000000000000L) >> 61));
		// Excludes variants 0-3
		if ((variantNum & 0x4) == 0)
			variantNum = 0;
		else
			// Distinctions between variants 4-7
			if ((variantNum & 0x2) == 0)
				variantNum = 2;
		return variantNum;
	}

	/**
	 * The version number of this UUID.
	 * 
	 * 
	 * @return The version number
	 */
	public int version()
	{
		return ((int) ((this.mostSignificantBits & 0x000000000000F000L) >> 12));
	}
}
