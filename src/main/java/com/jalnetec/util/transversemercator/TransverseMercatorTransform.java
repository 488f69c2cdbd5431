/*
 * Converts WGS84 latitude and longitude in degrees to northing and easting in metres with
 * Transverse Mercator series, and back again. getCustomTransform fixes the scale factor, false
 * origin and central meridian, and it precomputes the meridian arc at the origin latitude.
 * getUTMTransform picks the UTM zone of a point and then makes that point the zero of all output.
 * Both transforms read the same fields and write their result into index 0 of caller-supplied
 * arrays, which need at least one element.
 */
package com.jalnetec.util.transversemercator;

public class TransverseMercatorTransform implements ICoordinateTransform
{
	// Values are for the WGS84 spheroid.
	// Note: Semi major axis =  equitorial radius
	private static final double semiMajorAxis = 6378137;		// Semi - major axis
	// Note: semi minior axis = pole radius
	private static final double semiMinorAxis = 6356752.3142;	// semi - minor axis
	
	private static final double secondEccentricitySquaredRaw = 0.0016792203899373642;		// (a - b) / (a + b)

	// Series coefficients of the meridian arc length
	private static final double meridianRadius = 6367449.145800845;
	private static final double meridianTerm2 = 16038.429553159074;
	private static final double meridianTerm4 = 16.832613334334404;
	private static final double meridianTerm6 = 0.02198436158319771;
	private static final double meridianTerm8 = 0.0003127052179504484;
	  
	private static final double eccentricity = Math.sqrt(0.006694380004260814);				// First eccentricity
	private static final double secondEccentricitySquared = eccentricity * eccentricity / (1.0-(eccentricity * eccentricity)); // calculated based on eccentricity

	// Projection parameters
	private double scaleFactor = 0.9996;
	private double falseEasting = 0.0;
	private double falseNorthing = 0.0;
	private double centralMeridian = 0.0;
	private double originMeridianArc = 0.0;
	/**
	 * Only getUTMTransform sets these offsets, from its seed point. Forward output subtracts them
	 * and reverse input adds them back, and they stay 0 for custom transforms.
	 */
	private double eastingOffset = 0.0;
	private double northingOffset = 0.0;

	private static double getUtmCentralMeridian(double longitude)
	{
		// Centre of the 6-degree zone holding the longitude: for 10, 190/6 truncates to 31, 31*6 =
		// 186, and -177 + 186 = 9. Longitude 180 itself gives 183.
		return -177.0 + (int) ((longitude + 180.0) / 6.0) * 6;
	}

	private static double meridianArcLength(double radianLatitude)
	{
		double temp;
		
		// Every term is odd in the latitude, so the arc is 0 at the equator and a southern
		// latitude gives the negative of the matching northern arc.
		temp =(radianLatitude
				*meridianRadius
				-(meridianTerm2
				*Math.sin(2.0*radianLatitude))
				+(meridianTerm4
				*Math.sin(4.0*radianLatitude))
				-(meridianTerm6
				*Math.sin(6.0*radianLatitude))
				+(meridianTerm8
				*Math.sin(8.0*radianLatitude)));
		return temp;
		}

	public static TransverseMercatorTransform getCustomTransform(double scaleFactor, double falseEasting, double falseNorthing, double originLatitude, double centralMeridian)
	{
		TransverseMercatorTransform ret = new TransverseMercatorTransform();
		ret.scaleFactor = scaleFactor;
		ret.falseEasting = falseEasting;
		ret.falseNorthing = falseNorthing;
		ret.centralMeridian = centralMeridian;
		ret.originMeridianArc = meridianArcLength(Math.toRadians(originLatitude));
		return ret;
	}
	
	public static TransverseMercatorTransform getUTMTransform(double latitude, double longitude)
	{
		// Origin latitude 0 makes originMeridianArc 0, so northing counts from the equator. A
		// southern seed point gets the UTM southern false northing of 10,000,000 m.
		TransverseMercatorTransform utm = getCustomTransform(0.9996, // scaleFactor
				500000, // falseEasting
				(latitude < 0) ? 10000000 : 0, // falseNorthing;
				0, // originLatitude
				getUtmCentralMeridian(longitude)); // centralMeridian
		double[] nt = new double[1];
		double[] et = new double[1];
		// The offsets are still 0 during this call, so nt and et hold the seed point's plain UTM
		// coordinates; storing them makes later forward calls on that point return 0, 0.
		utm.forwardTransform(latitude, longitude, nt, et);
		utm.eastingOffset = et[0];
		utm.northingOffset = nt[0];
		return  utm;
	}
	
