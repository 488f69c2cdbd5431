/*
 * Projects map geometry into a camera's view space to decide what falls on screen. Callers set up
 * the shared static CameraMatrix with setViewLatitudeRange, then applyCameraHeight or
 * applyGroundOffset, then updateViewMatrices, which caches the trig terms, ground offsets and
 * frustum tangents that addPoint and the visibility tests read. addPoint writes transformed points
 * into the static clip buffers. isTileVisible tests a tile's four corners against the frustum, and
 * clipAgainstPlane clips the buffered polygon against one plane into the out buffers. The buffers
 * and the matrix are static, so every instance and thread works on the same data.
 */
package sdk;

import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.CameraProjectionParameters;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.util.MathUtil;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;

public abstract class ViewProjector
{
    /**
     * Capacity of each of the six coordinate buffers; pointCount and outputCount must stay below
     * it because every write indexes the arrays directly.
     */
    private static final int MAX_POINTS = 500;
    // Clip plane selectors: axis bits, FLAG_INVERT keeps points on the >= side.
    protected static final int FLAG_X = 1;
    protected static final int FLAG_Y = 2;
    protected static final int FLAG_Z = 4;
    protected static final int FLAG_INVERT = 8;
    protected static final int FLAG_EXTRA = 16;
    /**
     * Input polygon in camera space, filled by addPoint; only the first pointCount entries are
     * meaningful.
     */
    protected static double clipX[];
    protected static double clipY[];
    protected static double clipZ[];
    /**
     * Output of clipAgainstPlane; only the first outputCount entries are meaningful.
     */
    protected static double outX[];
    protected static double outY[];
    protected static double outZ[];
    protected static int pointCount;
    protected static int outputCount;
    /**
     * One-element arrays that serve as out-parameters for DataPolyLine.get and the Spatial
     * conversions; all instances share them.
     */
    private static final double segmentLength[] = new double[1];
    private static final double losDistance[] = new double[1];
    private static final double tmpLatitude[] = new double[1];
    private static final double tmpLongitude[] = new double[1];
    private static double tmpMercatorX[] = new double[1];
    private static double tmpMercatorY[] = new double[1];
    protected static CameraMatrix cameraMatrix;
    /**
     * Frustum tangents set by updateViewMatrices: a point lies between the side planes when its x
     * is between z times the min and max horizontal tangents, and likewise for y with the vertical
     * tangents.
     */
    private static double maxHorizontalTan;
    private static double minHorizontalTan;
    private static double maxVerticalTan;
    private static double minVerticalTan;
    protected NavTrip route;
    protected CameraProjectionParameters cameraParams;
    /**
     * Mercator origin that addPoint subtracts from every point before scaling.
     */
    protected double originX;
    protected double originY;
    protected double minBounds[] = {
        0.0D, 0.0D, 0.0D, 0.0D
    };
    protected double maxBounds[] = {
        0.0D, 0.0D, 0.0D, 0.0D
    };

    /**
     * Returns 1 if any point in [start, end) has z on the given side of limit, 0 otherwise.
     */
    private final int anyZBeyond(int start, int end, boolean greater, double limit)
    {
        int k = start;
        for(; k < end; k++)
        {
            double z = clipZ[k];
            if(greater ? z >= limit : z <= limit)
                return 1;
        }

        return 0;
    }

    private final int anyXBeyond(int count, boolean greater, double tan)
    {
        // Returns 1 as soon as one of the first count points has x strictly beyond z times tan on
        // the requested side; isTileVisible uses this to ask whether any corner is on the inner
        // side of a side plane.
        int j = 0;
        for(; j < count; j++)
        {
            double bound = clipZ[j] * tan;
            if(greater ? clipX[j] > bound : clipX[j] < bound)
                return 1;
        }

        return 0;
    }

    private final int anyYBeyond(int count, boolean greater, double tan)
    {
        int j = 0;
        for(; j < count; j++)
        {
            double bound = clipZ[j] * tan;
            if(greater ? clipY[j] > bound : clipY[j] < bound)
                return 1;
        }

        return 0;
    }

