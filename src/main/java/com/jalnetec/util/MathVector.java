package com.jalnetec.util;

/**
 * 3D Vector operations.
 * 
 * 
 */
public class MathVector
{

	public static final double PI_OVER_2 = MathUtil.PIO2_HI;

	/**
	 * This radius is used for all the distance and coordinate conversions in this class.
	 */
	public static final double RADIUS_METERS = 6.378155E06; // Earth radius in meters

	public static final double RADIUS_MILES = 3958.899;  // mean Earth radius in miles

	/**
	 * x component of vector.
	 */
	public double         x;
	
	/**
	 * y component of vector.
	 */
	public double         y;     
	
	/**
	 * z component of vector.
	 */
	public double         z; 

	/*
	 * These are scratch variables to reduce number of object allocations for this class.
	 */
	private static final MathVector	scratchA	= new MathVector();

	private static final MathVector	scratchB	= new MathVector();

	private static final MathVector	scratchC	= new MathVector();

	private static final MathVector	scratchD	= new MathVector();

	private static final MathVector	scratchE	= new MathVector();

	private static final MathVector	scratchF	= new MathVector();

	private static final MathVector	scratchG	= new MathVector();

	private static final MathVector	scratchH	= new MathVector();

	private static final MathVector	scratchI	= new MathVector();

	private static final MathVector	scratchJ	= new MathVector();

	private static final MathVector	scratchK	= new MathVector();

	private static final MathVector	scratchL	= new MathVector();


	/**
	 * Constructor.
	 */

	public MathVector()
	{
	}

	/**
	 * Constructor with initial values.
	 */

	public MathVector(double pX, double pY, double pZ)
	{
		x = pX;
		y = pY;
		z = pZ;
	}


	/**
	 * Add two vectors.
	 */

	public static MathVector add(MathVector result, MathVector a, MathVector b)
	{
		result.x = a.x + b.x;
		result.y = a.y + b.y;
		result.z = a.z + b.z;

		return result;
	}


	/**
	 * Cross product of two vectors.
	 * <p>
	 * |result| = |a| * |b| * sine(a, b)
	 * 
	 * @param result vector whose values are replaced to be
	 *               cross product of input vectors
	 * @param a vector to find cross product of
	 * @param b vector to find cross product of
	 * 
	 * @return cross product of input vectors
	 */

	public static MathVector crossProduct(MathVector result, MathVector a, MathVector b)
	{
		result.x = a.y * b.z - a.z * b.y;
		result.y = a.z * b.x - a.x * b.z;
		result.z = a.x * b.y - a.y * b.x;

		return result;
	}


	/**
	 * Find the distance along the Earth's surface between two vectors.
	 * <p>
	 * Earth is a sphere with a radius of RADIUS_METERS,
	 * expressed in meters so the result of this route is in meters.
	 * 
	 * @param a vector to compute distance between
	 * @param b vector to compute distance between
	 * 
	 * @return distance between the vectors (in meters)
	 */

	public static double distance(MathVector a, MathVector b)
	{
		// assume radius of Earth is 1 for normalization
		normalize(scratchA, a, 1);
		normalize(scratchB, b, 1);

		double dot = dotProduct(scratchA, scratchB);

		// Rounding can push the dot product of unit vectors just above 1, which would make acos
		// return NaN.
		if (dot > 1.0)
		{
			dot = 1.0;
		}

		return MathUtil.acos(dot) * RADIUS_METERS;
	}


	/**
	 * Dot product of two vectors.
	 * <p>
	 * |result| = |a| * |b| * cosine (a, b)
	 * 
	 * @param a vector to find dot product of
	 * @param b vector to find dot product of
	 * 
	 * @return dot product of input vectors
	 */

	public static double dotProduct(MathVector a, MathVector b)
	{
		return (a.x * b.x + a.y * b.y + a.z * b.z);
	}


	/**
	 * Determine whether a point is on a line segment, or outside it.
	 * @param point point to test
	 * @param lineA a point on the line
	 * @param lineB another point on the line
	 * @return true if the point lies between the two points of
	 * the line
	 */

