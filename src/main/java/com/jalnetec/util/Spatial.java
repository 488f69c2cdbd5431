package com.jalnetec.util;

import com.jalnetec.pal.gps.GPSPosition;

/**
 * This class does spatial math.
 * Angles are in radians unless otherwise noted.
 * Only spherical mercator is supported, no ellipsoidal mercator.
 */
public class Spatial {
    /** meters per degree longitude at equator */
    public final static double     METERS_PER_DEGREE     = 111319.5;
    /** Pixel Offset from border of screen */
    public static final int     OFFSET_FROM_BORDER    = 2;
    public static final double  METERS_DEGREE_LAT     = 111111.11111111111;
    /**
     * This radius makes one radian of arc 6366197.7 m, so one degree is 111111.1 m, matching
     * METERS_DEGREE_LAT.
     */
    public static final double  RADIUS_EARTH_METERS   = 6.3661977236758135E06;
    public static final double  TWO_PI                = Math.PI*2.0;

    static final double EPSILON = 1.0e-15;
    /**
     * Latitude limit in radians used by boundLat2 before the mercator projection, keeping y finite
     * since tan and 1/cos grow without bound at the poles.
     */
    static final double MAX_MERCATOR_LAT = 1.5533430342749537;

    private Spatial()
    {}
    
    // Wraps rad to the interval [-PI, PI]
    private static double wrapLonRadians(double rad) {
        while (rad < -Math.PI)
            rad += Spatial.TWO_PI;
        while (rad > Math.PI)
            rad -= Spatial.TWO_PI;

        return rad;
    }
    
    // Calculates a proper modulus in the case of numerator and denominator
    // having different signs.
    private static double modulo(double numerator, double denominator) {
        // floor keeps the result's sign equal to the denominator's; e.g. modulo(-1, 2*PI) gives
        // about 5.283, where the % operator would give -1.
        double q = Math.floor(numerator / denominator);
        return numerator - q*denominator;
    }
    
    // Rotates the point (x,y) about the point (centerX,centerY) by -orientation degrees
    // and stores the result in (xRotated,yRotated).
    private static void rotatePoint(double[] x, double[] y, double[] centerX, double[] centerY,
        float orientation, double[] xRotated, double[] yRotated) {
    	// Negative angle, so a positive orientation turns the point clockwise in a y-up frame.
    	double a = Math.sin(Math.toRadians(-orientation));
    	double b = Math.cos(Math.toRadians(-orientation));
        double temp1 = x[0] - centerX[0];
        double temp2 = y[0] - centerY[0];
        xRotated[0] = b*temp1 + a*temp2 + centerX[0];
        yRotated[0] = -a*temp1 + b*temp2 + centerY[0];
    }
    
    // Wraps rad to the interval [0, 2*PI)
    private static double wrapToTwoPi(double rad) {
        while (rad < 0)
            rad += Spatial.TWO_PI;
        while (rad >= Spatial.TWO_PI)
            rad -= Spatial.TWO_PI;

        return rad;
    }
    
    /**
     * bound lat radians in [-MAX_MERCATOR_LAT, MAX_MERCATOR_LAT]
     */
    public static double boundLat2(double lat) {
    // Although written as loops, each runs at most once, since the assignment meets the bound on
    // the first pass.
    while (lat < - MAX_MERCATOR_LAT)
        lat = - MAX_MERCATOR_LAT;
    while (lat > MAX_MERCATOR_LAT)
        lat = MAX_MERCATOR_LAT;
    return lat;
    }

    /**
     * bound lon radians in [-PI, PI)
     */
    public static double boundLon2(double lon) {
    // The upper bound is exclusive, so PI maps to -PI; unlike wrapLonRadians, which leaves PI
    // unchanged.
    while (lon < -Math.PI)
        lon += Spatial.TWO_PI;
    while (lon >= Math.PI)
        lon -= Spatial.TWO_PI;
    return lon;
    }
    
    /**
     * Generates a bounding box for a given latitude, longitude, and distance.
     * Parameters:
     *  lat         the latitude in degrees of the starting point
     *  lon         the longitude in degrees of the starting point
     *  distance    the diameter of the bounding circle in meters
     *  outlat      the array to hold [maxlat,minlon]
     *  outlon      the array to hold [minlat,maxlon]
     */
    public static void boundingBox(double lat, double lon, double distance,
        double[] outlat, double[] outlon) {
        // r is half the distance as an angle in radians; e.g. 2000 m gives 1000 / 6366197.7 ≈
        // 1.571e-4 rad, about 0.009 degrees.
        double r = distance / 2 / RADIUS_EARTH_METERS;
        lat = Math.toRadians(lat);
        lon = Math.toRadians(lon);
        double maxlat = lat + r;
        maxlat = Math.toDegrees(maxlat);
        if (maxlat > 90)
            maxlat = 90;
        double minlat = lat - r;
        minlat = Math.toDegrees(minlat);
        if (minlat < -90)
            minlat = -90;
        // The outputs are paired as written: outlat holds {maxlat, minlon} and outlon holds
        // {minlat, maxlon}, so callers read the two arrays crosswise.
        outlat[0] = maxlat;
        outlon[0] = minlat;
        double minlon, maxlon;
        // lon is moved to [0, 2*PI) before the offset, so a longitude west of Greenwich becomes a
        // value above PI and is brought back below by wrapLonOnce.
        lon = wrapToTwoPi(lon);
        minlon = Math.toDegrees(wrapLonOnce(lon - r));
        maxlon = Math.toDegrees(wrapLonOnce(lon + r));
        outlat[1] = minlon;
        outlon[1] = maxlon;
    }
    