    public static void resetBuffers()
    {
        // Zeroes only the entries currently counted and leaves pointCount and outputCount
        // unchanged.
        for(int i = 0; i < pointCount; i++)
            clipX[i] = clipY[i] = clipZ[i] = 0.0D;

        for(int j = 0; j < outputCount; j++)
            outX[j] = outY[j] = outZ[j] = 0.0D;

    }

    protected static void logPrefetch(double mercatorX, double mercatorY)
    {
        // Converts the mercator point back to latitude and longitude only in order to log it; it
        // uses local arrays, so the shared temporaries are left alone.
        double latitude[] = {
            0.0D
        };
        double longitude[] = {
            0.0D
        };
        Spatial.mercatorReverse(mercatorX, mercatorY, latitude, longitude);
        NBQALogger.logPrefetchArea(latitude[0], longitude[0]);
    }

    // Transforms a mercator point into camera space and appends it to the clip buffers.
    private final void addPoint(double mercatorX, double mercatorY)
    {
        // The point is offset from the origin, scaled, shifted by the ground offset and placed at
        // z = -height. It is then rotated by heading in the ground plane and by pitch about x.
        // After applyCameraHeight, pitch -90 gives sinPitch 1 and cosPitch 0, so clipY becomes the
        // forward distance and clipZ the camera height for every ground point.
        double dx = mercatorX - originX;
        double dy = mercatorY - originY;
        double viewX = dx * cameraMatrix.scale + cameraMatrix.offsetX;
        double viewZ = -cameraMatrix.height;
        double viewY = dy * cameraMatrix.scale + cameraMatrix.offsetY;
        double forward = viewX * cameraMatrix.sinHeading + viewY * cameraMatrix.cosHeading;
        clipX[pointCount] = viewX * cameraMatrix.cosHeading - viewY * cameraMatrix.sinHeading;
        clipY[pointCount] = forward * cameraMatrix.sinPitch + viewZ * cameraMatrix.cosPitch;
        clipZ[pointCount] = forward * cameraMatrix.cosPitch - viewZ * cameraMatrix.sinPitch;
        pointCount++;
    }