	public static boolean isPointOnLine(MathVector point, MathVector lineA, MathVector lineB)
	{
		// Cross products of each endpoint with the point point in opposite directions only when
		// the point lies between the endpoints.
		crossProduct(scratchC, lineA, point);                                               // C = cross(A, point)

		crossProduct(scratchD, lineB, point);                                               // D = cross(B, point)

		double dot = dotProduct(scratchC, scratchD);                                        // dot = dotProduct(C, D)
		                                                                                    // The dot product will be
		                                                                                    // less than zero if
		                                                                                    // point is on the segment
		                                                                                    // the vector a to b

		return dot < 0.0;
	}


	/**
	 * Magnitude of a vector.
	 * 
	 * @param v vector to find magnitude for
	 * 
	 * @return a scalar value representing the magnitude of the given vector
	 */

	public static double magnitude(MathVector v)
	{
		return Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
	}


	/**
	 * Multiply a vector by a constant.
	 * 
	 * @param result vector to store results in
	 * @param v vector to multiply
	 * @param a constant to multiply vector by
	 * 
	 * @return vector from scaling the given one
	 */

	public static MathVector multiply(MathVector result, MathVector v, double a)
	{
		result.x = v.x * a;
		result.y = v.y * a;
		result.z = v.z * a;

		return result;
	}


	/**
	 * Return a unit vector from a vector.
	 * 
	 * @param result vector to store results in
	 * @param v vector to normalize
	 * @param length length to use when normalizing
	 * 
	 * @return normalized version of the given vector
	 */

	public static MathVector normalize(MathVector result, MathVector v, double length)
	{
		// Normalising a zero vector divides by zero and gives NaN components.
		double mag = magnitude(v) / length;

		result.x = v.x / mag;
		result.y = v.y / mag;
		result.z = v.z / mag;

		return result;
	}


	/**
	 * Project a point on a 1-D line.
	 * @param pointLat latitude of point to project
	 * @param pointLon longitude of point to project
	 * @param lineStartLat latitude of starting coordinate of the line
	 * @param lineStartLon longitude of starting coordinate of the line
	 * @param lineEndLat latitude of ending coordinate of the line
	 * @param lineEndLon longitude of ending coordinate of the line
	 * @param projectedPointLat projected latitude of point
	 * @param projectedPointLon projected longitude of point
	 * @param distance the distance between the point and its projection
	 * @return a position on a line (the projected params), and a value indicating
	 * which side of the line the projection is located on. 1 -> beyond the end point,
	 * -1 -> before the starting point, 0 -> projection is between the starting and ending
	 * points.
	 */

	public static int projectPointToLine(double pointLat, double pointLon,
	    double lineStartLat, double lineStartLon, double lineEndLat,
	    double lineEndLon, double[] projectedPointLat, double[] projectedPointLon, double[] distance)
	{
		vectorFromLatLon(pointLat, pointLon, scratchE);                                     // E = A vector to the given
		                                                                                    // point

		vectorFromLatLon(lineStartLat, lineStartLon, scratchF);                             // F = A vector to the
		                                                                                    // beginning of the line
		                                                                                    // segment

		vectorFromLatLon(lineEndLat, lineEndLon, scratchG);                                 // G = A vector to the end
		                                                                                    // of the line segment

		crossProduct(scratchH, scratchF, scratchG);                                         // H = cross(F, G)

		normalize(scratchI, scratchH, 1);                                                   // I = unit_vector(H)

		double dot = dotProduct(scratchE, scratchI);

		multiply(scratchJ, scratchI, dot);                                                  // J = dot*I => component
		                                                                                    // of E normal to the
		                                                                                    // plane of the line

		subtract(scratchK, scratchE, scratchJ);                                             // K = E - J => E projected
		                                                                                    // into the plane of the
		                                                                                    // line

		normalize(scratchK, scratchK, 1);

		multiply(scratchL, scratchK, RADIUS_METERS);                                        // L = K * radius

		vectorToLatLon(scratchL, projectedPointLat, projectedPointLon);

		int side;

		// When the projection falls outside the segment, the nearer endpoint becomes the result
		// instead.
		if (isPointOnLine(scratchL, scratchF, scratchG))
		{
			distance[0] = distance(scratchE, scratchL);
			side = 0;
		}
		else
		{
			// distance to start point
			double d1 = distance(scratchE, scratchF);

			// distance to end point
			double d2 = distance(scratchE, scratchG);

			if (d1 < d2)
			{
				// d1 is the shortest distance, so the projected point will
				// be located before the starting point
				distance[0] = d1;
				side = -1;
				projectedPointLat[0] = lineStartLat;
				projectedPointLon[0] = lineStartLon;
			}
			else
			{
				// d2 is the shortest distance, so the projected point will
				// be located beyond the end point
				distance[0] = d2;
				side = 1;
				projectedPointLat[0] = lineEndLat;
				projectedPointLon[0] = lineEndLon;
			}
		}

		return side;
	}