    // Clamps an angle (in radians) to the interval [-PI,PI]
    private static double clampLonRadians(double rad) {
        if (rad < -Math.PI)
            rad = -Math.PI;
        if (rad > Math.PI)
            rad = Math.PI;
        return rad;
    }
    
    /**
     * Gives the dimensions of a rectangle that can hold two given latitude-longitude pairs.
     * Parameters:
     *  rectWidth           Width of the rectangle
     *  rectHeight          Height of the rectangle
     *  oldLat              First Latitude bounding point
     *  oldLon              First Longitude bounding point
     *  newLat              Second Latitude bounding point
     *  newLon              Second Longitude bounding point
     *  rotation            Angle to rotate the rectangle (degrees clockwise)
     *  out_latitude        Latitude at which to position the center of the rectangle
     *  out_longitude       Longitude at which to position the center of the rectangle
     *  out_scale           Minimum rectangle scaling that will hold the latlon points
     */
    public static void calcBoundingMap(int rectWidth, int rectHeight,
        double oldLat, double oldLon, double newLat, double newLon, float rotation,
        double[] out_latitude, double[] out_longitude, float[] out_scale) {
        double[] x1 = new double[1];
        double[] y1 = new double[1];
        double[] x2 = new double[1];
        double[] y2 = new double[1];
        double[] boundLat = new double[1];
        double[] boundLon = new double[1];
        double[] boundX = new double[1];
        double[] boundY = new double[1];
        double[] x1rot = new double[1];
        double[] y1rot = new double[1];
        double[] x2rot = new double[1];
        double[] y2rot = new double[1];
        
        mercatorForward(oldLat, oldLon, x1, y1);
        mercatorForward(newLat, newLon, x2, y2);
        double avgX = (x1[0]+x2[0])/2;
        double avgY = (y1[0]+y2[0])/2;
        // The midpoint is taken in mercator space and not in lat/lon, so it is the screen center
        // between the two points.
        mercatorReverse(avgX, avgY, boundLat, boundLon);
        
        // Projecting the reversed center again gives the pivot, clamped the same way as the two
        // points.
        mercatorForward(boundLat, boundLon, boundX, boundY);
        
        rotatePoint(x1, y1, boundX, boundY, rotation, x1rot, y1rot);
        rotatePoint(x2, y2, boundX, boundY, rotation, x2rot, y2rot);
        
        // Calculates the span of mercator coordinates that are acceptable
        // given the provided width and height
        double screenDistX = Math.abs(x1rot[0]-x2rot[0])*1.4;
        double screenDistY = Math.abs(y1rot[0]-y2rot[0])*1.4;
        
        // Converts a mercator span to meters per pixel at the center latitude; scaleY is negative,
        // so only its absolute value is used below.
        double scaleX = RADIUS_EARTH_METERS*screenDistX*Math.cos(Math.toRadians(boundLat[0]))/rectWidth;
        double scaleY = (-RADIUS_EARTH_METERS*screenDistY*Math.cos(Math.toRadians(boundLat[0])))/rectHeight;
        
        if (out_scale != null) {
            out_scale[0] = (float)Math.max(Math.abs(scaleX), Math.abs(scaleY));
        }
        if (out_latitude != null) {
            out_latitude[0] = boundLat[0];
        }
        if (out_longitude != null) {
            out_longitude[0] = boundLon[0];
        }
    }