    protected final double distanceToManeuver(NavManeuver navmaneuver, double remaining)
    {
        // Walks back from the polyline's last point by the remaining distance, interpolating
        // inside the segment where that distance runs out. It returns the straight-line distance
        // from that point to the maneuver point, or to the route destination when the command code
        // is 2. A zero or negative remainder returns 0 without reading the polyline.
        if(remaining <= 0.0D)
            return 0.0D;
        DataPolyLine datapolyline = navmaneuver.getDataPolyLine();
        int segment = datapolyline.getNumSegments();
        segment -= 2;
        double lastLatitude[] = new double[1];
        double lastLongitude[] = new double[1];
        // With two or fewer segments, the point is read from index 0 and the backward walk below
        // is skipped.
        if(segment <= 0)
            datapolyline.get(0, lastLatitude, lastLongitude, segmentLength, losDistance);
        double previousY = 0.0D;
        double previousX = 0.0D;
        // The distance is measured back from the polyline's last point.
        if(segment > 0)
        {
            datapolyline.get(segment + 1, tmpLatitude, tmpLongitude, null, null);
            Spatial.mercatorForward(tmpLatitude[0], tmpLongitude[0], tmpMercatorX, tmpMercatorY);
            previousX = tmpMercatorX[0];
            previousY = tmpMercatorY[0];
        }
        while(segment > 0 && remaining > 0.0D)
        {
            datapolyline.get(segment, tmpLatitude, tmpLongitude, segmentLength, losDistance);
            lastLatitude[0] = tmpLatitude[0];
            lastLongitude[0] = tmpLongitude[0];
            segment--;
            Spatial.mercatorForward(tmpLatitude[0], tmpLongitude[0], tmpMercatorX, tmpMercatorY);
            // A segment shorter than what remains is used up whole, and its far end becomes the
            // previous point for the next interpolation.
            if(remaining > segmentLength[0])
            {
                remaining -= segmentLength[0];
                previousX = tmpMercatorX[0];
                previousY = tmpMercatorY[0];
                continue;
            }
            // Zero-length segments are skipped so that the fraction below never divides by zero.
            if(segmentLength[0] == 0.0D)
                continue;
            MathVector mathvector = new MathVector();
            MathVector mathvector1 = new MathVector();
            MathVector mathvector2 = new MathVector();
            mathvector.set(previousX, previousY, 0.0D);
            mathvector1.set(tmpMercatorX[0], tmpMercatorY[0], 0.0D);
            // The result lies on the vector from the previous point to this one, scaled by
            // remaining / segmentLength: a remainder of 30 in a segment 120 long places it a
            // quarter of the way along.
            MathVector.subtract(mathvector2, mathvector1, mathvector);
            MathVector.normalize(mathvector2, mathvector2, (MathVector.magnitude(mathvector2) * remaining) / segmentLength[0]);
            MathVector.add(mathvector1, mathvector, mathvector2);
            Spatial.mercatorReverse(mathvector1.x, mathvector1.y, lastLatitude, lastLongitude);
            break;
        }

        Place place = route.getRouteParameters().getDestination();
        if(NavHelper.getCodeFromPrefix(navmaneuver.getCommand()) == 2)
            Spatial.losDistance(lastLatitude[0], lastLongitude[0], place.getLocation().getLatitude(), place.getLocation().getLongitude(), losDistance);
        else
            Spatial.losDistance(lastLatitude[0], lastLongitude[0], navmaneuver.getPoint().latitude, navmaneuver.getPoint().longitude, losDistance);
        // When the computed distance equals -999, the distance stored with the polyline at the
        // current segment index is returned instead.
        if(losDistance[0] == -999D)
            datapolyline.get(segment, null, null, null, losDistance);
        return losDistance[0];
    }

    public void reset()
    {
        // Clears per-instance state only: the static camera matrix and buffers keep their
        // contents, and both bounds arrays become null.
        cameraParams = null;
        route = null;
        minBounds = null;
        maxBounds = null;
        tmpMercatorX[0] = tmpMercatorY[0] = 0.0D;
    }

    protected final void applyCameraHeight(double heading)
    {
        // Sets a straight-down view and a ground offset equal to one third of the half-view extent
        // at the camera height, so verticalFov must already be set by setViewLatitudeRange. For
        // example, height 300 with verticalFov 90 gives tan 45° = 1, so -300 first and then 100.
        cameraMatrix.height = cameraParams.getCameraHeight();
        cameraMatrix.pitch = -90D;
        cameraMatrix.heading = -heading;
        cameraMatrix.groundOffset = -cameraMatrix.height * Math.tan(Math.toRadians(cameraMatrix.verticalFov / 2D));
        cameraMatrix.groundOffset = -cameraMatrix.groundOffset / 3D;
    }

    protected final void setViewLatitudeRange(double latitude, double fovRatio)
    {
        cameraMatrix.fovRatio = fovRatio;
        cameraMatrix.latitudeCos = Math.cos(Math.toRadians(latitude));
        // Scale follows the cosine of the latitude, and verticalFov is 2·atan(fovRatio ×
        // getTanhhfov()) in degrees: a ratio of 1 with a tangent of 1 gives 90.
        cameraMatrix.scale = cameraMatrix.latitudeCos * 6.3661977236758135E6D;
        cameraMatrix.verticalFov = Math.toDegrees(2D * MathUtil.atan(cameraMatrix.fovRatio * cameraParams.getTanhhfov()));
    }

