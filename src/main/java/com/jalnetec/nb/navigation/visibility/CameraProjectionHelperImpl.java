/*
 * Projects a navigation camera onto the Mercator map plane to find which tiles it can see.
 * setupFrustum turns heading, latitude and camera distances into metre offsets held in a shared
 * ProjectionState. computeFrustumCorners converts those offsets into a four-corner quadrangle in
 * Mercator units, stored in the quad arrays. computeTileRange takes the tile rectangle around that
 * quadrangle, and collectVisibleTiles keeps each tile whose square still overlaps the quadrangle
 * after Sutherland–Hodgman clipping. Every step passes its results through instance fields, so
 * calls on one instance must not interleave, and each public method must run these steps in this
 * order.
 */
package com.jalnetec.nb.navigation.visibility;

import com.jalnetec.nb.data.QuadrangleBoundingBox;
import com.jalnetec.nb.navigation.CameraProjectionParameters;
import com.jalnetec.util.MathUtil;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;

import java.lang.reflect.Array;
import java.util.Vector;

public class CameraProjectionHelperImpl implements CameraProjectionHelper
{
	/**
	 * ortho_clip only tests CLIP_UPPER, so this bit just marks a lower-bound test: a mask like
	 * CLIP_LOWER | CLIP_X keeps points whose x is <= the limit.
	 */
	private static final int CLIP_LOWER = 16;

	private static final int MAX_VERTICES = 500;

	/**
	 * Number of live entries in xs and ys, which form the input polygon of the next clipping
	 * stage.
	 */
	private int vertexCount;
	/**
	 * Number of entries written to the clipped arrays by the last clipping stage.
	 */
	private int clippedCount;
	/**
	 * Overwritten from the property by calculateVisibleTiles and clipTiles before any tile lookup.
	 */
	int zoomLevel = 15;
	/**
	 * Inclusive tile rectangle written by computeTileRange and walked by collectVisibleTiles.
	 */
	int maxTileX = 0;
	int minTileX = 0;
	int maxTileY = 0;
	int minTileY = 0;
	private double[] xs = new double[MAX_VERTICES];
	private double[] ys = new double[MAX_VERTICES];
	/**
	 * clipAgainstBounds copies x and y but never z, so every z stays 0, and every mask passed here
	 * names the X or Y axis.
	 */
	private double[] zs = new double[MAX_VERTICES];
	private double[] clippedXs = new double[MAX_VERTICES];
	private double[] clippedYs = new double[MAX_VERTICES];
	private double[] clippedZs = new double[MAX_VERTICES];

	// these arrays should have the same length
	double[] quadMercatorX = new double[4];
	double[] quadMercatorY = new double[4];
	double[] quadLat = new double[4];
	double[] quadLon = new double[4];
	
	/**
	 * One-element output holders written by computeAvatarPosition and read back by
	 * calculateViewCamera.
	 */
	double[] avatarX =new double[1];
	double[] avatarY =new double[1];
	double[] frustumCenterX =new double[1];
	double[] frustumCenterY =new double[1];

	// clipping constants, 3 least bits for xyz, 4th bit for up/down
	// on/off.
	private final static int CLIP_X = 1;
	private final static int CLIP_Y = 2;
	private final static int CLIP_Z = 4;
	private final static int CLIP_UPPER = 8;

	private ProjectionState projectionState = new ProjectionState();

	/**
	 * Copies the corners into fresh arrays so the returned box keeps its values when the next
	 * projection overwrites quadMercatorX and quadMercatorY. Type 1 is the tag clipTiles checks
	 * before clipping tiles against the exact quadrangle.
	 */
	private QuadrangleBoundingBox buildBoundingBox() {
		double[] x = new double[4];
		double[] y = new double[4];
		for (int i = 0; i < 4; i++) {
			x[i] = quadMercatorX[i];
			y[i] = quadMercatorY[i];
		}
		// type 1: frustum-shaped box
		return new QuadrangleBoundingBox(x, y, 1);
	}

