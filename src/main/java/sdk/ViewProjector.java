package sdk;

import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.CameraProjectionParameters;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.util.MathUtil;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;

/**
 * Projects route and tile geometry into camera space and clips it against the view frustum. The
 * clip and output buffers and the camera matrix are static, so all instances share them and none
 * may project concurrently.
 */
public abstract class ViewProjector
{
    private static final int MAX_POINTS = 500;
    // Clip plane selectors: axis bits, FLAG_INVERT keeps points on the >= side.
    protected static final int FLAG_X = 1;
    protected static final int FLAG_Y = 2;
    protected static final int FLAG_Z = 4;
    protected static final int FLAG_INVERT = 8;
    protected static final int FLAG_EXTRA = 16;
    protected static double clipX[];
    protected static double clipY[];
    protected static double clipZ[];
    protected static double outX[];
    protected static double outY[];
    protected static double outZ[];
    protected static int pointCount;
    protected static int outputCount;
    private static final double segmentLength[] = new double[1];
    private static final double losDistance[] = new double[1];
    private static final double tmpLatitude[] = new double[1];
    private static final double tmpLongitude[] = new double[1];
    private static double tmpMercatorX[] = new double[1];
    private static double tmpMercatorY[] = new double[1];
    protected static CameraMatrix cameraMatrix;
    private static double maxHorizontalTan;
    private static double minHorizontalTan;
    private static double maxVerticalTan;
    private static double minVerticalTan;
    protected NavTrip route;
    protected CameraProjectionParameters cameraParams;
    protected double originX;
    protected double originY;
    protected double minBounds[] = {
        0.0D, 0.0D, 0.0D, 0.0D
    };
    protected double maxBounds[] = {
        0.0D, 0.0D, 0.0D, 0.0D
    };

    /**
     * Returns 1 if any point in [i, j) has z on the given side of d, 0 otherwise.
     */
    private final int anyZBeyond(int i, int j, boolean flag, double d)
    {
        int k = i;
        for(; k < j; k++)
        {
            double d1 = clipZ[k];
            if(flag ? d1 >= d : d1 <= d)
                return 1;
        }

        return 0;
    }

    /**
     * Compares x against z times a tangent, which tests a side plane of the frustum rather than a
     * fixed x value.
     */
    private final int anyXBeyond(int i, boolean flag, double d)
    {
        int j = 0;
        for(; j < i; j++)
        {
            double d1 = clipZ[j] * d;
            if(flag ? clipX[j] > d1 : clipX[j] < d1)
                return 1;
        }

        return 0;
    }

    private final int anyYBeyond(int i, boolean flag, double d)
    {
        int j = 0;
        for(; j < i; j++)
        {
            double d1 = clipZ[j] * d;
            if(flag ? clipY[j] > d1 : clipY[j] < d1)
                return 1;
        }

        return 0;
    }

    /**
     * Only the slots in use are zeroed; counts are left as they are.
     */
    public static void resetBuffers()
    {
        for(int i = 0; i < pointCount; i++)
            clipX[i] = clipY[i] = clipZ[i] = 0.0D;

        for(int j = 0; j < outputCount; j++)
            outX[j] = outY[j] = outZ[j] = 0.0D;

    }

    protected static void logPrefetch(double d, double d1)
    {
        double latitude[] = {
            0.0D
        };
        double longitude[] = {
            0.0D
        };
        Spatial.mercatorReverse(d, d1, latitude, longitude);
        NBQALogger.logPrefetchArea(latitude[0], longitude[0]);
    }