    public static void calcGPSMap(int width, int height, float scale, GPSPosition position,
            double[] ret_latitude, double[] ret_longitude, float[] ret_rotation,
            double maxAllowableRotationSpeed, boolean constrain_rotation, float MAX_ROTATION_SCALE) {
        double offsetf;
        // -999 marks "no heading" when too slow to trust it; offsetf is reassigned below, so a, b
        // only depend on this choice.
        if (position.getSpeed() < maxAllowableRotationSpeed)
            offsetf = -999;
        else
            offsetf = position.getHeading();
        double a = Math.sin(Math.toRadians(-offsetf));
        double b = Math.cos(Math.toRadians(-offsetf));
        double offset = position.getHeading();
        double offset2;
        // Shifts of 60% of the half-width and half-height in meters, e.g. width 320 at scale 2
        // gives 0.6 * 160 * 2 = 192 m.
        offsetf = .6*((1/2F) *((float)width *scale ));
        offset2 = (1/2F) *((float)height *scale )*.6;
        // Corner angles of the half-screen in degrees; heading sectors in the else branch are
        // split at these values so the offset follows the nearest edge.
        double angle = MathUtil.atan(width/2.0/height);
        double angle2 = MathUtil.atan(height/2.0/width);
        angle = Math.toDegrees(angle);
        angle2 = Math.toDegrees(angle2);
        if(constrain_rotation) {
            double yoff = 0;
            if (position.getSpeed() < maxAllowableRotationSpeed || offset == -999)  {
                yoff = 0;
                offset = -999;
            }
            else
                yoff = -offset2;
            // Turns the vertical offset by the heading so the center moves along the travel
            // direction.
            offset2 = yoff * b + 0 * a;
            offsetf = 0 * b - yoff * a;
        }
        else {
            if (position.getSpeed() < maxAllowableRotationSpeed || offset == -999) {
                offsetf = 0;
                offset2 = 0;
                offset = -999;
            }
            else {
                if ((offset >= 0 && offset <= angle)) {
                    offsetf = 0;
                    offset2 = -offset2;
                }
                else if ((offset <= (90 - angle2)) ) {
                    offsetf = -offsetf;
                    offset2 = -offset2;
                }
                else if ((offset <= (90 + angle2)) ) {
                    offsetf = -offsetf;
                    offset2 = 0;
                }
                else if ((offset <= (180 - angle)) )
                    offsetf = -offsetf;
                else if ((offset <= (180 + angle)) )
                    offsetf = 0;
                else if ((offset <= (270 - angle2)) )
                    ;
                else if ((offset <= (270 + angle2)) )
                    offset2 = 0;
                else if ((offset <= (360 - angle)) )
                    offset2 = -offset2;
                else {
                    offsetf = 0;
                    offset2 = -offset2;
                }
            }
        }

        // Meters become degrees with METERS_PER_DEGREE; the longitude term is also divided by
        // cos(latitude), as degrees of longitude shrink toward the poles.
        ret_latitude[0] = position.getLatitude() - offset2/METERS_PER_DEGREE;
        ret_longitude[0] = position.getLongitude() - offsetf/(METERS_PER_DEGREE*
            Math.cos(Math.toRadians(ret_latitude[0])));
        // Rotation is only returned when a heading is known, rotation is constrained and the map
        // is zoomed in to at most MAX_ROTATION_SCALE.
        if (offset != -999 && constrain_rotation && scale <= MAX_ROTATION_SCALE)
            ret_rotation[0] = (float)offset;
        else
            ret_rotation[0] = 0;

    } 

    /**
     * Calculates a location X distance meters away at given angle initial from current location.
     * Parameters:
     *  lat         the latitude in degrees of the starting point
     *  lon         the longitude in degrees of the starting point
     *  distance    the distance in meters
     *  bearing     angle in degrees with north being 0 and east being 90
     *  out         one dimension array to be filled in with the lat,lon
     */
    public static void calcLocationAway(double lat, double lon, long distance,
            int bearing, double[] out) {
        if (out != null) {
            double oLatitude, oLongitude;
            oLatitude = Math.toRadians(lat);
            oLongitude = Math.toRadians(lon);
    
            // calc distance in radians
            double d = distance / RADIUS_EARTH_METERS;
            double brng = Math.toRadians(bearing);
    
            double lat1 = oLatitude;
            lat1 = Math.sin(lat1) * Math.cos(d) +
                    Math.cos(lat1) * Math.sin(d) * Math.cos(brng);
            lat1 = MathUtil.asin(lat1);
            double lon1 = oLongitude;
    
            // At a pole cos(lat1) is 0 and the division would blow up, so the longitude is left
            // unchanged there.
            if (Math.cos(lat1) != 0) {
                lon1 = oLongitude - MathUtil.asin(Math.sin(brng) * Math.sin(d) / Math.cos(lat1));
                // Keeps the result in [-PI, PI) after the subtraction.
                lon1 = modulo(lon1 + Math.PI, Spatial.TWO_PI) - Math.PI;
            }
    
            oLatitude = Math.toDegrees(lat1);
            oLongitude = Math.toDegrees(lon1);
    
            out[0] = oLatitude;
            out[1] = oLongitude;
        }
    }