    // Appends the intersection of edge from->to with the clip plane selected by plane at value.
    protected void interpolatePoint(int from, int to, int plane, double value)
    {
        double t = 0.0D;
        double dx = clipX[to] - clipX[from];
        double dy = clipY[to] - clipY[from];
        double dz = clipZ[to] - clipZ[from];
        // Only the first axis bit set decides the parameter; an edge with no change on that axis
        // yields t = 0, which copies point from.
        if((plane & 1) != 0)
            t = dx == 0.0D ? 0.0D : (value - clipX[from]) / dx;
        else
        if((plane & 2) != 0)
            t = dy == 0.0D ? 0.0D : (value - clipY[from]) / dy;
        else
        if((plane & 4) != 0)
            t = dz == 0.0D ? 0.0D : (value - clipZ[from]) / dz;
        // t is not clamped, so the appended point is where the line through both points meets the
        // plane value.
        outX[outputCount] = t * dx + clipX[from];
        outY[outputCount] = t * dy + clipY[from];
        outZ[outputCount++] = t * dz + clipZ[from];
    }

    public void setCameraParameters(CameraProjectionParameters cameraprojectionparameters)
    {
        cameraParams = cameraprojectionparameters;
    }

    public abstract void prepare(NavTrip navtrip, NavigationContext navigationcontext);

    protected boolean clipAgainstPlane(int plane, double value)
    {
        // Runs one Sutherland–Hodgman pass. Each edge from previous to current emits its crossing
        // point when it enters or leaves the inside half-space, and emits the current point when
        // that point is inside. Starting previous at pointCount - 1 closes the polygon with the
        // last-to-first edge. The method returns whether at least two points remain; the result
        // stays in the out buffers and is not copied back.
        int previous = pointCount - 1;
        outputCount = 0;
        for(int current = 0; current < pointCount; current++)
        {
            if(isPointInside(current, plane, value))
            {
                if(isPointInside(previous, plane, value))
                {
                    outX[outputCount] = clipX[current];
                    outY[outputCount] = clipY[current];
                    outZ[outputCount++] = clipZ[current];
                } else
                {
                    interpolatePoint(previous, current, plane, value);
                    outX[outputCount] = clipX[current];
                    outY[outputCount] = clipY[current];
                    outZ[outputCount++] = clipZ[current];
                }
            } else
            if(isPointInside(previous, plane, value))
                interpolatePoint(previous, current, plane, value);
            previous = current;
        }

        return outputCount >= 2;
    }

    protected final boolean isPointInside(int point, int plane, double value)
    {
        // Only the first axis bit set among X, Y and Z is honoured, and with none set every point
        // counts as outside; FLAG_INVERT switches the test from <= to >=.
        boolean inside = false;
        if((plane & 1) != 0)
        {
            if((plane & 8) != 0)
                inside = clipX[point] >= value;
            else
                inside = clipX[point] <= value;
        } else
        if((plane & 2) != 0)
        {
            if((plane & 8) != 0)
                inside = clipY[point] >= value;
            else
                inside = clipY[point] <= value;
        } else
        if((plane & 4) != 0)
        {
            if((plane & 8) != 0)
                inside = clipZ[point] >= value;
            else
                inside = clipZ[point] <= value;
        }
        return inside;
    }