	@Override
	public void forwardTransform(double latitude, double longitude, double[] n, double[] e)
	{

		double alpha;
		double beta;
		double eta;
		double radianLatitude;
		double radianLongitude;
		// t holds tan^2 of the latitude and u holds e'^2 cos^2 of it; eta is the prime-vertical
		// radius a / sqrt(1 - e^2 sin^2).
		double t;
		double u;

		// Convert Latitude and Longitude to radians
		radianLatitude = Math.toRadians(latitude);
		radianLongitude = Math.toRadians(longitude);

		// needed for eta
		t = Math.tan(radianLatitude) * Math.tan(radianLatitude);

		// needed for beta
		u = Math.cos(radianLatitude) * Math.cos (radianLatitude) * secondEccentricitySquared;

		// eta is the radius from the center of the ellipse at latitude to the Z axis
		eta = semiMajorAxis /(Math.sqrt(1.0 - (eccentricity * eccentricity)
				 *Math.sin(radianLatitude)
				 *Math.sin(radianLatitude)));

		// Angular distance in radians from the central Meridian of the projection
		beta = radianLongitude - Math.toRadians(centralMeridian);
		
		// With beta = 0, a point on the central meridian, every beta term vanishes and northing is
		// scaleFactor * alpha plus the false northing.
		alpha = meridianArcLength(radianLatitude) - originMeridianArc;

		// Northing uses only even powers of beta and easting only odd ones, so mirror points
		// either side of the central meridian share a northing and lie equally far either side of
		// falseEasting.
		double arc2 = scaleFactor * alpha;
		double arc4term1 = eta * scaleFactor * Math.sin(radianLatitude) * Math.cos(radianLatitude) / 2;
		double arc4 = arc4term1 * beta * beta;
		double arc6term1 = eta * scaleFactor * Math.sin(radianLatitude) * Math.pow(Math.cos(radianLatitude),3) / 24;
		double arc6term2 = 5 - t + (9*u) + (4*u*u);
		double arc6 = arc6term1 * arc6term2 * beta * beta * beta * beta;
		double easting2term1 = scaleFactor * eta * Math.cos(radianLatitude);
		double easting2 = easting2term1 * beta;
		double easting3term1 = eta * scaleFactor * Math.pow(Math.cos(radianLatitude),3) / 6;
		double easting3term2 = 1 - t + u;
		double easting3 = easting3term1 * easting3term2 * beta * beta * beta;

		n[0] = arc2 + arc4 + arc6 + falseNorthing - northingOffset;
		e[0] = easting3 + easting2 + falseEasting - eastingOffset;
	}

	@Override
	public void reverseTransform(double n, double e, double latitude[], double longitude[])
	{
		// Removing the false origin and seed offsets first leaves metres from the origin latitude
		// and central meridian, which is what the series below expects.
		n = n - falseNorthing + northingOffset;
		e = e - falseEasting + eastingOffset;
 		// Assigned for clarity in formula
		double M0 = originMeridianArc; // Meridian arc from equator to origin
		
		double M = (n / scaleFactor) + M0;// Arc that would subtend north coordinate of given easting.
		double mu;						// Rectifying latitude
		double e1;						// (1 - sqrt(1 - e^2)) / (1 + sqrt(1 - e^2))
		double phi;						// Footpoint latitude

		// e1 and mu turn the arc M into the rectifying latitude, and phi is the footpoint
		// latitude. When e is 0, D is 0 and the result is exactly phi on the central meridian.
		e1 = (1.0-Math.sqrt(1.0-eccentricity*eccentricity)) / (1.0+Math.sqrt(1.0-eccentricity*eccentricity));
		mu = M / (semiMajorAxis * (1.0 - (eccentricity*eccentricity/4.0) - (3.0 * eccentricity*eccentricity*eccentricity*eccentricity/64.0) - (5.0 * eccentricity*eccentricity*eccentricity*eccentricity*eccentricity*eccentricity/256.0)));

		phi = mu
				+ (((3.0*e1/2.0)
						-(27.0 * e1 * e1 * e1 / 32.0)) * Math.sin(2.0 * mu))
				+ (((21.0 * e1 * e1 / 16.0) - (55.0 * e1 * e1 * e1 * e1 / 32.0)) * Math.sin( 4.0 * mu))
				+ ((151.0 * e1 * e1 * e1 / 96.0) * Math.sin( 6.0 * mu))
				+ ((1097.0 * e1 * e1 * e1 * e1 / 512.0) * Math.sin( 8.0 * mu));

		double C = secondEccentricitySquared * Math.cos(phi) * Math.cos(phi);

		double T = Math.tan(phi) * Math.tan(phi);

		double tempRho = semiMajorAxis * (1 - (eccentricity * eccentricity))/ Math.pow((1.0 - (eccentricity*eccentricity)*(Math.sin(phi)*Math.sin(phi))),(3.0/2.0));

		double N = semiMajorAxis / (Math.sqrt(1.0-(eccentricity*eccentricity)*Math.sin(phi)*(Math.sin(phi))));

		// Latitude subtracts corrections in D^2, D^4 and D^6 from phi, and longitude divides a D,
		// D^3, D^5 series by cos(phi), which is 0 at a pole.
		double D = e / (N * scaleFactor);

		double arc2Term = N * Math.tan(phi) / tempRho;
		double arc2 = (arc2Term) * ((D*D) / 2.0);
		double arc4Term1 = 5.0 + (3.0 * T) + (10.0 * C) - (4.0 * C * C) - (9.0 * secondEccentricitySquared);
		double arc4 = (arc2Term) * (D * D * D * D / 24.0) * arc4Term1;
		double arc6Term1 = 61.0 + ( 90.0 * T ) + (298.0 * C ) + (45.0 * T * T ) - (3.0  * C * C) - (252.0 * secondEccentricitySquared);
		double arc6 = (arc2Term) * (( D * D * D * D * D * D ) / 720.0) * arc6Term1;
		latitude[0] = Math.toDegrees(phi - arc2 + arc4 - arc6);

		double e1Term = 1.0 + (2.0 * T) + C;
		double e1Itm = (e1Term) * (D * D * D / 6.0);
		double long5Term1 = 5.0 - (2.0 * C) + (28.0 * T) - (3.0 * C * C) + (8.0 * secondEccentricitySquared) + (24.0 * T * T);
		double long5 = (long5Term1) * (D * D * D * D * D / 120.0);
		longitude[0] = this.centralMeridian + Math.toDegrees(((D - e1Itm + long5) / Math.cos(phi)));
	}
	
	@Override
	public boolean validateLatitudeLongitude(double latitude, double longitude)
	{
		// Accepts every input; no range check is made.
		return true;
	}
	
	@Override
	public boolean validateNorthingEasting(double n, double e)
	{
		return true;
	}
}