	/**
	 * Subtract two vectors.
	 *
	 * @param out vector to store results in
	 * @param l vector to subtract from
	 * @param r vector to subtract from l
	 * 
	 * @return vector from (l - r)
	 */

	public static MathVector subtract(MathVector out, MathVector l, MathVector r)
	{
		out.x = l.x - r.x;
		out.y = l.y - r.y;
		out.z = l.z - r.z;

		return out;
	}


	/**
	 * This method converts a latitude-longitude coordinate to a vector
	 * whose length is the earth's radius.
	 * 
	 * @param   lat latitude of coordinate in degrees
	 * @param   lon longitude of coordinate in degrees
	 * @param   result vector to store results in
	 * @return  the vector of the corresponding coordinate
	 */

	public static MathVector vectorFromLatLon(double lat, double lon, MathVector result)
	{
		lat = Math.toRadians(lat);
		lon = Math.toRadians(lon);

		double sinLat = Math.sin(lat);
		double cosLat = Math.cos(lat);
		double sinLon = Math.sin(lon);
		double cosLon = Math.cos(lon);
		// This uses a spherical Earth: z points to the north pole and x to longitude 0 on the
		// equator.
		double z = sinLat * RADIUS_METERS;
		double x = cosLon * cosLat * RADIUS_METERS;
		double y = cosLat * sinLon * RADIUS_METERS;

		result.z = z;
		result.x = x;
		result.y = y;

		return result;
	}


	/**
	 * Convert a vector to a latitude/longitude.
	 * 
	 * @param v vector to convert
	 * @param latitude latitude for input vector
	 * @param longitude longitude for input vector
	 */

	public static void vectorToLatLon(MathVector v, double[] latitude, double[] longitude)
	{
		// This gives latitude = 90° − polar angle, and assumes a vector of length RADIUS_METERS.
		latitude[0] = Math.toDegrees(PI_OVER_2 - MathUtil.acos(v.z / RADIUS_METERS));

		if (v.x == 0)                                                                       // if x is 0 then longitude
		                                                                                    // has to be +/- 90 degrees.
		                                                                                    // This is a special case, 
		{                                                                                   // because atan doesn't
		                                                                                    // handle dividing by 0
			if (v.y > 0)
			{
				longitude[0] = 90.0;
			}
			else
			{
				longitude[0] = -90.0;
			}
		}
		else
		{
			double longTmp = MathUtil.atan(v.y / v.x);

			// A quadrant correction is needed because atan only covers -90..90. Negative x adds or
			// subtracts 180°.
			if (v.x > 0.0)
			{
				longitude[0] = Math.toDegrees(longTmp);
			}
			else
			{
				if (v.y > 0.0)
				{
					longitude[0] = Math.toDegrees(longTmp + Math.PI);
				}
				else
				{
					longitude[0] = Math.toDegrees(longTmp - Math.PI);
				}
			}
		}
	}
	
	/**
	 * set the value of the vector
	 *
	 * @param pX the new x value of the vector
	 * @param pY the new y value of the vector
	 * @param pZ the new z value of the vector
	 */
	public void set(double pX, double pY, double pZ)
	{
	    x = pX;
	    y = pY;
	    z = pZ;
	}
}