    protected final boolean isTileVisible(int tileX, int tileY, int zoom)
    {
        // Overwrites the clip buffers with the tile's four corners and needs updateViewMatrices to
        // have run first. For each of the six frustum planes, the tile passes if at least one
        // corner is on the inner side, so it is rejected only when all four corners lie beyond the
        // same plane.
        pointCount = 0;
        addPoint(Spatial.tileToMercatorX(tileX, 0.0D, zoom), Spatial.tileToMercatorY(tileY, 0.0D, zoom));
        addPoint(Spatial.tileToMercatorX(tileX, 1.0D, zoom), Spatial.tileToMercatorY(tileY, 0.0D, zoom));
        addPoint(Spatial.tileToMercatorX(tileX, 1.0D, zoom), Spatial.tileToMercatorY(tileY, 1.0D, zoom));
        addPoint(Spatial.tileToMercatorX(tileX, 0.0D, zoom), Spatial.tileToMercatorY(tileY, 1.0D, zoom));
        // The near test keeps corners with z >= minZClip, and the far test keeps corners with z <=
        // maxZClip.
        boolean insideNear = anyZBeyond(0, 4, true, cameraParams.getMinZClip()) > 0;
        boolean insideFar = anyZBeyond(0, 4, false, cameraParams.getMaxZClip()) > 0;
        boolean insideLeft = anyXBeyond(4, true, minHorizontalTan) > 0;
        boolean insideRight = anyXBeyond(4, false, maxHorizontalTan) > 0;
        boolean insideBottom = anyYBeyond(4, true, minVerticalTan) > 0;
        boolean insideTop = anyYBeyond(4, false, maxVerticalTan) > 0;
        return insideNear && insideFar && insideLeft && insideRight && insideBottom && insideTop;
    }

    public void onFrameStart()
    {
    }

    protected final void applyGroundOffset(double heading, double distance)
    {
        cameraMatrix.height = cameraParams.getCameraHeight();
        // The distance must be at least the camera height, otherwise the square root yields
        // NaN.
        double groundDistance = Math.sqrt(distance * distance - cameraMatrix.height * cameraMatrix.height);
        // elevation is the angle of the line of sight below horizontal. Pitch tilts down by that
        // angle plus half the vertical field of view, and the ground offset is taken two thirds of
        // the field of view above its lower edge. For example, height 300 at distance 600 gives a
        // ground distance of about 519.6 and an elevation of 30 degrees.
        double elevation = MathUtil.atan(cameraMatrix.height / groundDistance);
        double lowerAngle = (3.1415926535897931D / 2D - elevation) - Math.toRadians(cameraMatrix.verticalFov);
        cameraMatrix.groundOffset = cameraMatrix.height * Math.tan(lowerAngle + Math.toRadians((2D * cameraMatrix.verticalFov) / 3D));
        cameraMatrix.pitch = -(Math.toDegrees(elevation) + cameraMatrix.verticalFov / 2D);
        cameraMatrix.heading = -heading;
    }

    public void updateViewMatrices()
    {
        // Must run after pitch, heading, ground offset and verticalFov are set, and before
        // addPoint or isTileVisible, which read only these cached terms. The stored angles are
        // negated again here, so a heading h passed to applyCameraHeight rotates with sin h and
        // cos h.
        cameraMatrix.sinPitch = Math.sin(Math.toRadians(-cameraMatrix.pitch));
        cameraMatrix.cosPitch = Math.cos(Math.toRadians(-cameraMatrix.pitch));
        cameraMatrix.sinHeading = Math.sin(Math.toRadians(-cameraMatrix.heading));
        cameraMatrix.cosHeading = Math.cos(Math.toRadians(-cameraMatrix.heading));
        cameraMatrix.offsetX = cameraMatrix.sinHeading * cameraMatrix.groundOffset;
        cameraMatrix.offsetY = cameraMatrix.cosHeading * cameraMatrix.groundOffset;
        // Horizontal limits come straight from the parameters and vertical ones from verticalFov;
        // each pair is symmetric about zero.
        maxHorizontalTan = cameraParams.getTanhhfov();
        minHorizontalTan = -maxHorizontalTan;
        maxVerticalTan = Math.tan(Math.toRadians(cameraMatrix.verticalFov / 2D));
        minVerticalTan = -maxVerticalTan;
    }

    static 
    {
        // The buffers and the matrix are allocated once when the class loads and are shared by all
        // subclasses.
        clipX = new double[MAX_POINTS];
        clipY = new double[MAX_POINTS];
        clipZ = new double[MAX_POINTS];
        outX = new double[MAX_POINTS];
        outY = new double[MAX_POINTS];
        outZ = new double[MAX_POINTS];
        cameraMatrix = new CameraMatrix();
    }
}