    //
    // this method sets (ret_latitude[0], ret_longitude[0]), the center of the map,
    // moved from the user's position in the heading direction so that the
    // pin is placed near the edge of the map behind the user.
    //
    public static void calcPedestrianMap(int width, int height, float scale, GPSPosition position,
            double[] ret_latitude, double[] ret_longitude,
            float rotation,
            double maxAllowableRotationSpeed, int TRANSPARENT_BACKGROUND_IMAGE_MARGIN,
            boolean constrain_rotation) {

        double offset, offset2;
        double theta, a, b;
        int x, y;
 
        if (position.getSpeed() < maxAllowableRotationSpeed) {
            ret_latitude[0] = position.getLatitude();
            ret_longitude[0] = position.getLongitude();
        }
        else {
            offset =  position.getHeading();
            if (constrain_rotation) {
                // Rotate theta degree about the origin to get new y coord
                // a/b is the x-component/y-component of a unit vector in
                // the direction that the pedestrian user is facing.
                theta = offset + (360F - rotation);

                a = Math.sin(Math.toRadians(theta));
                b = Math.cos(Math.toRadians(theta));
                // The offset reaches the half-screen minus margin and border, in pixels, so the
                // pin stays inside the visible area.
                int xr = (int) (a * (width / 2 - (TRANSPARENT_BACKGROUND_IMAGE_MARGIN + OFFSET_FROM_BORDER)));
                int yr = (int) (b * (height / 2 - (TRANSPARENT_BACKGROUND_IMAGE_MARGIN + OFFSET_FROM_BORDER)));

                // the map has been rotated, so rotate the offset vector
                // by the same amount to match the new coordinate system
                theta = (360F - rotation);

                // Rotates the pixel offset back by the map rotation to get north-up components.
                x = (int)(xr * Math.cos(Math.toRadians(theta)) - yr * Math.sin(Math.toRadians(theta)));
                y = (int)(xr * Math.sin(Math.toRadians(theta)) + yr * Math.cos(Math.toRadians(theta)));
    
                offset2 = y;
                offset = x;
 
            }
            else {
                a = Math.sin(Math.toRadians(offset));
                b = Math.cos(Math.toRadians(offset));
                x = (int) (a * (width / 2 - (TRANSPARENT_BACKGROUND_IMAGE_MARGIN + OFFSET_FROM_BORDER)));
                y = (int) (b * (height / 2 - (TRANSPARENT_BACKGROUND_IMAGE_MARGIN + OFFSET_FROM_BORDER)));

                offset2 = y;
                offset = x;
            }

            // Calculate new lat/long ** after determined offset adjustments **
            ret_latitude[0] = position.getLatitude() + (float)(offset2 * scale) / METERS_PER_DEGREE;
            ret_longitude[0] = position.getLongitude() + (float)(offset * scale) / 
            (METERS_PER_DEGREE * Math.cos(Math.toRadians(ret_latitude[0])));
        }
    }

    /**
     * Calculates the map scale that will show the entire event uncertainty.
     */
    public static double calcUncertaintyScale(int width, int height,
            GPSPosition position) {
        final double CAL_UNDERTAINTY_MULTIPLIER = 2.2;

        // Larger uncertainty axis times 2.2 divided by the smaller screen side gives meters per
        // pixel; e.g. 100 m on a 240x320 screen gives 100 * 2.2 / 240 ≈ 0.917.
        return Math.max(position.getUncertaintyAxis(), position.getUncertaintyPerp()) *
                CAL_UNDERTAINTY_MULTIPLIER/Math.min(width, height);
    }

   
    /**
     * Returns true if both the latitude and the longitude differences are within epsilon.
     */
    public static boolean compareLatLon(double lat1, double lon1, double lat2, double lon2, double epsilon) {
        // Compared in whatever units are passed, with no wrap across the antimeridian, so 179.9
        // and -179.9 are not treated as close.
        double deltaLat = Math.abs(lat1 - lat2);
        double deltaLon = Math.abs(lon1 - lon2);

        return (deltaLat <= epsilon) && (deltaLon <= epsilon);
    }
    
    private static double wrapLonOnce(double rad) {
        // Only a single shift is applied. Values at or above 2*PI and values strictly between PI
        // and 2*PI are each shifted down by 2*PI.
        if (Spatial.TWO_PI <= rad)
            rad -= Spatial.TWO_PI;
        else if (Math.PI < rad && rad < Spatial.TWO_PI)
            rad -= Spatial.TWO_PI;

        return rad;
    }
    
    /**
     * Gets the interpolated point between x1,y1 and x2,y2.
     * Parameters:
     *    x1 the x coordinate of the first point
     *    y1 the y coordinate of the first point
     *    x2 the x coordinate of the second point
     *    y2 the y coordinate of the second point
     *    no_div the length of the line segment
     *    current the current point index
     *    current_len the length of one step
     */
    public static final boolean get_intepolated_point(double x1, double y1,
            double x2, double y2, double no_div,
            int current, double current_len, double[] out_x, double[] out_y) {
        boolean ret_value = true;
        // ratio is the fraction along the segment; e.g. current 3, current_len 10, no_div 60 gives
        // 0.5, the midpoint. Values above 1 run past the second point.
        double ratio = ((double) current * current_len) / no_div;

        out_x[0] = x1 + (x2 - x1) * ratio;
        out_y[0] = y1 + ratio * (y2 - y1);

        return ret_value;
    }
    
    public static final void latlonToTile(double lat, double lon, int zoom, int [] tx, int [] ty)
    {
        double [] x = new double[1];
        double [] y = new double[1];
        mercatorForward(lat, lon, x, y);
        mercatorToTile(x[0], y[0], zoom, tx, ty, 0);
    }
    