	/**
	 * Builds the quadrangle from the values set by setupFrustum, which must run first. Metre
	 * offsets are divided by mercatorScale to get Mercator units; at latitude 60 cosLat is 0.5, so
	 * each metre spans twice the units it does at the equator. The camera point sits avatarOffset
	 * behind the given location. Start and end lie along the heading from that point. The side
	 * vectors run across the viewing direction on the map plane, and each half-width is added on
	 * one side and subtracted on the other.
	 */
	private void computeFrustumCorners(double lat, double lon) {
		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];
		Spatial.mercatorForward(lat , lon, mercatorX, mercatorY);
		
		MathVector currLoc = new MathVector(mercatorX[0], mercatorY[0], 0);
		MathVector cameraOffset = new MathVector(projectionState.avatarOffsetX / projectionState.mercatorScale,
				projectionState.avatarOffsetY / projectionState.mercatorScale, 0);
		MathVector cameraPoint = new MathVector();
		MathVector.subtract(cameraPoint, currLoc, cameraOffset);

		// set the frustum end points in mercatorUnit.
		MathVector frustumStartPoint = new MathVector(projectionState.frustumStartX / projectionState.mercatorScale,
				projectionState.frustumStartY / projectionState.mercatorScale, 0);

		MathVector frustumEndPoint = new MathVector(projectionState.frustumEndX / projectionState.mercatorScale,
				projectionState.frustumEndY / projectionState.mercatorScale, 0);

		MathVector start = new MathVector();
		MathVector end = new MathVector();
		MathVector.add(start, cameraPoint, frustumStartPoint);
		MathVector.add(end, cameraPoint, frustumEndPoint);

		// normal of the map plane
		MathVector frustrumN = new MathVector(0, 0, 1); 
		MathVector sideLeft = new MathVector(); // side left
		MathVector sideRight = new MathVector(); // side right
		MathVector frustrumDirection = new MathVector();
		MathVector.subtract(frustrumDirection, start, end);
		MathVector.crossProduct(sideRight, frustrumDirection, frustrumN);
		MathVector.normalize(sideRight, sideRight, projectionState.frustumMaxWidth / projectionState.mercatorScale);
		MathVector.crossProduct(sideLeft, frustrumDirection, frustrumN);
		MathVector.normalize(sideLeft, sideLeft, projectionState.frustumMinWidth / projectionState.mercatorScale);

		// setup the frustum as 0->1->2->3
		MathVector frustumPoint = new MathVector();
		MathVector.add(frustumPoint, start, sideLeft);
		quadMercatorX[0] = frustumPoint.x;
		quadMercatorY[0] = frustumPoint.y;

		MathVector.add(frustumPoint, end, sideRight);
		quadMercatorX[1] = frustumPoint.x;
		quadMercatorY[1] = frustumPoint.y;

		MathVector.subtract(frustumPoint, end, sideRight);
		quadMercatorX[2] = frustumPoint.x;
		quadMercatorY[2] = frustumPoint.y;

		MathVector.subtract(frustumPoint, start, sideLeft);
		quadMercatorX[3] = frustumPoint.x;
		quadMercatorY[3] = frustumPoint.y;

