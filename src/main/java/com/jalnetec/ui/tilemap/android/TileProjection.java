package com.jalnetec.ui.tilemap.android;

import android.graphics.Path;
import android.graphics.Point;

import com.jalnetec.app.atlasbook.core.UiEngine;

import java.util.List;

/**
 * This class is used to perform additional math on behalf of the TileMap
 *
 */
public class TileProjection {

    /**
     * The map view whose size, scroll and zoom are captured when the projection is built.
     */
    final TileMapView mapView;

    // Half of the view's width and height in pixels
    private final int halfWidth;
    private final int halfHeight;

    /**
     * Half a tile in pixels, used as the negative offset for every projected point.
     */
    private final int halfSize;

    // offset from first tile, used for simpler computation
    private final int offsetX;
    private final int offsetY;

    // zoomLevel of current view
    private final int zoomLevel;


    // The scaling factor between pixels and tile-units.
    private final int pixelScale;

    // Tile index of the scroll position at the time of projection
    private final int[] centerTileXY;

    // The screen coordinates of that tile
    // Used to project points relative to this tile
    private final Point originPoint;


    // Circumference of the Earth in meters
    private static final int EARTH_CIRCUMFERENCE_M = 40075004;

    /**
     * All values are read once at construction, so a projection goes stale when the view scrolls,
     * zooms or resizes; build a new one afterwards.
     */
    public TileProjection(final TileMapView view) {
        this.mapView = view;

        halfWidth = mapView.getWidth() / 2;
        halfHeight = mapView.getHeight() / 2;
        halfSize = mapView.getTileSize() / 2;

        offsetX = -halfSize;
        offsetY = -halfSize;
        
        zoomLevel = view.zoomState.getZoomLevel();

        // Tile pixel size here is the configured tile size.
        pixelScale = UiEngine.getInstance().getE2Helper().getBufferSize();

        centerTileXY = view.getScrollTileIndex();

        // Screen position of the center tile; buildPathDetailed places every point relative to it.
        originPoint = view.tileToPoint(centerTileXY, pixelScale, null);
    }

    /**
     * Convert Meters to screenPixels at the current scale (accounting for pixelScaling)
     */
    public float metersToPixels(final float meters) {
        // Example: 1000 m with 256 px tiles gives 256 × 1000 / 40,075,004, about 0.0064 px. There
        // is no zoom factor in this formula.
        return mapView.getTileSize() * (meters / (float)EARTH_CIRCUMFERENCE_M);
    }

    /**
     * Create a new Path object describing a series of line segments intended to
     * represent the given list of GeoPoints.  The list needs at least 2 points.
     * {@link Path#moveTo(float, float)} will be called with the first coordinate
     * and {@link Path#lineTo(float, float)} will be called with every subsequent
     * coordinate.
     *
     * @param points a list containing the geographic points to describe with a Path
     * @param inPath a Path into which the points will be added, or null for a new one.
     * @return a Path object describing the line segments associated with these GeoPoints
     */
    public Path buildPath(final List points, Path inPath) {
        return buildPathDetailed(points,inPath,true);
    }