    /**
     * LosDistance
     *      Returns the line-of-sight distance in meters between (lat1, lon1) and
     *      (lat2, lon2).
     */
    public static double losDistance(double lat1, double lon1, double lat2, double lon2, double[] heading) {
        // This method uses this radius instead of RADIUS_EARTH_METERS, so its distances are about
        // 0.2% larger than the ones derived from that constant.
        final double radiusEarth = 6378155;
        
        double  heading1;         // Heading from p1 to p2
        double  distance;
        double lat1Mercator, lon1Mercator, lat2Mercator, lon2Mercator;    // wrapped radians

        // Convert params into something we can use
        lat1Mercator = wrapLonRadians(Math.toRadians(lat1));
        // Longitudes are put into [0, 2*PI) so the difference below lies in (-2*PI, 2*PI) and can
        // be folded into [-PI, PI].
        lon1Mercator = wrapToTwoPi(Math.toRadians(lon1));
        lat2Mercator = wrapLonRadians(Math.toRadians(lat2));
        lon2Mercator = wrapToTwoPi(Math.toRadians(lon2));

        double delta_long = lon2Mercator - lon1Mercator;
        double delta_lat = lat2Mercator - lat1Mercator;

        if ((delta_lat == 0.0) && (delta_long == 0.0)) {
            distance = 0.0;         // Same point!
            return distance;
        }
 
        // Heading ///////////////////////////////////

        heading1 = 0.0;

        // Folds delta_long to the short way round; e.g. 350 to 10 degrees gives -340, which
        // becomes +20.
        if (delta_long >= 0.0) {
            if ((delta_long > Math.PI) && (delta_long <= Spatial.TWO_PI))
                    delta_long -= Spatial.TWO_PI;
        } else {
            if ((delta_long > -Spatial.TWO_PI) && (delta_long < -Math.PI))
                    delta_long += Spatial.TWO_PI;
        }
        if (delta_long == 0.0) {
            if (delta_lat > 0.0)
                heading1 = 0.0;
            else if (delta_lat < 0.0)
                heading1 = Math.PI;
            else
                heading1 = 0.0;
        }
        else {
            double tempa = (Math.cos(lat1Mercator) * Math.tan(lat2Mercator) - Math.sin(lat1Mercator) * Math.cos(delta_long));
            double tempb = Math.sin(delta_long);
            double temp = tempa / tempb;

            // Check for near infinite tangent
            if (temp > -1.0E-5 && temp < 1.0E-5) {
                if (delta_long > 0.0)
                        heading1 = Math.PI / 2.0;
                else if (delta_long < 0.0)
                        heading1 = (3.0 * Math.PI) / 2.0; 
                else
                        heading1 = 0.0;
            } else {
                // Generate heading  
                heading1 = MathUtil.atan(1 / temp);// the angle measured at lat1  

                // Check the heading and adjust if it is out of requested range
                if (heading1 > 0.0 && delta_long > 0.0) {
                    // anticipated in quad 1  
                    // no correction  
                } else if ((heading1 > 0.0 && delta_long < 0.0) 
                        || (heading1 < 0.0 && delta_long > 0.0)) {
                    // anticipated in quad 2 or 4  
                    heading1 = heading1 + Math.PI;
                } else if (heading1 < 0.0 && delta_long < 0.0) {
                    // anticipated in quad 3  
                    heading1 = heading1 + (2.0 * Math.PI);
                }
            }
        }

        // On a meridian the distance is the latitude difference in radians.
        if (delta_long == 0.0) {
            if (delta_lat >= 0.0)
                    distance = delta_lat;
            else
                    distance = -delta_lat;
        } else {
                // Gives the sine of the central angle; atan(t/sqrt(1-t^2)) is its arcsine, taken
                // as positive.
                double temp = (Math.sin(delta_long) * Math.cos(lat2Mercator)/Math.sin(heading1));

                if (temp >= 0.0) {
                        distance = MathUtil.atan(temp/ Math.sqrt(1.0 - temp * temp));
                } else {
                        distance = -MathUtil.atan(temp/ Math.sqrt(1.0 - temp * temp));
                }
        }

        distance *= radiusEarth;
        
        if(heading != null) {
            // Heading is returned in degrees, clockwise from north; it is only written for
            // distinct points.
            heading[0] = Math.toDegrees(heading1);
        }
        
        return distance;
    }
    