		// corners in lat/lon
		double[] _lat =new double[1];
		_lat[0] = 0;
		double[] _lon =new double[1];
		_lon[0] = 0;
		// Reverse-projects each corner so getFrustumString can report it in degrees.
		for (int i = 0; i < quadMercatorX.length; i++) {
			Spatial.mercatorReverse(quadMercatorX[i], quadMercatorY[i],_lat, _lon);
			quadLat[i] = _lat[0];
			quadLon[i] = _lon[0];
		}

	}

	private void storeMercatorPoint(double lat, double lon, double[] storeX, double[] storeY, int index) {
		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];
		Spatial.mercatorForward(lat, lon,mercatorX, mercatorY);
		storeX[index] = mercatorX[0];
		storeY[index] = mercatorY[0];
	}

	/**
	 * Replaces the quadrangle with the four stored corners of a saved box, in the order
	 * buildBoundingBox wrote them, so tile clipping needs no camera setup.
	 */
	private void loadBoxCorners(QuadrangleBoundingBox boundingBox) {
		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];
		for (int i = 0; i < 4; i++) {
			boundingBox.getPoint(i, mercatorX,mercatorY);
			quadMercatorX[i] = mercatorX[0];
			quadMercatorY[i] = mercatorY[0];
		}
	}

	/**
	 * Computes only the camera offset and the screen-center offset; the frustum start, end and
	 * widths keep whatever an earlier setupFrustum left. Sine feeds X and cosine feeds Y, so
	 * heading 0 points along +Y, and heading 90 with 20 m to the avatar gives an offset of about
	 * (20, 0).
	 */
	private void setupCamera(CameraProjectionParameters cpp, double lat, double heading) {

		// calculate secondary parameters
		projectionState.cameraToAvatarMeters = cpp.getCameraToAvatarHorizontalMeters();
		projectionState.cosLat = Math.cos(Math.toRadians(lat));
		projectionState.mercatorScale = projectionState.cosLat * 6366197.7236758135D;
		projectionState.sinHeading = Math.sin(Math.toRadians(heading));
		projectionState.cosHeading = Math.cos(Math.toRadians(heading));
		projectionState.avatarOffsetX = projectionState.sinHeading * projectionState.cameraToAvatarMeters;
		projectionState.avatarOffsetY = projectionState.cosHeading * projectionState.cameraToAvatarMeters;

		// offset of the screen center
		projectionState.frustumCenterXMeters = projectionState.sinHeading
				* cpp.getCameraToFrustumCenterHorizontalMeters();
		projectionState.frustumCenterYMeters = projectionState.cosHeading
				* cpp.getCameraToFrustumCenterHorizontalMeters();
	}

	/**
	 * Fills every ProjectionState field in metres for one heading and latitude;
	 * computeFrustumCorners reads them afterwards.
	 */
	private void setupFrustum(CameraProjectionParameters cpp, double lat, double heading,
			CameraProjectionHelperProperty property) {

		// calculate secondary parameters
		projectionState.cameraToAvatarMeters = cpp.getCameraToAvatarHorizontalMeters();
		projectionState.cosLat = Math.cos(Math.toRadians(lat));
		projectionState.mercatorScale = projectionState.cosLat * 6366197.7236758135D;
		projectionState.sinHeading = Math.sin(Math.toRadians(heading));
		projectionState.cosHeading = Math.cos(Math.toRadians(heading));
		projectionState.avatarOffsetX = projectionState.sinHeading * projectionState.cameraToAvatarMeters;
		projectionState.avatarOffsetY = projectionState.cosHeading * projectionState.cameraToAvatarMeters;

		// far end point of frustum
		if (property != null) {
			projectionState.frustumEndX = projectionState.sinHeading
					* (cpp.getCameraToFrustumEndHorizontalDistance() + property.getFrustumHeightExtend());
			projectionState.frustumEndY = projectionState.cosHeading
					* (cpp.getCameraToFrustumEndHorizontalDistance() + property.getFrustumHeightExtend());
		} else {
			projectionState.frustumEndX = projectionState.sinHeading
					* cpp.getCameraToFrustumEndHorizontalDistance();
			projectionState.frustumEndY = projectionState.cosHeading
					* cpp.getCameraToFrustumEndHorizontalDistance();
		}
		// near end point of frustum
		projectionState.frustumStartX = projectionState.sinHeading
				* cpp.getCameraToFrustumStartHorizontalMeters();
		projectionState.frustumStartY = projectionState.cosHeading
				* cpp.getCameraToFrustumStartHorizontalMeters();
		// frustum width at near end
		// frustum width at far end
		if (property != null) {
			double minFrustumRightHalf = cpp.getCameraToFrustumStartMeters() * cpp.getTanMinFrustumHFOV();
			
			//View extend here
			projectionState.frustumMinWidth = minFrustumRightHalf
					+ property.getFrustumWidthExtend();
			
			double maxFrustumRight = cpp.getCameraToHorizonDistance() * cpp.getTanMAXFrustumHFOV();
			// Gives the growth in half-width per metre of depth between the near and far ends, so
			// the far end widens in step with the height extension. With half-widths 5 and 50 and
			// distances 10 and 100 the slope is 0.5. A height extension of 20 then adds 10, and a
			// width extension of 3 gives half-widths of 8 and 63. Equal start and end distances
			// divide by zero.
			double extendSlope = (maxFrustumRight - minFrustumRightHalf)
					/ (cpp.getCameraToFrustumEndHorizontalDistance() - cpp
							.getCameraToFrustumStartHorizontalMeters());

			double maxFrustumRightExtend = extendSlope * property.getFrustumHeightExtend();
			//View extend here
			projectionState.frustumMaxWidth = maxFrustumRight + maxFrustumRightExtend + property.getFrustumWidthExtend();
		} else {
			projectionState.frustumMaxWidth = cpp.getCameraToHorizonDistance() * cpp.getTanMAXFrustumHFOV();
			projectionState.frustumMinWidth = cpp.getCameraToFrustumStartMeters() * cpp.getTanMinFrustumHFOV();
		}

		// offset of the screen center
		projectionState.frustumCenterXMeters = projectionState.sinHeading
				* cpp.getCameraToFrustumCenterHorizontalMeters();
		projectionState.frustumCenterYMeters = projectionState.cosHeading
				* cpp.getCameraToFrustumCenterHorizontalMeters();
	}

	/**
	 * Clips the quadrangle by four axis half-planes in turn, each stage's output feeding the next:
	 * x >= xx[0], x <= xx[1], y >= yy[1], y <= yy[0]. A tile therefore needs corner 0 to carry its
	 * smaller x and larger y. The method stops at the first stage that leaves fewer than two
	 * vertices. Two are enough, so a quadrangle that meets the tile only along a shared border
	 * still counts.
	 */
	private final boolean clipAgainstBounds(double[] xx, double[] yy) {
		boolean visible = false;
		vertexCount = 4;
		System.arraycopy(quadMercatorX, 0, xs, 0, vertexCount);
		System.arraycopy(quadMercatorY, 0, ys, 0, vertexCount);
		if (sutherland_hodgman_polygon_clip(CLIP_UPPER | CLIP_X, xx[0])) {
			vertexCount = clippedCount;
			System.arraycopy(clippedXs, 0, xs, 0, vertexCount);
			System.arraycopy(clippedYs, 0, ys, 0, vertexCount);
			if (sutherland_hodgman_polygon_clip(CLIP_LOWER | CLIP_X, xx[1])) {
				vertexCount = clippedCount;
				System.arraycopy(clippedXs, 0, xs, 0, vertexCount);
				System.arraycopy(clippedYs, 0, ys, 0, vertexCount);
				if (sutherland_hodgman_polygon_clip(CLIP_UPPER | CLIP_Y, yy[1])) {
					vertexCount = clippedCount;
					System.arraycopy(clippedXs, 0, xs, 0, vertexCount);
					System.arraycopy(clippedYs, 0, ys, 0, vertexCount);
					if (sutherland_hodgman_polygon_clip(CLIP_LOWER | CLIP_Y, yy[0])) {
						visible = true;
					}
				}
			}
		}
		return visible;
	}

	/**
	 * Takes the tile rectangle enclosing the four corners at zoomLevel, which must be set first.
	 * Corners in tiles (10,20), (12,19), (11,22) and (9,21) give x 9 to 12 and y 19 to 22, sixteen
	 * candidates.
	 */
	private void computeTileRange() {
		int x[] = new int[1];
		int y[] = new int[1];
		for (int i = 0; i < 4; i++) {
			Spatial.mercatorToTile(quadMercatorX[i], quadMercatorY[i], zoomLevel, x, y, 0);
			if (i == 0) {
				maxTileX = minTileX = x[0];
				maxTileY = minTileY = y[0];
			} else {
				maxTileX = maxTileX > x[0] ? maxTileX : x[0];
				maxTileY = maxTileY > y[0] ? maxTileY : y[0];
				minTileX = minTileX < x[0] ? minTileX : x[0];
				minTileY = minTileY < y[0] ? minTileY : y[0];
			}
		}
	}

	/**
	 * Needs the offsets from setupCamera or setupFrustum first. The point stored in
	 * avatarX/avatarY lies avatarOffset behind the given location, and the frustum center is that
	 * point plus the screen-center offset, both in Mercator units.
	 */
	private final void computeAvatarPosition(double lat, double lon) {
		// calculate the camera and screen center positions in mercatorUnit.
		double[] mercatorX = new double[1];
		double[] mercatorY = new double[1];
		Spatial.mercatorForward(lat , lon, mercatorX, mercatorY);
		MathVector avatarPoint = new MathVector(mercatorX[0], mercatorY[0], 0);
		MathVector cameraOffset = new MathVector(projectionState.avatarOffsetX / projectionState.mercatorScale,
				projectionState.avatarOffsetY / projectionState.mercatorScale, 0);
		MathVector avatar = new MathVector();
		MathVector.subtract(avatar, avatarPoint, cameraOffset);
		avatarX[0] =avatar.x;
		avatarY[0] =avatar.y;
		
		MathVector frustrumCenter = new MathVector();
		MathVector.add(frustrumCenter, avatar, new MathVector(projectionState.frustumCenterXMeters
				/ projectionState.mercatorScale, projectionState.frustumCenterYMeters
				/ projectionState.mercatorScale, 0));
		frustumCenterX[0] =frustrumCenter.x;
		frustumCenterY[0] =frustrumCenter.y;
	}

	/**
	 * Tests each candidate tile, x in the outer loop and y in the inner one. Tile corners 0 and 2
	 * become Mercator bounds, and the quadrangle is clipped against them. An empty result is a
	 * zero-row array, never null.
	 */
	private int[][] collectVisibleTiles() {
		Vector v = new Vector();
		double[] lat = new double[4];
		double[] lon = new double[4];
		double[] xx = new double[2];
		double[] yy = new double[2];
		for (int i = this.minTileX; i <= this.maxTileX; i++) {
			for (int j = this.minTileY; j <= this.maxTileY; j++) {
				Spatial.tileToLatLon(i, j, zoomLevel, lat, lon);
				storeMercatorPoint(lat[0], lon[0], xx, yy, 0);
				storeMercatorPoint(lat[2], lon[2], xx, yy, 1);
				if (clipAgainstBounds(xx, yy)) {
					v.addElement(new int[] { i, j });
				}
			}
		}

		int[][] tiles = (int[][]) Array.newInstance(int.class, new int[] { v.size(), 2 });
		for (int i = 0; i < v.size(); i++) {
			tiles[i] = (int[]) v.elementAt(i);
		}
		return tiles;
	}

	/**
	 * Throws for a null property before touching any state; the returned box is a copy that later
	 * calls do not change.
	 */
	public QuadrangleBoundingBox calcViewBoundingBox(CameraProjectionParameters cpp,
			CameraProjectionHelperProperty property) {

		if (property == null) {
			throw new IllegalArgumentException("property is null.");
		}

		setupFrustum(cpp, property.getLat(), property.getHeading(), property);
		computeFrustumCorners(property.getLat(), property.getLon());

		return buildBoundingBox();
	}
	
	/**
	 * Unlike the other entry points, this does not check property for null, and a scale of 0 turns
	 * every distance into infinity.
	 */
	public ViewCameraParameters calculateViewCamera(CameraProjectionParameters cpp,
			CameraProjectionHelperProperty property){
		double cameraHeight = cpp.getCameraHeight() / property.getScale();
		double cameraFrontXandY = cpp.getCameraToAvatarHorizontalMeters() / property.getScale() ;
		double avatarFrontXandY = cpp.getAvatarToHorizonHorizontalMeters() / property.getScale() ;
		// The vertical field of view is already in radians.
		double correctionSlope = Math.tan(cpp.getVerticalFieldOfViewRadians()/2)
				*property.getMapFieldHeightPx()/property.getMapFieldWidthPx();
		double correctionTheta = MathUtil.atan(correctionSlope);
		// Finds the angle between screen center and the avatar row. With a 400 px field, the
		// avatar 100 px above the bottom and a correctionTheta of 45 degrees, the offset is 100 px
		// over a focal distance of 200 px, an arctangent of 0.5.
		double theta_avatar_center = MathUtil.atan((property.getMapFieldHeightPx()/2D -property.getAvatarToMapBottomPx())/(property.getMapFieldHeightPx()/2D/Math.tan(correctionTheta)));
		// Pitch is measured from straight down: the angle to the avatar plus the avatar's offset
		// from screen center.
		double cameraPitchRadians = MathUtil.atan(cameraFrontXandY/cameraHeight) + theta_avatar_center;
	
		double zFar = (cameraHeight * Math.tan(cameraPitchRadians) + avatarFrontXandY + cameraHeight)*1.2;
		double cameraFOVradians = cpp.getVerticalFieldOfViewRadians();
		double skyHeight;
		double avatarFrontCorrection = avatarFrontXandY + cameraHeight * Math.tan(cameraPitchRadians);
		double skyFrontCorrection;
		// The top edge of the view lies at cameraPitch plus correctionTheta from vertical. Past 90
		// degrees it points above the horizon and the first formula applies. Otherwise the second
		// applies, and its negative result, when the top ray meets the ground before
		// avatarFrontCorrection, is clamped to 0 below.
		if(cameraPitchRadians + correctionTheta  > Math.PI/2){
			double hiddenHeight = Math.tan(Math.PI - (cameraPitchRadians + correctionTheta)) * cameraHeight;
			skyFrontCorrection = cameraHeight/hiddenHeight*(avatarFrontCorrection+hiddenHeight);
		}else{
			double viewHeight = Math.tan(cameraPitchRadians + correctionTheta)*cameraHeight;
			skyFrontCorrection = cameraHeight*(viewHeight -avatarFrontCorrection )/viewHeight;
		}
		skyHeight = (skyFrontCorrection < 0)? 0 : skyFrontCorrection;
		// Runs after the sky values, which do not read ProjectionState; setupCamera must come
		// before computeAvatarPosition, which reads its offsets.
		setupCamera(cpp,property.getLat(), property.getHeading());
		computeAvatarPosition(property.getLat(),property.getLon());
		
		double[] cameraPosition = {avatarX[0], avatarY[0]};
		double[] screenCenterPosition = {frustumCenterX[0], frustumCenterY[0] };
	
		return new ViewCameraParametersImpl(cameraPosition,screenCenterPosition, cameraFOVradians, zFar, skyHeight );
	}

	public int[][] calculateVisibleTiles(CameraProjectionParameters cpp, CameraProjectionHelperProperty property) {

		if (property == null) {
			throw new IllegalArgumentException("property is null.");
		}

		// Set before the setup steps because computeTileRange and collectVisibleTiles both read
		// it.
		zoomLevel = property.getZoomLevel();

		// set frustum
		setupFrustum(cpp, property.getLat(), property.getHeading(), property);
		// set up the 4 corners in mercatorUnit quad
		computeFrustumCorners(property.getLat(), property.getLon());
		// get the tile range that the view bounding box sits in.
		computeTileRange();

		return collectVisibleTiles();
	}

	/**
	 * Does not null-check property. Type 1 boxes are clipped tile by tile against their exact
	 * corners. Any other type returns the whole enclosing tile rectangle, so x 3 to 4 and y 7 to 9
	 * yield all six tiles.
	 */
	public int[][] clipTiles(QuadrangleBoundingBox boundingBox, CameraProjectionHelperProperty property) {
		this.zoomLevel = property.getZoomLevel();

		// type 1: frustum-shaped box
		if (boundingBox.getType() == 1) {
			loadBoxCorners(boundingBox);

			// get the tile range that the view bounding box sits in.
			computeTileRange();

			return collectVisibleTiles();
		}
		// convert the bounding box in 4 mercator points into a tile range
		int leastTileX = 0;
		int greatestTileX = 0;
		int leastTileY = 0;
		int greatestTileY = 0;
		int[] x = new int[1];
		int[] y = new int[1];
		double[] aMercatorX = new double[1];
		double[] aMercatorY = new double[1];

		for (int j = 0; j < 4; j++) {
			boundingBox.getPoint(j, aMercatorX,aMercatorY);
			Spatial.mercatorToTile(aMercatorX[0], aMercatorY[0], this.zoomLevel, x, y, 0);
			if (j == 0) {
				leastTileX = greatestTileX = x[0];
				leastTileY = greatestTileY = y[0];
			} else {
				leastTileX = Math.min(leastTileX, x[0]);
				greatestTileX = Math.max(greatestTileX, x[0]);
				leastTileY = Math.min(leastTileY, y[0]);
				greatestTileY = Math.max(greatestTileY, y[0]);
			}

		}

		// return every tile in the range covering the bounding box corners.
		Vector v = new Vector();
		for (int i = leastTileX; i <= greatestTileX; i++) {
			for (int j = leastTileY; j <= greatestTileY; j++) {
				v.addElement(new int[] {i,j });
			}
		}
		int[][] tiles = (int[][]) Array.newInstance(int.class, new int[] { v.size(), 2 });
		for (int i = 0; i < v.size(); i++) {
			tiles[i] = (int[]) v.elementAt(i);
		}

		return tiles;
	}
	
	/**
	 * Lists the corners from the last computeFrustumCorners call as lon,lat,0 triples, each
	 * followed by a space. Loading a box in clipTiles does not change them, and before any call
	 * every value is 0.
	 */
	public String getFrustumString(){
		StringBuffer sb = new StringBuffer();
		sb.append(quadLon[0]).append(",").append(quadLat[0]).append(",0 ");
		sb.append(quadLon[1]).append(",").append(quadLat[1]).append(",0 ");
		sb.append(quadLon[2]).append(",").append(quadLat[2]).append(",0 ");
		sb.append(quadLon[3]).append(",").append(quadLat[3]).append(",0 ");
		return sb.toString();
	}

	/**
	 * Clipping for single point.
	 */
	protected final boolean ortho_clip(int i, int BoundMask, double c) {

		// Tests vertex i against one half-plane: with CLIP_UPPER set the coordinate must be >= c,
		// otherwise <= c, and a point on the line counts as inside. The negated comparisons put a
		// NaN coordinate outside either way, and a mask naming no axis rejects every point.
		boolean inside = true;

		if ((BoundMask & CLIP_X) != 0) // upper/lower limited in the X axis
		{
			if ((BoundMask & CLIP_UPPER) != 0) // greater or less than the value
			{
				// min
				if (!(xs[i] >= c)) {
					inside = false;
				}
			} else {
				// max
				if (!(xs[i] <= c)) {
					inside = false;
				}
			}
		} else if ((BoundMask & CLIP_Y) != 0) // upper/lower limited in the Y axis
		{
			if ((BoundMask & CLIP_UPPER) != 0) // greater or less than the value
			{
				if (!(ys[i] >= c)) {
					inside = false;
				}
			} else {
				if (!(ys[i] <= c)) {
					inside = false;
				}
			}
		} else if ((BoundMask & CLIP_Z) != 0) // upper/lower limited in the Z axis
		{
			if ((BoundMask & CLIP_UPPER) != 0) // greater or less than the value
			{
				if (!(zs[i] >= c)) {
					inside = false;
				}
			} else {
				if (!(zs[i] <= c)) {
					inside = false;
				}
			}
		} else {
			inside = false;
		}
		return inside;
	}

	/**
	 * Clipping for line segments.
	 */
	protected void ortho_intersect(int v1, int v2, int BoundMask, double c) {
		double x1, y1, z1;
		double dx, dy, dz;
		double t = 0;

		// Appends the point where segment v1 to v2 crosses the plane, at t = (c - start) / delta;
		// x from 2 to 6 with c = 5 gives t = 0.75 and x = 5. A zero delta, or a mask with no axis,
		// leaves t at 0 and emits v1 itself.
		dx = xs[v2] - xs[v1];
		dy = ys[v2] - ys[v1];
		dz = zs[v2] - zs[v1];

		if ((BoundMask & CLIP_X) != 0) {
			if (dx == 0) {
				t = 0;
			} else {
				t = (c - xs[v1]) / dx;
			}
		} else if ((BoundMask & CLIP_Y) != 0) {
			if (dy == 0) {
				t = 0;
			} else {
				t = (c - ys[v1]) / dy;
			}
		} else if ((BoundMask & CLIP_Z) != 0) {
			if (dz == 0) {
				t = 0;
			} else {
				t = (c - zs[v1]) / dz;
			}
		}

		x1 = xs[v1] + t * dx;
		y1 = ys[v1] + t * dy;
		z1 = zs[v1] + t * dz;

		clippedXs[clippedCount] = x1;
		clippedYs[clippedCount] = y1;
		clippedZs[clippedCount++] = z1;
	}

	/**
	 * Clipping routine.
	 */
	protected boolean sutherland_hodgman_polygon_clip(int BoundMask, double c) {
		int start, prev;
		boolean ret_value = false;

		// Starting prev at the last vertex processes the closing edge first. For each edge, inside
		// to inside emits the current vertex, outside to inside emits the crossing and then the
		// vertex, inside to outside emits only the crossing, and outside to outside emits nothing.
		// With vertexCount 0 the loop is skipped and false is returned.
		prev = vertexCount - 1;
		clippedCount = 0;
		for (start = 0; start < vertexCount; start++) {
			if (ortho_clip(start, BoundMask, c)) // current point inside
			{
				if (ortho_clip(prev, BoundMask, c)) // both points inside
				{
					clippedXs[clippedCount] = xs[start];
					clippedYs[clippedCount] = ys[start];
					clippedZs[clippedCount++] = zs[start];
				} else // from outside to inside
				{
					// actual new boundary intersection point
					ortho_intersect(prev, start, BoundMask, c);
					clippedXs[clippedCount] = xs[start];
					clippedYs[clippedCount] = ys[start];
					clippedZs[clippedCount++] = zs[start];
				}
			} else // current point outside
			{
				if (ortho_clip(prev, BoundMask, c)) // from inside to outside
				{
					// actual new boundary intersection point
					ortho_intersect(prev, start, BoundMask, c);
				}
			}
			prev = start;
		}
		if (clippedCount >= 2) {
			ret_value = true;
		}
		return ret_value;
	}
	
	/**
	 * Scratch values in metres, apart from mercatorScale and the trig terms; setupFrustum writes
	 * all of them, setupCamera all but the frustum start, end and widths.
	 */
	private static class ProjectionState{
		double cameraToAvatarMeters;
		double sinHeading;
		double cosHeading;
		double cosLat;
		double mercatorScale;
		double avatarOffsetX;
		double avatarOffsetY;
		double frustumStartX;
		double frustumStartY;
		double frustumEndX;
		double frustumEndY;
		double frustumMinWidth;
		double frustumMaxWidth;
		double frustumCenterXMeters;
		double frustumCenterYMeters;
	}

}