    /**
     * details below zoom 7 selects Mercator fractions inside each tile; otherwise linear screen
     * fractions are used.
     */
    protected Path buildPathDetailed(final List points, Path outPath,
            boolean details) {
        // Two points are the minimum; fewer throws even though the message says "more than 2".
        if (points.size() < 2) {
            throw new IllegalArgumentException("List of GeoPoints needs more than 2.");
        }
        if (outPath == null) {
            outPath = new Path();
        }
        // Reserves space only for the coming points; the path is appended to and never reset.
        outPath.incReserve(points.size());

        int index = 0;
        int tempX = 0;
        int tempY = 0;
        int insideX = 0;
        int insideY = 0;

        for (Object point : points) {

            GeoPoint location = (GeoPoint) point;
            // Tile containing the current point.
            int[] tileXY = TileMath.microToTile(location.getLatitudeE6(),
                            location.getLongitudeE6(), zoomLevel, null);

            LatLonBounds tileBounds = TileMath.tileBoundsOf(tileXY,zoomLevel);

            float[] insideTilePoint = null;

            if (details && zoomLevel < 7) {
                insideTilePoint = tileBounds.toMercatorFraction(location.getLatitudeE6(), location.getLongitudeE6(),
                                null);
            } else {
                insideTilePoint = tileBounds.toScreenFraction(location.getLatitudeE6(), location.getLongitudeE6(),
                                null);
            }

            // Screen position of the point's tile, relative to the origin tile
            tempX = centerTileXY[1] - tileXY[1];
            // Index 0 of a tile array is y and index 1 is x, both here and in the origin tile.
            tempY = centerTileXY[0] - tileXY[0];

            tempX *= pixelScale;
            tempY *= pixelScale;

            tempX = originPoint.x - tempX;
            tempY = originPoint.y - tempY;


            insideX = (int) (insideTilePoint[1] * pixelScale) + tempX;
            insideY = (int) (insideTilePoint[0] * pixelScale) + tempY;

            // The first point starts the path
            if (index++ == 0) {
                        // Every vertex is shifted by half a tile to match the half-tile offsets
                        // used elsewhere.
                        outPath.moveTo(insideX + pixelScale / 2,
                                        insideY + pixelScale / 2);
            } else {
                // Every later point extends it
                outPath.lineTo(insideX + pixelScale / 2,
                                insideY + pixelScale / 2);
            }

        }
        return outPath;
    }

    /**
     * Given tile indices, return the point scaled by the pixel scale and
     * offset by half a tile.  Caller can pass in a point which will be reused
     * to save on memory allocation.
     */
    public Point indexToPoint(int xIndex, int yIndex, Point reuse) {

        // Reuse avoids an allocation for each call when drawing many points.
        if (reuse == null) {
            reuse = new Point();
        }

        // Arguments are tile indices, not pixels.
        reuse.set(pixelScale * xIndex,  pixelScale * yIndex);

        // Offset by half a tile.
        reuse.offset(offsetX, offsetY);

        return reuse;
    }

    /**
     * Convert a geographic point to a reference point on the screen. Some
     * portions of an overlay need to pin spots on the map by specifying
     * latitude and longitude, so this method is provided for those classes.
     *
     * @param geoPoint  A geodesic point: [latitude,longitude]
     * @param reuse  A previously-allocated Point object.
     * @return an instance of Point in which the values are set to the container
     *         display coordinates of the point.
     */
    public Point geoToScreen(final GeoPoint geoPoint, Point reuse) {

        // Saves a little GC time
        if (reuse == null) {
            reuse = new Point();
        }

        int[] currentTileXY = TileMath.microToTile(geoPoint.getLatitudeE6(),
                        geoPoint.getLongitudeE6(), mapView.getTileZoom(), null);

        // The tile index, not a pixel position, is stored in the point before offsetting and
        // wrapping.
        reuse.set(currentTileXY[1], currentTileXY[0]);

        // Offset by half a tile
        reuse.offset(offsetX, offsetY);

        // Let the map view wrap the point.
        return mapView.wrapPoint(reuse);
    }

    public Point tileIndexToScreen(int[] tileXY,Point out) {
        // Swaps the array order, [y, x], into the (x, y) arguments.
        return indexToPoint(tileXY[1],tileXY[0],out);
    }

    /**
     * Return the geographic point corresponding to the given pixel location
     * relative to the parent view's top left pixel.
     */
    public GeoPoint screenToGeo(float x, float y) {

        // Screen offsets are measured from the view center plus half a tile, the same convention
        // as the forward projection.
        int latMicro = (int)(1E6 * TileMath.tileToLatitude(mapView.getScrollY()
                        + (mapView.getTileSize() / 2) + (int) y - halfHeight, mapView.getTileZoom()));
        int lngMicro = (int)(1E6 * TileMath.tileToLongitude(mapView.getScrollX()
                        + (mapView.getTileSize() / 2) + (int) x - halfWidth, mapView.getTileZoom()));

        // Wrap the longitude into [-180, 180] degrees
        if (lngMicro < -180E6) {
            // The result stays within ±180° after one correction only when the overshoot is less
            // than one full turn.
            lngMicro += 360E6;
        } else if (lngMicro > 180E6) {
            lngMicro -= 360E6;
        }

        return new GeoPoint(latMicro, lngMicro);
    }
}