    /**
     * LosHeading
     *      Returns the line-of-sight heading in radians between (lat1, lon1) and
     *      (lat2, lon2).
     */
    public static double losHeading(double lat1, double lon1, double lat2, double lon2) {
        double  distance, heading1;         // Heading from p1 to p2
        double temp;
        double lat1Mercator, lon1Mercator, lat2Mercator, lon2Mercator;    // wrapped radians

         // Convert params into something we can use
        lat1Mercator = wrapLonRadians(Math.toRadians(lat1));
        lon1Mercator = wrapToTwoPi(Math.toRadians(lon1));
        lat2Mercator = wrapLonRadians(Math.toRadians(lat2));
        lon2Mercator = wrapToTwoPi(Math.toRadians(lon2));

         double delta_long = lon2Mercator - lon1Mercator;
         double delta_lat = lat2Mercator - lat1Mercator;

         // Identical points return 0, read as a north heading.
         if ((delta_lat == 0.0) && (delta_long == 0.0)) {
             distance = 0.0;         // Same point!
             return distance;
         }
 
         // Heading ///////////////////////////////////

         heading1 = 0.0;

         if (delta_long >= 0.0) {
             if ((delta_long > Math.PI) && (delta_long <= Spatial.TWO_PI))
                 delta_long -= Spatial.TWO_PI;
         } else {
             if ((delta_long > -Spatial.TWO_PI) && (delta_long < -Math.PI))
                 delta_long += Spatial.TWO_PI;
         }
     
         if (delta_long == 0.0) {
             if (delta_lat > 0.0)
                 heading1 = 0.0;
             else if (delta_lat < 0.0)
                 heading1 = Math.PI;
             else
                 heading1 = 0.0;
         } else {
             double r1lat = (Math.cos(lat1Mercator) * Math.tan(lat2Mercator)); 
             double r2lat = Math.sin(lat1Mercator) * Math.cos(delta_long);
             double tempa = (r1lat - r2lat);
             double tempb = Math.sin(delta_long);
             temp = tempa / tempb;

             // Check for near infinite tangent
             if (temp > -1.0E-5 && temp < 1.0E-5) {
                 if (delta_long > 0.0)
                     heading1 = Math.PI / 2.0;
                 else {
                     if (delta_long < 0.0)
                         heading1 = (3.0 * Math.PI) / 2.0; 
                     else
                         heading1 = 0.0;
                 }
             } else {
                 // Generate heading  
                 heading1 = MathUtil.atan(1 / temp);// the angle measured at lat1  

                 // Check the heading and adjust if it is out of requested range
                 if (heading1 > 0.0
                         && delta_long > 0.0) {
                     // anticipated in quad 1  
                     // no correction  
                 } else if ((heading1 > 0.0 
                         && delta_long < 0.0) 
                         || (heading1 < 0.0 
                                 && delta_long
                                 > 0.0)) {
                     // anticipated in quad 2 or 4  
                     heading1 = heading1 + Math.PI;
                 } else if (heading1 < 0.0 
                         && delta_long < 0.0) {
                     // anticipated in quad 3  
                     heading1 = heading1 + (2.0 * Math.PI);
                 }
             }
         }

         return heading1;
    }
    
    /**
     * Calculates the bounding box for using mercator
     */
    public static void merBoundingBox(double lat, double lon, double dist,
    double[] xs, double[] ys) {
        double[] X = new double[1];
        double[] Y = new double[1];

        // Meters per mercator unit at this latitude; the half-distance is made into a mercator
        // span used equally on x and y.
        double earthmeters = Math.cos(Math.toRadians(lat)) * RADIUS_EARTH_METERS;
        dist /= 2;
        double latPi = dist / earthmeters;
        mercatorForward(lat, lon, X, Y);
        double minX = X[0] - latPi;
        double maxX = X[0] + latPi;
        double minY = Y[0] - latPi;
        double maxY = Y[0] + latPi;
        
        if (minX < -Math.PI)
            minX = -Math.PI;
        if (maxY > Math.PI)
            maxY = Math.PI;
        // Corners are filled in order top-left, top-right, bottom-right, bottom-left; xs and ys
        // must hold at least 4 values.
        xs[0] = minX;
        ys[0] = maxY;

        if (maxX > Math.PI)
            maxX = Math.PI;
        if (maxY > Math.PI)
            maxY = Math.PI;
        xs[1] = maxX;
        ys[1] = maxY;

        if (maxX > Math.PI)
            maxX = Math.PI;
        if (minY < -Math.PI)
            minY = -Math.PI;
        xs[2] = maxX;
        ys[2] = minY;

        if (minX < -Math.PI)
            minX = -Math.PI;
        if (minY < -Math.PI)
            minY = -Math.PI;
        xs[3] = minX;
        ys[3] = minY;
        return;
    }
    
    public static void mercatorForward(double lat, double lon, double[] x, double[] y) {
    x[0] = boundLon2(Math.toRadians(lon));
    lat = boundLat2(Math.toRadians(lat));
    // y = ln(sec(lat) + tan(lat)), the spherical mercator ordinate; latitude is bounded first so
    // this stays finite.
    y[0] = MathUtil.log(1.0 / Math.cos(lat) + Math.tan(lat));
    return;
    }