    // Transforms a mercator point into camera space and appends it to the clip buffers.
    private final void addPoint(double d, double d1)
    {
        double d2 = d - originX;
        double d3 = d1 - originY;
        double d4 = d2 * cameraMatrix.scale + cameraMatrix.offsetX;
        double d5 = -cameraMatrix.height;
        double d6 = d3 * cameraMatrix.scale + cameraMatrix.offsetY;
        double d7 = d4 * cameraMatrix.sinHeading + d6 * cameraMatrix.cosHeading;
        clipX[pointCount] = d4 * cameraMatrix.cosHeading - d6 * cameraMatrix.sinHeading;
        clipY[pointCount] = d7 * cameraMatrix.sinPitch + d5 * cameraMatrix.cosPitch;
        clipZ[pointCount] = d7 * cameraMatrix.cosPitch - d5 * cameraMatrix.sinPitch;
        pointCount++;
    }

    protected final double distanceToManeuver(NavManeuver navmaneuver, double d)
    {
        // A non-positive distance returns 0 without touching the polyline.
        if(d <= 0.0D)
            return 0.0D;
        DataPolyLine datapolyline = navmaneuver.getDataPolyLine();
        int i = datapolyline.getNumSegments();
        // The walk starts at the second-to-last segment and moves backward toward the start.
        i -= 2;
        double lastLatitude[] = new double[1];
        double lastLongitude[] = new double[1];
        if(i <= 0)
            datapolyline.get(0, lastLatitude, lastLongitude, segmentLength, losDistance);
        double d1 = 0.0D;
        double d2 = 0.0D;
        // The distance is measured back from the polyline's last point.
        if(i > 0)
        {
            datapolyline.get(i + 1, tmpLatitude, tmpLongitude, null, null);
            Spatial.mercatorForward(tmpLatitude[0], tmpLongitude[0], tmpMercatorX, tmpMercatorY);
            d2 = tmpMercatorX[0];
            d1 = tmpMercatorY[0];
        }
        while(i > 0 && d > 0.0D)
        {
            datapolyline.get(i, tmpLatitude, tmpLongitude, segmentLength, losDistance);
            lastLatitude[0] = tmpLatitude[0];
            lastLongitude[0] = tmpLongitude[0];
            i--;
            Spatial.mercatorForward(tmpLatitude[0], tmpLongitude[0], tmpMercatorX, tmpMercatorY);
            // Whole segments shorter than the remaining distance are consumed and their point kept
            // as the previous position.
            if(d > segmentLength[0])
            {
                d -= segmentLength[0];
                d2 = tmpMercatorX[0];
                d1 = tmpMercatorY[0];
                continue;
            }
            // A zero-length segment is skipped to avoid dividing by zero below.
            if(segmentLength[0] == 0.0D)
                continue;
            MathVector mathvector = new MathVector();
            MathVector mathvector1 = new MathVector();
            MathVector mathvector2 = new MathVector();
            mathvector.set(d2, d1, 0.0D);
            mathvector1.set(tmpMercatorX[0], tmpMercatorY[0], 0.0D);
            MathVector.subtract(mathvector2, mathvector1, mathvector);
            // Scales the segment vector to the remaining fraction, e.g. 30 left of a 120 segment
            // moves a quarter of the way.
            MathVector.normalize(mathvector2, mathvector2, (MathVector.magnitude(mathvector2) * d) / segmentLength[0]);
            MathVector.add(mathvector1, mathvector, mathvector2);
            Spatial.mercatorReverse(mathvector1.x, mathvector1.y, lastLatitude, lastLongitude);
            break;
        }

        Place place = route.getRouteParameters().getDestination();
        // For status 2 the distance is measured to the route destination instead of the maneuver
        // point.
        if(NavHelper.getCodeFromPrefix(navmaneuver.getCommand()) == 2)
            Spatial.losDistance(lastLatitude[0], lastLongitude[0], place.getLocation().getLatitude(), place.getLocation().getLongitude(), losDistance);
        else
            Spatial.losDistance(lastLatitude[0], lastLongitude[0], navmaneuver.getPoint().latitude, navmaneuver.getPoint().longitude, losDistance);
        // When line-of-sight distance reports -999, the value stored with the polyline segment is
        // used.
        if(losDistance[0] == -999D)
            datapolyline.get(i, null, null, null, losDistance);
        return losDistance[0];
    }