    public static void mercatorForward(double[] lat, double[] lon, double[] X, double[] Y)
    {
        if(X != null)X[0] = boundLon2(Math.toRadians(lon[0]));
        if(Y != null) {
            double m_latitude = boundLat2(Math.toRadians(lat[0]));
            Y[0] = MathUtil.log(1.0 / Math.cos(m_latitude) + Math.tan(m_latitude));
        }
    }
    public static int[] mercatorLatLonToPixel(double lat, double lon, 
     float scale, float rotation, int XOffSet, int YOffSet, int finalMapWidth, int finalMapHeight,
        double latsensor, double lonsensor)
    {
        double sinTheta;
        double cosTheta;

        sinTheta = Math.sin(Math.toRadians(-rotation));
        cosTheta = Math.cos(Math.toRadians(-rotation));    
        
                double[] px = new double[1];
                double[] py = new double[1];
            double[] plon = new double[1];
            double[] plat = new double[1]; 
            double mercCos = Math.cos(Math.toRadians(lat));
            mercatorForward(lat, lon, px, py);
            mercatorForward(latsensor, lonsensor, plon, plat);
            // Offset from the point to the sensor in mercator units, made into pixels at the
            // point's latitude; y is negated since screen y grows downward.
            double xy = (plon[0] - px[0]);
            double x = (RADIUS_EARTH_METERS * xy) * mercCos / scale;
            xy = (plat[0] - py[0]);
            double y = -(RADIUS_EARTH_METERS * xy) * mercCos / scale;
    
            // Rotates by the map rotation, then shifts to the screen center plus the given offset.
            int xx = (int) (x * cosTheta + y  * -sinTheta) + finalMapWidth /2 + XOffSet;
            int yy = (int) (x * sinTheta + y * cosTheta)+ finalMapHeight /2 + YOffSet;

            int[] pp = new int[2];

            pp[0] = xx ;
            pp[1] = yy ;
        return pp;
    }
 
    public static double[] mercatorPixelToLatLon(double eventLatitude, double eventLongitude, 
     float scale, float rotation, int XOffSet, int YOffSet, int finalMapWidth, int finalMapHeight,
        int px, int py)
    {
        double sinTheta;
        double cosTheta;

        sinTheta = Math.sin(Math.toRadians(rotation));
        cosTheta = Math.cos(Math.toRadians(rotation));
        double[] lat = new double[1];
        double[] lon = new double[1];
        // Pixel offset from the screen center is rotated back and scaled to mercator units,
        // inverting mercatorLatLonToPixel around the event.
        double xd = px - (finalMapWidth/2 + XOffSet);
        double yd = py - (finalMapHeight/2 + YOffSet);
        double mercCos = Math.cos(Math.toRadians(eventLatitude));
        mercatorForward(eventLatitude, eventLongitude, lon, lat);
        double x = lon[0] + (xd * cosTheta + yd * -sinTheta) * scale 
        / (RADIUS_EARTH_METERS * mercCos);
        double y = lat[0] - (xd * sinTheta + yd * cosTheta) * scale 
        / (RADIUS_EARTH_METERS * mercCos);
        mercatorReverse(x, y, lat, lon);
        
            double[] p = new double[2];
            p[1] = lon[0];
            p[0] = lat[0] ;
        return p;
    }
 


    public static void mercatorReverse(double x, double y, double[] lat, double[] lon)
    {
        // Both values are clamped, not wrapped, to [-PI, PI]; y = PI gives the mercator latitude
        // limit, about 85.05 degrees.
        double m_longitude = clampLonRadians(x);
        double m_latitude = clampLonRadians(y);

        if (lon != null) {
            lon[0] = Math.toDegrees(m_longitude);
        }
        if (lat != null) {
            double temp = MathUtil.sinh(m_latitude);            
            // atan(sinh(y)) is the inverse of the forward mercator formula.
            lat[0] = Math.toDegrees(MathUtil.atan(temp));
        }
    }

    public static void mercatorReverse(double[] X, double[] Y, double[] lat, double[] lon, int len)
    {
        for (int i = 0; i < len; i++) {
            // The X and Y arrays are changed in place to the clamped values.
            X[i] = clampLonRadians(X[i]);
            Y[i] = clampLonRadians(Y[i]);

            if (lon != null) {
                lon[i] = Math.toDegrees(X[i]);
            }
            if (lat != null) {
                lat[i] = Math.toDegrees(MathUtil.atan(MathUtil.sinh(Y[i])));
            }
        }
    }
    /**
     * spherical mercator tile conversion
     * @param mercx Mercator X-value
     * @param mercy Mercator Y-value
     * @param z zoom level
     * @param tx tile X-value output
     * @param ty tile Y-value output
     * @param index offset of answer in tx and ty
     */
    public static final void mercatorToTile(double mercx, double mercy, int z, int[] tx, int[] ty, int index) {
        // number of tiles is 2**(z-1) in x and y direction
        int noTiles = (1 << (z-1));

        // point in tiles coordinate: transform [-pi to +pi] range to [0 to 2] range.
        // height(y): top(+pi) < bottom(-pi), width(x): left(-pi) < right(+pi)
        double vx = (mercx / Math.PI) + 1.0;
        double vy = 1.0 - (mercy / Math.PI);

        // Casting to int truncates toward zero; x = PI gives vx = 2 and a tile index one past the
        // last.
        tx[index] = (int)(vx * noTiles);
        ty[index] = (int)(vy * noTiles);
    }
    public static final boolean segments_intersect(double p1x, double p1y, double p2x, double p2y, double p3x, double p3y, double p4x, double p4y, double[]point_x, double []point_y)
    {
        boolean ret_val = false;

        // temp0 is the cross product of the two directions; zero means parallel or collinear
        // segments, reported as no intersection.
        double temp0 = ((p4y - p3y) * (p2x - p1x) - (p4x - p3x) * (p2y - p1y));
            double temp1 = p1y - p3y;
            double temp2 = p1x - p3x;
        double temp  =  ((p4x - p3x) * temp1) - ((p4y - p3y) * temp2);
            double temp3 = (p2x - p1x);
            double temp4 = (p2y - p1y);
        double temp5 = (temp1 * temp3) - (temp2 * temp4);


        if (temp0 == 0.0) {
            return ret_val;
        } else {
            double t1 = temp / temp0;
            double t2 = temp5 / temp0;

            if (point_x != null) {
                // The intersection point of the infinite lines is written even when the return
                // value is false.
                point_x[0] = (p1x) + t1 * (p2x - p1x);
            }
            if (point_y != null) {
                point_y[0] = (p1y) + t1 * (p2y - p1y);
            }
            // check if an intersection is found between the end points of the
            // segments
            ret_val = (t1 >= 0.0 && t1 <= 1.0)&& (t2 >= 0.0&& t2 <= 1.0) ? true : false;
        }

        return ret_val;
    }
    
    /**
     * osm tile to lat/lon
     * @param x x number of tile
     * @param y y number of tile
     * @param z zoom level
     * @param lats lat of the LT, RT, RB, LB
     * @param lons lon of the LT, RT, RB, LB
     */
    public static final void tileToLatLon(int x, int y, int z, double lats[], double lons[]) {
        // Throws only when both arrays are short; if only one is short, the writes below fail with
        // an index error.
        if((lats.length<4) && (lons.length<4))throw new IllegalArgumentException("Wrong sized lat/lon array passed in");
        double mx[] = {0};
        double my[] = {0};
        double lat[] = {0};
        double lon[] = {0};

        // the top, left of tile
        tiletoMercator(x, y, z, 0.0, 0.0, mx, my);
        mercatorReverse(mx[0], my[0], lat, lon);
        lats[0]=lat[0];
        lons[0]=lon[0];

        // the top, right of tile
        tiletoMercator(x, y, z, 1.0, 0.0, mx, my);
        mercatorReverse(mx[0], my[0], lat, lon);
        lats[1]=lat[0];
        lons[1]=lon[0];

        // the bottom, right of tile
        tiletoMercator(x, y, z, 1.0, 1.0, mx, my);
        mercatorReverse(mx[0], my[0], lat, lon);
        lats[2]=lat[0];
        lons[2]=lon[0];

        // the bottom, left of tile
        tiletoMercator(x, y, z, 0.0, 1.0, mx, my);
        mercatorReverse(mx[0], my[0], lat, lon);
        lats[3]=lat[0];
        lons[3]=lon[0];

        return;
    }

    public static final double tileToMercatorX(int x, double fx, int z) {
        // number of tiles is 2**(z-1) in x and y direction
        int noTiles = (1 << (z-1));

        // point in mercator coordinates: tiles to left: -PI to -PI/2, tiles to right: +PI/2 to +PI
        double vx = ((double)x + fx) / noTiles - 1.0;
        return vx * Math.PI;
    }

    public static final double tileToMercatorY(int y, double fy, int z) {
        // number of tiles is 2**(z-1) in x and y direction
        int noTiles = (1 << (z-1));

        // point in mercator coordinates: tiles on top: +PI to +PI/2, tiles on bottom: -PI/2 to -PI
        double vy = (1.0 - ((double)y + fy) / noTiles);
        return vy * Math.PI;
    }

    /**
     * osm tile to mercator
     * @param x x number of tile
     * @param y y number of tile
     * @param z zoom level
     * @param fx fraction of horizontal, [0.0, 1.0]
     * @param fy fraction of vertical, [0.0, 1.0]
     * @param xout output array
     * @param yout output array
     */
    public static final void tiletoMercator(int x, int y, int z, double fx, double fy, double[] xout, double[] yout) {
        // number of tiles is 2**(z-1) in x and y direction
        int noTiles = (1 << (z-1));

        // point in mercator coordinates: tiles to left: -PI to -PI/2, tiles to right: +PI/2 to +PI
        double vx = ((double)x + fx) / noTiles - 1.0;
        xout[0] = vx * Math.PI;
        // point in mercator coordinates: tiles on top: +PI to +PI/2, tiles on bottom: -PI/2 to -PI
        double vy = (1.0 - ((double)y + fy) / noTiles);
        yout[0] = vy * Math.PI;
    }

    public static String toQuadKey(int tx, int ty, int z) {
        int digit;
        // One digit per zoom level, most significant bit first; e.g. tx 3, ty 1, z 2 gives "13".
        StringBuffer qk = new StringBuffer();
        for (int i=z; i>0; i--) {
            digit = 0;
            int msk = (1 << (i-1));
            if ((tx & msk) != 0) {
                digit = 1;
            }
            if ((ty & msk) != 0) {
                digit += 2;
            }
            qk.append(digit);
        }
        return qk.toString();
    }
}