    public void reset()
    {
        cameraParams = null;
        route = null;
        // Bounds are set to null, so they must be reassigned before the next projection.
        minBounds = null;
        maxBounds = null;
        tmpMercatorX[0] = tmpMercatorY[0] = 0.0D;
    }

    protected final void applyCameraHeight(double d)
    {
        cameraMatrix.height = cameraParams.getCameraHeight();
        // Looks straight down. The ground offset is a third of height times tan(half vertical
        // fov): height 300 with a 90 degree fov gives 100.
        cameraMatrix.pitch = -90D;
        cameraMatrix.heading = -d;
        cameraMatrix.groundOffset = -cameraMatrix.height * Math.tan(Math.toRadians(cameraMatrix.verticalFov / 2D));
        cameraMatrix.groundOffset = -cameraMatrix.groundOffset / 3D;
    }

    protected final void setViewLatitudeRange(double d, double d1)
    {
        cameraMatrix.fovRatio = d1;
        cameraMatrix.latitudeCos = Math.cos(Math.toRadians(d));
        // Scale shrinks with the cosine of latitude, so at 60 degrees it is half the equatorial
        // value.
        cameraMatrix.scale = cameraMatrix.latitudeCos * 6.3661977236758135E6D;
        // Vertical fov is 2*atan(ratio*tan(half horizontal fov)); ratio 1 and tangent 1 give 90
        // degrees.
        cameraMatrix.verticalFov = Math.toDegrees(2D * MathUtil.atan(cameraMatrix.fovRatio * cameraParams.getTanhhfov()));
    }

    // Appends the intersection of edge i->j with the clip plane selected by k at value d.
    protected void interpolatePoint(int i, int j, int k, double d)
    {
        double d1 = 0.0D;
        double d2 = clipX[j] - clipX[i];
        double d3 = clipY[j] - clipY[i];
        double d4 = clipZ[j] - clipZ[i];
        // Only the first axis bit set decides the parameter; an edge with no change on that axis
        // yields t = 0, which copies point i.
        if((k & 1) != 0)
            d1 = d2 == 0.0D ? 0.0D : (d - clipX[i]) / d2;
        else
        if((k & 2) != 0)
            d1 = d3 == 0.0D ? 0.0D : (d - clipY[i]) / d3;
        else
        if((k & 4) != 0)
            d1 = d4 == 0.0D ? 0.0D : (d - clipZ[i]) / d4;
        outX[outputCount] = d1 * d2 + clipX[i];
        outY[outputCount] = d1 * d3 + clipY[i];
        outZ[outputCount++] = d1 * d4 + clipZ[i];
    }

    public void setCameraParameters(CameraProjectionParameters cameraprojectionparameters)
    {
        cameraParams = cameraprojectionparameters;
    }

    public abstract void prepare(NavTrip navtrip, NavigationContext navigationcontext);

    /**
     * Clips the polygon in clipX/Y/Z against one plane into outX/Y/Z. Each edge runs from the
     * previous point, starting with the last, to the current one: inside-inside keeps the point,
     * outside-inside adds the crossing then the point, inside-outside adds only the crossing.
     * Returns true when at least two points survive.
     */
    protected boolean clipAgainstPlane(int i, double d)
    {
        int i1 = pointCount - 1;
        outputCount = 0;
        for(int j1 = 0; j1 < pointCount; j1++)
        {
            if(isPointInside(j1, i, d))
            {
                if(isPointInside(i1, i, d))
                {
                    outX[outputCount] = clipX[j1];
                    outY[outputCount] = clipY[j1];
                    outZ[outputCount++] = clipZ[j1];
                } else
                {
                    interpolatePoint(i1, j1, i, d);
                    outX[outputCount] = clipX[j1];
                    outY[outputCount] = clipY[j1];
                    outZ[outputCount++] = clipZ[j1];
                }
            } else
            if(isPointInside(i1, i, d))
                interpolatePoint(i1, j1, i, d);
            i1 = j1;
        }

        return outputCount >= 2;
    }

    protected final boolean isPointInside(int i, int j, double d)
    {
        boolean inside = false;
        // Axes are tested in X, Y, Z order; a selector with no axis bit counts every point as
        // outside.
        if((j & 1) != 0)
        {
            if((j & 8) != 0)
                inside = clipX[i] >= d;
            else
                inside = clipX[i] <= d;
        } else
        if((j & 2) != 0)
        {
            if((j & 8) != 0)
                inside = clipY[i] >= d;
            else
                inside = clipY[i] <= d;
        } else
        if((j & 4) != 0)
        {
            if((j & 8) != 0)
                inside = clipZ[i] >= d;
            else
                inside = clipZ[i] <= d;
        }
        return inside;
    }

    /**
     * Builds the tile's four corners and reports it visible unless all four lie outside the same
     * frustum plane. The test is conservative: a tile near a frustum corner can pass without
     * overlapping the view.
     */
    protected final boolean isTileVisible(int i, int j, int k)
    {
        pointCount = 0;
        addPoint(Spatial.tileToMercatorX(i, 0.0D, k), Spatial.tileToMercatorY(j, 0.0D, k));
        addPoint(Spatial.tileToMercatorX(i, 1.0D, k), Spatial.tileToMercatorY(j, 0.0D, k));
        addPoint(Spatial.tileToMercatorX(i, 1.0D, k), Spatial.tileToMercatorY(j, 1.0D, k));
        addPoint(Spatial.tileToMercatorX(i, 0.0D, k), Spatial.tileToMercatorY(j, 1.0D, k));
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

    protected final void applyGroundOffset(double d, double d1)
    {
        cameraMatrix.height = cameraParams.getCameraHeight();
        // The distance d1 must be at least the camera height, otherwise the square root yields
        // NaN.
        double d2 = Math.sqrt(d1 * d1 - cameraMatrix.height * cameraMatrix.height);
        double d3 = MathUtil.atan(cameraMatrix.height / d2);
        double d4 = (3.1415926535897931D / 2D - d3) - Math.toRadians(cameraMatrix.verticalFov);
        cameraMatrix.groundOffset = cameraMatrix.height * Math.tan(d4 + Math.toRadians((2D * cameraMatrix.verticalFov) / 3D));
        // Pitch aims the view centre down by the elevation angle plus half the vertical fov.
        cameraMatrix.pitch = -(Math.toDegrees(d3) + cameraMatrix.verticalFov / 2D);
        cameraMatrix.heading = -d;
    }

    public void updateViewMatrices()
    {
        // Must run after the height, pitch, heading, ground offset and fov setters, since it
        // caches their derived values for addPoint and the visibility tests.
        cameraMatrix.sinPitch = Math.sin(Math.toRadians(-cameraMatrix.pitch));
        cameraMatrix.cosPitch = Math.cos(Math.toRadians(-cameraMatrix.pitch));
        cameraMatrix.sinHeading = Math.sin(Math.toRadians(-cameraMatrix.heading));
        cameraMatrix.cosHeading = Math.cos(Math.toRadians(-cameraMatrix.heading));
        cameraMatrix.offsetX = cameraMatrix.sinHeading * cameraMatrix.groundOffset;
        cameraMatrix.offsetY = cameraMatrix.cosHeading * cameraMatrix.groundOffset;
        maxHorizontalTan = cameraParams.getTanhhfov();
        minHorizontalTan = -maxHorizontalTan;
        maxVerticalTan = Math.tan(Math.toRadians(cameraMatrix.verticalFov / 2D));
        minVerticalTan = -maxVerticalTan;
    }

    static 
    {
        // The buffers are sized to MAX_POINTS.
        clipX = new double[500];
        clipY = new double[500];
        clipZ = new double[500];
        outX = new double[500];
        outY = new double[500];
        outZ = new double[500];
        cameraMatrix = new CameraMatrix();
    }
}
