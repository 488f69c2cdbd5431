/*
 * Drives a vector map renderer from navigation trip state. updateFrame works out camera and avatar
 * targets, route geometry, the current maneuver, POI and speed-camera markers and the start and
 * end flags, and stores them in fields guarded by stateLock and cameraLock. render copies those
 * fields, clears the one-shot ones so each is sent once, and passes them to NBGMManager with
 * camera and frustum settings before drawing. Visible tiles come from the camera parameters and
 * are posted to a background HandlerThread for loading. create must run first because it sets
 * config, manager, mapLock and the load handler that every other path uses.
 */
package com.jalnetec.nbgm;

import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.SpeedCameraPlace;
import com.jalnetec.nb.navigation.CameraProjectionParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperFactory;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperPropertyImpl;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.tile.unifiedmap.MapConfiguration;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.ui.nav.android.MapStyle;
import com.jalnetec.util.MathVector;
import com.jalnetec.util.Spatial;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class VectorMapAssistant
{
	/**
	 * Background-priority thread that is started in create and quit in destroy; loadHandler posts
	 * the tile configuration arrays to it.
	 */
	private HandlerThread loadThread;
	private TileLoadHandler loadHandler;

	/**
	 * Created in create. It guards material switches, tile refreshes and destroy; render uses
	 * tryLock for its routine refreshes, so it skips them instead of waiting while the lock is
	 * held.
	 */
	Lock mapLock;

	private static final String ICON_DIR = "TEXTURE/ICON/";
	private static final String NIGHT_ICON_DIR = "TEXTURE/ICON_NIGHT/";
	private static final int ICON_SIZE = 48;
	private static final int CAMERA_ICON_SIZE = 64;
	private static final int DEFAULT_SCALE = 2;
	static final int HEADING_DELAY = 500;
	private static final boolean DEBUG = true;

	/**
	 * -999 means not yet set; smoothHeading replaces it with the first heading it receives.
	 */
	double smoothedHeading = -999.0;
	double targetHeading = -999.0;
	double rawHeading = -999.0;
	/**
	 * smoothHeading divides by this value. It is set to diff * 30 + 1, so it never drops below 1.
	 */
	long animDuration = 1;
	long animStartTime;
	long animElapsed = 0;
	/**
	 * Turn direction of the running heading animation; a change of direction restarts the
	 * animation from the current smoothed heading.
	 */
	boolean clockwise = true;

	/**
	 * stateLock guards the route, POI, flag, maneuver and redraw fields shared by the update path
	 * and render; cameraLock guards cameraProps, visibleTiles, avatarLocation and cameraPosition.
	 */
	private Object stateLock = new Object();
	private Object cameraLock = new Object();
	/**
	 * Set by expireTrip and cleared by updateRouteState when it rebuilds the route geometry, so
	 * each route is converted once.
	 */
	private boolean routeDirty = true;
	/**
	 * True between enterManeuverView and enterRouteView; while true, position updates move only
	 * the avatar, not the camera.
	 */
	private boolean inManeuverMode = false;
	private boolean suppress3D = false;
	volatile boolean destroyed = false;

	/**
	 * Each entry holds a tile x and y; render joins them as "x_y".
	 */
	private int[][] visibleTiles;
	private CameraProjectionHelperPropertyImpl cameraProps;
	/**
	 * Both arrays hold {mercatorX, mercatorY, 0, 90 - heading}.
	 */
	private double[] avatarLocation;
	private double[] cameraPosition;

	private String workFolder;

	private float fallbackHeading = 0;
	private boolean perspectiveMode = true;

	/**
	 * POI arrays are filled by updatePois and read and nulled by render. Positions and sizes are
	 * packed in pairs, two floats per marker.
	 */
	private String[] poiNames;
	private float[] poiPositions;
	private float[] poiSizes;
	/**
	 * Flag positions are stored as {mercatorX, mercatorY, 0, 0}; null means there is no flag.
	 */
	private float[] startFlagLocation;
	private float[] endFlagLocation;

	/**
	 * Collapsed maneuvers below maneuverStart have already gone to the renderer. render moves
	 * maneuverStart up to maneuverEnd after taking the segments, and expireTrip sets both back to
	 * 0.
	 */
	private int maneuverStart;
	private int maneuverEnd;
	/**
	 * One polyline per maneuver, made of points relative to that maneuver's mercator origin in
	 * routeSegmentCoords at the same index. An entry is null when the maneuver is missing or has
	 * fewer than two points.
	 */
	private float[][] routeSegments;
	private double[][] routeSegmentCoords;
	private int currentManeuver;

	NBGMManager manager;
	RendererState config;

	String currentMaterial;

	private MapStyle maneuverSpeedModel = new MapStyle();
	/**
	 * System.nanoTime of the last layout update; render uses it to compute the frame interval.
	 */
	private long lastRenderTime = 0;
	private boolean needsRedraw = true;
	private boolean arrived = false;
	/**
	 * Index that findManeuver gives for the current maneuver number; render clips the route
	 * polyline from it.
	 */
	private int clipRouteIndex = 0;

	/**
	 * Copy of the navigation state's on-route flag from the last updateFrame; render only clips
	 * the route when it is set.
	 */
	private boolean onRoute = false;

	/**
	 * Walks the maneuver's polyline backwards from its second-to-last point, using up offset one
	 * segment length at a time, and returns the line-of-sight distance from the point offset back
	 * along the line to the maneuver point (or to the destination for maneuver type 2). A
	 * non-positive offset returns 0 without touching the line.
	 */
	private final double distanceAlongRoute(ITrip trip, NavManeuver m, double offset)
	{
		if (offset <= 0)
			return 0;

		DataPolyLine line = m.getDataPolyLine();
		// Starts at the second-to-last point; a line with fewer than three points skips the walk.
		int node = line.getNumSegments() - 2;
		double ox = 0, oy = 0;

		double[] lat = new double[1];
		double[] lon = new double[1];
		double[] prevLat = new double[1];
		double[] prevLon = new double[1];
		double[] mwx = new double[1];
		double[] mwy = new double[1];
		double[] segLength = new double[1];
		double[] progDist = new double[1];

		// When there is no walk, the first point of the polyline is the point that is measured
		// from.
		if (node <= 0)
		{
			line.get(0, prevLat, prevLon, segLength, progDist);
		}
		else
		{
			// The distance is measured back from the polyline's last point.
			line.get(node + 1, lat, lon, null, null);
			Spatial.mercatorForward(lat[0], lon[0], mwx, mwy);
			ox = mwx[0];
			oy = mwy[0];
		}
		// Each pass reads one point nearer the start and spends the segment length recorded at
		// that point.
		while (node > 0 && offset > 0)
		{

			line.get(node, lat, lon, segLength, progDist);
			prevLat[0] = lat[0];
			prevLon[0] = lon[0];
			--node;

			Spatial.mercatorForward(lat[0], lon[0], mwx, mwy);

			// The whole segment is used up, so the interpolation origin moves to this point.
			if (offset > segLength[0])
			{
				offset -= segLength[0];
				ox = mwx[0];
				oy = mwy[0];
			}
			else
			{
				// A zero-length segment cannot be interpolated and would divide by zero, so it is
				// skipped.
				if (segLength[0] == 0)
				{
					continue;
				}
				// If offset < this segment, we interpolate the linear line
				MathVector mvox = new MathVector(); // origin in mercator world
				MathVector mvfx = new MathVector(); // final in mercator world
				MathVector outFx = new MathVector(); // offset in mercator
				// world
				mvox.set(ox, oy, 0);
				mvfx.set(mwx[0], mwy[0], 0);

				MathVector.subtract(outFx, mvfx, mvox);

				// Scales the origin-to-point vector to the share of the segment still left. For
				// example, 30 m left on a 100 m segment puts the point 30% of the way along.
				MathVector.normalize(outFx, outFx, MathVector.magnitude(outFx) * offset / segLength[0]);

				MathVector.add(mvfx, mvox, outFx);

				Spatial.mercatorReverse(mvfx.x, mvfx.y, prevLat, prevLon);

				break;
			}
		}

		// Maneuver type 2 is measured to the trip destination instead of the maneuver point.
		if (m.getManeuverType() == 2)
		{
			Place dest = trip.getRouteInfo().getDestination();
			Location destLocation = dest.getLocation();
			Spatial.losDistance(prevLat[0], prevLon[0], destLocation.getLatitude(), destLocation.getLongitude(),
					progDist);
		}
		else
		{
			Spatial.losDistance(prevLat[0], prevLon[0], m.getPoint().latitude, m.getPoint().longitude, progDist);
		}

		// If the line-of-sight distance comes back as -999, the progress distance stored at the
		// current node is used instead.
		if (progDist[0] == -999)
			line.get(node, null, null, null, progDist);
		return progDist[0];
	}

	/**
	 * Each layout slot is truncated to an int and combined with the current view size.
	 */
	private CameraProjectionParameters cameraParamsFromArray(float[] pData)
	{
		return new CameraProjectionParameters((int) pData[Layout2.CAMERA_HEIGHT], (int) pData[Layout2.CAMERA_TO_AVATAR],
				(int) pData[Layout2.HORIZON_DISTANCE], (int) pData[Layout2.HORIZONTAL_FOV],
				(int) pData[Layout2.AVATAR_TO_MAP_BOTTOM], config.viewWidth, config.viewHeight);

	}

	/**
	 * Does nothing until a camera target has been set. Otherwise it publishes the new tile list
	 * for render, then asks the load thread to fetch the matching map configurations.
	 */
	private void updateVisibleTiles(CameraProjectionParameters cameraParams)
	{
		if (cameraProps != null)
		{
			int[][] currentVisibleTiles = CameraProjectionHelperFactory.getCameraProjectionHelper()
					.calculateVisibleTiles(cameraParams, cameraProps);
			synchronized (cameraLock)
			{
				this.visibleTiles = currentVisibleTiles;
			}
			MapConfiguration[] configs = this.config.dataManager.tileToPath(currentVisibleTiles);
			// After destroy quits the load thread, requests are logged and dropped instead of
			// being posted to a dead looper.
			if (loadHandler.getLooper().getThread().isAlive())
			{
				loadHandler.sendMessage(loadHandler.obtainMessage(0, configs));
			}
			else
			{
				Logger.error("NBGM", "VECTOR: mLoadTileHandle's thread has died.");
			}
		}
	}

	// For NBGM flag.
	private void updateRouteEndpoints(ITrip trip)
	{
		float[] endpoint = null;
		float[] start = null;

		if (trip == null)
		{
			synchronized (stateLock)
			{
				startFlagLocation = null;
				endFlagLocation = null;
			}
			return;
		}

		NavigationState navState = trip.getNavigationState();

		if (navState == null)
		{
			synchronized (stateLock)
			{
				startFlagLocation = null;
				endFlagLocation = null;
			}
			return;
		}

		// The start flag is built only when the trip is off route; on route it is published as
		// null.
		boolean onRoute = navState.isOnRoute();

		RouteInformation routeInfo = trip.getRouteInfo();
		if (routeInfo != null)
		{
			Place dest = routeInfo.getDestination();

			if (dest != null)
			{
				Location destLocation = dest.getLocation();

				if (destLocation != null)
				{
					double destLat = destLocation.getLatitude();
					double destLon = destLocation.getLongitude();

					double[] x = new double[1];
					double[] y = new double[1];
					Spatial.mercatorForward(destLat, destLon, x, y);
					endpoint = new float[] { (float) x[0], (float) y[0], 0, 0 };
				}
			}

			Place riginPlace = routeInfo.getOrigin();

			if (!onRoute && riginPlace != null)
			{

				Location originLocation = riginPlace.getLocation();

				if (originLocation != null)
				{
					double originLat = originLocation.getLatitude();
					double originLon = originLocation.getLongitude();

					double[] x = new double[1];
					double[] y = new double[1];
					Spatial.mercatorForward(originLat, originLon, x, y);
					start = new float[] { (float) x[0], (float) y[0], 0, 0 };
				}
			}
		}

		// Both flags are replaced together. Any part that could not be resolved becomes null, so
		// render clears the start flag; a null end flag leaves the renderer's last end flag as it
		// was.
		synchronized (stateLock)
		{
			startFlagLocation = start;
			endFlagLocation = endpoint;
		}
	}

	/**
	 * Builds the orthographic frustum. For example, with fov 60, height 1000 and a 480x800 view,
	 * bottom = tan(30°)*1000*800/480 ≈ 962. With a 200 px avatar offset, offset = -(1 -
	 * 400/800)*962 ≈ -481 and top ≈ 1443. These are passed in the camera-to-avatar and horizon
	 * slots.
	 */
	private CameraProjectionParameters orthoCameraParams(float[] pData)
	{
		float height = pData[Layout2.CAMERA_HEIGHT];
		float angle = pData[Layout2.HORIZONTAL_FOV];
		float yoffset = pData[Layout2.AVATAR_TO_MAP_BOTTOM];

		// nominal frustum
		float bottom = (float) Math.tan(Math.toRadians(angle) * 0.5) * height * config.viewHeight / config.viewWidth;
		float offset = -((1 - 2 * yoffset / config.viewHeight) * bottom);
		float top = bottom - offset;

		return new CameraProjectionParameters((int) height, (int) offset, (int) top, (int) angle,
				(int) yoffset, config.viewWidth, config.viewHeight);
	}

	/**
	 * POIs are read from the last to the first, and a POI whose category icon path is empty is
	 * skipped.
	 */
	private void updatePois(ITrip trip)
	{
		if (trip == null)
			return;

		Vector markers = new Vector();

		POISearchInformation searchInfo = trip.getPOIsOnRoute();

		if (searchInfo != null)
		{
			for (int i = searchInfo.getResultCount() - 1; i >= 0; i--)
			{
				POI thePOI = searchInfo.getPOI(i);

				Place thePOIPlace = thePOI.getPlace();

				final String nightDir = workFolder + NIGHT_ICON_DIR;
				String fileName = Utilities.getCategoryIconPath(thePOI, nightDir, true);
				if (fileName.equals(""))
					continue;

				double poiLatitude = thePOIPlace.getLocation().getLatitude();
				double poiLongitued = thePOIPlace.getLocation().getLongitude();

				markers.addElement(new MapMarker(this, NIGHT_ICON_DIR + fileName, poiLatitude, poiLongitued, ICON_SIZE,
						ICON_SIZE));
			}
		}

		// Markers are published only inside this branch and only when there is at least one.
		// Otherwise the fields keep what they held, which is null after a render.
		if (trip.getCameraInfo() != null)
		{
			Vector cameras = trip.getCameraInfo().getSpeedCameras();

			if (cameras != null)
			{
				int num = cameras.size();

				// One icon file of 64x64 pixels is written to the night icon folder, and its name
				// is used for every camera marker.
				String fileName = Utilities.saveRawImage(this.config.context,
						com.alvedor.DROIDRAZR.R.drawable.speed_camera, CAMERA_ICON_SIZE, CAMERA_ICON_SIZE,
						"speed_camera", workFolder + NIGHT_ICON_DIR);

				for (int i = 0; i < num; i++)
				{
					SpeedCameraPlace thePOI = (SpeedCameraPlace) cameras.get(i);

					// Only cameras whose status equals "A", ignoring case, get a marker.
					if (thePOI.getStatus().compareToIgnoreCase("A") == 0)
					{
						double cameraLatitude = thePOI.getLocation().getLatitude();
						double cameraLongitued = thePOI.getLocation().getLongitude();

						markers.addElement(new MapMarker(this, NIGHT_ICON_DIR + fileName, cameraLatitude,
								cameraLongitued, ICON_SIZE, ICON_SIZE));
					}
				}
			}

			int numPOIs = markers.size();

			if (numPOIs > 0)
			{
				// The markers are flattened into parallel arrays, with two floats per marker in
				// pos and size, to match vectormapRefreshPois.
				String[] names = new String[numPOIs];
				float[] pos = new float[numPOIs * 2];
				float[] size = new float[numPOIs * 2];
				for (int i = 0; i < numPOIs; i++)
				{
					MapMarker marker = (MapMarker) markers.get(i);
					names[i] = marker.label;
					pos[i * 2] = marker.mercatorX;
					pos[i * 2 + 1] = marker.mercatorY;
					size[i * 2] = marker.headingDeg;
					size[i * 2 + 1] = marker.scale;
				}
				synchronized (stateLock)
				{
					poiNames = names;
					poiPositions = pos;
					poiSizes = size;
				}
			}
		}
	}

	/**
	 * Converts the collapsed maneuvers from maneuverStart up to the route's maneuver count into
	 * per-maneuver polylines for render.
	 */
	void updateRouteGeometry(RouteInformation route)
	{
		int n = route.getManeuverCount();
		ArrayList maneuvers = new ArrayList();
		ArrayList mercOrigins = new ArrayList();
		int dstart;
		int dend;


			// dstart and dend both copy maneuverStart, so only maneuvers not yet delivered are
			// built, and dstart is kept to check whether render moved the start meanwhile.
			synchronized (stateLock) {
			dstart = maneuverStart;
			dend = maneuverStart;
		}
		for (int i = dend; i < n; ++i)
		{
			NavManeuver m = route.getCollapsedManeuver(i);
			float[] seg = null;
			double[] mo = null;
			if (m != null)
			{
				DataPolyLine line = m.getDataPolyLine();
				int numSegments = line.getNumSegments();
				if (numSegments >= 2)
				{

					// allocate memory for segment
					seg = new float[numSegments * 2];
					mo = new double[2];

					// mercator origin
					double[] tx = new double[1];
					double[] ty = new double[1];
					Spatial.mercatorForward(m.getPoint().latitude, m.getPoint().longitude, tx, ty);
					double ox = tx[0], oy = ty[0];
					mo[0] = ox;
					mo[1] = oy;

					// populate segment
					for (int s = 0; s < numSegments; ++s)
					{


						Spatial.mercatorForward(line.getLat(s), line.getLon(s), tx, ty);
						double lx = tx[0] - ox, ly = ty[0] - oy;
						seg[s * 2] = (float) lx;
						seg[s * 2 + 1] = (float) ly;
					}

				}
			}
			// Null entries are added too, so list index i + dstart still matches maneuver number.
			maneuvers.add(seg);
			mercOrigins.add(mo);
		}


		int segments = maneuvers.size();
		if (segments > 0 && segments == mercOrigins.size())

		{
			synchronized (stateLock)
			{
				// Setting maneuverEnd to n makes the next render mark every maneuver up to n as
				// delivered.
				maneuverEnd = n;

				// If render advanced maneuverStart during the build, only the part from the new
				// start is kept. For example, with dstart 3, maneuverStart 5 and n 10, five
				// entries are copied from list index 2.
				if (dstart != maneuverStart)
				{
					if (maneuverStart < maneuverEnd)
					{
						routeSegments = new float[maneuverEnd - maneuverStart][];
						routeSegmentCoords = new double[maneuverEnd - maneuverStart][];
						for (int i = 0; i < maneuverEnd - maneuverStart; ++i)
						{
							routeSegments[i] = (float[]) maneuvers.get(i + maneuverStart - dstart);
							routeSegmentCoords[i] = (double[]) mercOrigins.get(i + maneuverStart - dstart);
						}
					}
				}

				else
				{
					routeSegments = (float[][]) maneuvers.toArray(new float[0][]);
					routeSegmentCoords = (double[][]) mercOrigins.toArray(new double[0][]);
				}
			}
		}
	}

	/**
	 * Stores the found maneuver's index, not the maneuver number given. If no maneuver is found,
	 * the old value stays.
	 */
	void updateCurrentManeuver(ITrip trip, int maneuver)
	{
		int[] index = new int[1];
		NavManeuver m = TripUtils.findManeuver(trip.getRouteInfo(), maneuver, index);
		if (m != null)
		{
			synchronized (stateLock)
			{
				currentManeuver = index[0];
			}
		}
	}

	void updateFromPosition(IUpdatePosition pos)
	{
		// The avatar and camera get the same heading.
		this.setCameraTargets(pos.getLat(), pos.getLon(), pos.getHeading(), pos.getHeading());
	}

	void setFallbackHeading(float heading)
	{
		this.fallbackHeading = heading;
	}

	/**
	 * Used for the maneuver view: it moves only the camera, using zoom 15 and frustum extends of
	 * 20 and 30, and leaves the avatar untouched. The fourth value, 90 - heading, turns a compass
	 * heading into an angle from the x axis, so heading 0 becomes 90.
	 */
	void setCameraTarget(double latitude, double longitude, double heading)
	{
		CameraProjectionHelperPropertyImpl cameraProps = new CameraProjectionHelperPropertyImpl();
		cameraProps.setFrustumHeightExtend(20);
		cameraProps.setFrustumWidthExtend(30);
		cameraProps.setLat(latitude);
		cameraProps.setLon(longitude);
		cameraProps.setHeading(heading);
		cameraProps.setZoomLevel(15);
		double[] x = new double[1];
		double[] y = new double[1];
		Spatial.mercatorForward(latitude, longitude, x, y);
		double[] currentLocation = new double[] { x[0], y[0], 0, 90 - heading };

		synchronized (cameraLock)
		{
			this.cameraProps = cameraProps;
			cameraPosition = currentLocation;
		}
	}

	/**
	 * The avatar and camera may have different headings, but both use the same position and the
	 * same 90 - heading conversion.
	 */
	void setCameraTargets(double latitude, double longitude, double avatarHeading, double cameraHeading)
	{
		CameraProjectionHelperPropertyImpl cameraProps = new CameraProjectionHelperPropertyImpl();
		cameraProps.setFrustumHeightExtend(20);
		cameraProps.setFrustumWidthExtend(30);
		cameraProps.setLat(latitude);
		cameraProps.setLon(longitude);
		cameraProps.setHeading(cameraHeading);
		cameraProps.setZoomLevel(15);
		double[] x = new double[1];
		double[] y = new double[1];
		Spatial.mercatorForward(latitude, longitude, x, y);
		double heading = avatarHeading;
		double[] avatarLocation = new double[] { x[0], y[0], 0, 90 - heading };

		heading = cameraHeading;
		double[] currentLocation = new double[] { x[0], y[0], 0, 90 - heading };

		if (inManeuverMode)
		{
			synchronized (cameraLock)
			{
				this.avatarLocation = avatarLocation;
			}
			/*
			 * In maneuver mode the camera stays where it was set, so only the
			 * avatar location is updated
			 */
		}
		else
		{
			synchronized (cameraLock)
			{
				this.cameraProps = cameraProps;
				this.avatarLocation = avatarLocation;
				cameraPosition = currentLocation;
			}
		}
	}

	/**
	 * Animates a smoothed heading toward each new raw heading. When the raw value changes, the
	 * turn is sent the short way round, and targetHeading becomes the animation's start value,
	 * unwrapped so that no wrap is needed. For example, smoothed 350 and raw 10 give diff 20
	 * clockwise and a start of -10. It then interpolates from -10 to 10 over 601 ms, so the
	 * results may fall outside 0..360.
	 */
	double smoothHeading(double oldHeading)
	{
		if (targetHeading == -999.0)
		{
			targetHeading = oldHeading;
		}

		if (smoothedHeading == -999.0)
		{
			smoothedHeading = oldHeading;
		}

		if (rawHeading != oldHeading)
		{
			rawHeading = oldHeading;
			// The int cast drops fractions, so changes smaller than a degree give diff 0 and start
			// no new animation.
			int diff = (int) (rawHeading - smoothedHeading);

			// normalize
			while (diff < 0 || diff >= 360)
			{
				if (diff < 0)
				{
					diff += 360;
				}
				else if (diff >= 360)
				{
					diff -= 360;
				}
			}

			if (diff != 0)
			{
				boolean newClockwise = true;
				if (diff < 180)
				{
					newClockwise = true;
				}
				else
				{
					newClockwise = false;
				}

				// The animation restarts from the current smoothed heading when the turn reverses
				// or the previous animation has finished; otherwise the running animation is
				// retargeted from its old start.
				if ((clockwise != newClockwise) || (animElapsed >= animDuration))
				{
					targetHeading = smoothedHeading;
					animElapsed = 0;
					animStartTime = System.currentTimeMillis();
					clockwise = newClockwise;
				}

				diff = (int) (rawHeading - targetHeading);

				// normalize
				while (diff < 0 || diff >= 360)
				{
					if (diff < 0)
					{
						diff += 360;
					}
					else if (diff >= 360)
					{
						diff -= 360;
					}
				}

				if (clockwise)
				{
					targetHeading = rawHeading - diff;
				}
				else
				{
					diff = 360 - diff;
					targetHeading = rawHeading + diff;
				}

				// Each degree adds 30 ms, so 20 degrees take 601 ms, capped at 1000 ms.
				animDuration = diff * 30 + 1;

				// no more than one second
				if (animDuration > 1000)
				{
					animDuration = 1000;
				}
			}

		}

		// Add a delay of 0.5 seconds
		animElapsed = System.currentTimeMillis() - animStartTime - 500;

		if (animElapsed < 0)
		{
			return smoothedHeading;
		}

		if (animElapsed > animDuration)
		{
			animElapsed = animDuration;
		}

		double result = (targetHeading + ((animElapsed * (rawHeading - targetHeading)) / animDuration));
		smoothedHeading = result;

		return smoothedHeading;
	}

	/**
	 * Picks the position and the avatar and camera headings from the navigation state, then hands
	 * them to setCameraTargets.
	 */
	private void updateCamera(ITrip trip, IUpdatePosition locationOverride)
	{
		if (trip == null)
			return;
		NavigationState navState = trip.getNavigationState();
		if (navState == null)
			return;
		double cameraHeading;
		boolean onRoute = navState.isOnRoute();
		double lat = navState.getAdjustedLatitude();
		double lon = navState.getAdjustedLongitude();
		double heading = navState.getHeading();
		cameraHeading = navState.getHeading();

		// A -999 adjusted position falls back to the raw GPS fix; a location override replaces
		// either one.
		if (lat == -999 || lon == -999)
		{
			GPSPosition theFix = navState.getCurrentFix();
			lat = theFix.getLatitude();
			lon = theFix.getLongitude();
		}
		if (locationOverride != null)
		{
			lat = locationOverride.getLat();
			lon = locationOverride.getLon();
		}

		// On route, the avatar and camera both use the navigation heading, or the override's
		// heading if there is one.
		if (onRoute)
		{
			cameraHeading = navState.getHeading();
			if (locationOverride != null)
			{
				cameraHeading = locationOverride.getHeading();
			}
			heading = cameraHeading;
		}
		else
		{
			double currentSpeed = navState.getSpeed();
			double speedThreshold = UiEngine.getInstance().getPreferences().getMinSpeedExtrapolationThreshold();

			// Off route, the navigation heading is trusted only above the preferred speed
			// threshold; below it, the heading from setFallbackHeading is used.
			if (currentSpeed - speedThreshold > 0.0)
			{
				heading = (float) navState.getHeading();
			}
			else
			{
				heading = fallbackHeading;
			}

			// With status 7 the camera faces the destination, and with status 4 it faces the
			// origin; any other status uses the avatar heading.
			if (navState.getStatus() == 7)
			{
				cameraHeading = Utilities.bearingDegrees(lat, lon, trip.getRouteInfo().getDestination().getLocation()
						.getLatitude(), trip.getRouteInfo().getDestination().getLocation().getLongitude());
			}
			else if (navState.getStatus() == 4)
			{
				cameraHeading = Utilities.bearingDegrees(lat, lon, trip.getRouteInfo().getOrigin().getLocation()
						.getLatitude(), trip.getRouteInfo().getOrigin().getLocation().getLongitude());
			}
			else
			{
				cameraHeading = heading;
			}
		}

		// Status 8 sets arrived, which makes render use the large frame interval.
		if (navState.getStatus() == 8)
		{
			synchronized (stateLock)
			{
				arrived = true;
			}
		}

		// Records where render should clip the route.
		int[] startIndex = new int[1];
		NavManeuver m = TripUtils.findManeuver(trip.getRouteInfo(), navState.getCurrManeuverNumber(), startIndex);
		if (m != null)
		{
			synchronized (stateLock)
			{
				clipRouteIndex = startIndex[0];
			}
		}

		setCameraTargets(lat, lon, heading, cameraHeading);
	}

	private void updateRouteState(ITrip trip)
	{
		if (trip == null)
			return;
		NavigationState navState = trip.getNavigationState();
		if (navState == null)
			return;

		// Geometry is rebuilt once per dirty flag, and only when no recalculation is running and
		// the route is complete.
		if (!navState.isRecalcRoute() && routeDirty && !trip.isPartialRoute())
		{
			routeDirty = false;
			RouteInformation route = trip.getRouteInfo();
			updateRouteGeometry(route);
		}

		// In maneuver view, the maneuver chosen by enterManeuverView is kept.
		if (!inManeuverMode)
		{
			int maneuverNo = navState.getCurrManeuverNumber();
			updateCurrentManeuver(trip, maneuverNo);
		}
	}

	void updateFrame(ITrip trip, IUpdatePosition locationOverride)
	{
		String newMaterial = null;
		// The common material is set here only the first time; render handles later day/night
		// switches.
		if (currentMaterial == null)
		{
			if (config.dayNightTheme)
				newMaterial = config.dataManager.getNightMaterial();
			else
				newMaterial = config.dataManager.getDayMaterial();

			if (newMaterial != null)
			{
				mapLock.lock();
				try
				{
					currentMaterial = newMaterial;
					manager.vectormapSetCommonMaterial(newMaterial);
				}
				finally
				{
					mapLock.unlock();
				}
				Logger.info("mCurrentCommonMaterial", "mCurrentCommonMaterial = " + currentMaterial);
			}
		}

		// The camera is updated before resetCamera so that the visible tiles are computed from the
		// new camera properties.
		updateCamera(trip, locationOverride);
		updateRouteState(trip);
		if (!inManeuverMode)
		{
			resetCamera();
		}
		updatePois(trip);
		updateRouteEndpoints(trip);

		// Saves the on-route state for render's clipping decision; a missing trip or navigation
		// state counts as off route.
		NavigationState ns = trip == null ? null : trip.getNavigationState();
		if (ns == null)
			onRoute = false;
		else
			onRoute = ns.isOnRoute();
	}

	void initVectormap()
	{
		manager.vectormapInit();
	}

	void create(RendererState config, NBGMManager manager)
	{
		Logger.error("NBGM", "create");
		this.config = config;
		this.manager = manager;
		// getLooper is called only after start, because a HandlerThread provides its looper only
		// once it is running.
		loadThread = new HandlerThread("LoadVecTile", Process.THREAD_PRIORITY_BACKGROUND);
		loadThread.start();
		Looper vecontrLper = loadThread.getLooper();
		loadHandler = new TileLoadHandler(this, vecontrLper);

		mapLock = new ReentrantLock();
		this.manager.vectormapCreate();
	}

	VectorMapAssistant(String workFolder)
	{
		this.workFolder = workFolder;
		Logger.info("NBGM", "NBGMVectormapAssistant init: mWorkFolder = " + this.workFolder);
	}

	/**
	 * Turns Android rectangles, whose y runs down from the top, into y-up coordinates by
	 * subtracting from the view height. With height 800, top 100 and bottom 200 become 600 and
	 * 700. A null rectangle leaves its four slots at 0.
	 */
	public void updateExcludeRects(Vector rects)
	{
		int rectsCount = rects.size();
		float[] excludeRects = new float[rectsCount * 4];
		for (int i = 0; i < rectsCount; i++)
		{
			Rect curRect = (Rect) rects.get(i);
			if (curRect != null)
			{
				excludeRects[i * 4 + 0] = curRect.left;
				excludeRects[i * 4 + 1] = config.viewHeight - curRect.bottom;
				excludeRects[i * 4 + 2] = curRect.right;
				excludeRects[i * 4 + 3] = config.viewHeight - curRect.top;
			}
		}
		manager.vectormapUpdateExcludeRect(excludeRects);
	}

	void setSuppress3D(boolean suppress3D)
	{
		synchronized (stateLock)
		{
			this.suppress3D = suppress3D;
		}
	}

	/**
	 * Holding mapLock keeps this from interleaving with a material switch or tile refresh. After
	 * quit, updateVisibleTiles logs and drops any tile requests.
	 */
	void destroy()
	{
		Logger.error("NBGM", "destroy begin");
		mapLock.lock();
		try
		{
			destroyed = true;
			loadThread.quit();
		}
		finally
		{
			mapLock.unlock();
		}
		Logger.error("NBGM", "destroy end");
	}

	void enterManeuverView(ITrip trip, int maneuverNumber)
	{
		if (trip == null) return;
		NavManeuver m = TripUtils.getManeuver(trip, maneuverNumber);

		// The look-ahead offset is twice the speed recorded for this maneuver.
		double u = m.getSpeed() * 2;

		double targetPointAlong = distanceAlongRoute(trip, m, u);

		setCameraTarget(m.getPoint().latitude, m.getPoint().longitude, (float) targetPointAlong);

		synchronized (stateLock)
		{
			// A redraw is forced when entering maneuver view or switching to a different maneuver.
			if (!inManeuverMode || maneuverNumber != currentManeuver)
			{
				needsRedraw = true;
			}
		}
		// Setting the flag stops later position updates from moving this camera; the tiles are
		// computed from the overview layout.
		inManeuverMode = true;
		updateCurrentManeuver(trip, maneuverNumber);
		updateVisibleTiles(cameraParamsFromArray(config.overviewParams.values));
	}

	// Exit maneuver view
	void enterRouteView(ITrip trip, IUpdatePosition locationOverride)
	{
		// The flag is cleared before updateCamera so that the camera follows the trip position
		// again.
		inManeuverMode = false;
		if (trip == null) return;
		updateCamera(trip, locationOverride);
		NavigationState navState = trip.getNavigationState();
		if(navState != null)
		{
			int maneuverNo = navState.getCurrManeuverNumber();
			updateCurrentManeuver(trip, maneuverNo);
		}
		if (perspectiveMode)
			updateVisibleTiles(cameraParamsFromArray(config.standardParams.values));
		else
			updateVisibleTiles(orthoCameraParams(config.standardParams.values));
		synchronized (stateLock)
		{
			needsRedraw = true;
		}
	}

	void setPerspectiveMode(boolean isPerspective)
	{
		this.perspectiveMode = isPerspective;
	}

	/**
	 * Pushes the state gathered by updateFrame to the renderer and draws one frame.
	 */
	void render()
	{
		String newMaterial;

		if (config.dayNightTheme)
			newMaterial = config.dataManager.getNightMaterial();
		else
			newMaterial = config.dataManager.getDayMaterial();

		// A day/night change refreshes the tiles and sets the new common material under mapLock;
		// the first material is set by updateFrame.
		if (newMaterial != null && currentMaterial != null && !currentMaterial.equals(newMaterial))
		{
			mapLock.lock();
			try
			{
				currentMaterial = newMaterial;
				manager.vectormapRefreshTile();
				manager.vectormapSetCommonMaterial(newMaterial);
			}

			finally
			{
				mapLock.unlock();
			}
		}

		manager.setNightMode(config.dayNightTheme);

		// Refreshes the tiles only if no other thread holds the lock; otherwise it waits for the
		// next frame.
		if (mapLock.tryLock())
		{
			try
			{
				manager.vectormapRefreshTile();
			}
			finally
			{
				mapLock.unlock();
			}
		}

		String[] names;
		float[] pos, size, endpoint, start;
		float[][] segments;
		double[][] coords;
		int currentCur;
		int currentStart;
		boolean arrivedNow;
		boolean redrawDraws;
		long thisRenderTime;
		boolean show3D;
		boolean inManeuver;
		int clipIndex;
        boolean onRouteClone;

		// POIs, the end flag and route segments are taken once and nulled, so each is sent a
		// single time. The start flag is not nulled and is sent every frame, even when null.
		// Moving maneuverStart to maneuverEnd marks the segments as delivered.
		synchronized (stateLock)
		{
			names = poiNames;
			pos = poiPositions;
			size = poiSizes;
			endpoint = endFlagLocation;
			start = startFlagLocation;
			segments = routeSegments;
			coords = routeSegmentCoords;
			poiNames = null;
			poiPositions = null;
			poiSizes = null;
			endFlagLocation = null;
			routeSegments = null;
			routeSegmentCoords = null;
			currentCur = currentManeuver;
			currentStart = maneuverStart;
			maneuverStart = maneuverEnd;
			redrawDraws = needsRedraw;
			arrivedNow = arrived;
			thisRenderTime = lastRenderTime;
			show3D = !suppress3D;
			inManeuver = inManeuverMode;
			clipIndex = clipRouteIndex;
            onRouteClone = onRoute;
		}

		// New route segments always force a full redraw.
		if (segments != null)
		{
			redrawDraws = true;
		}

		// 3D buildings are shown in maneuver view even when suppressed.
		boolean show3DBuildings = (show3D || inManeuver);
		manager.vectormapSetShow3DBuilding(show3DBuildings);

		CameraProjectionHelperPropertyImpl cameraProps;
		int[][] tiles;
		double[] currentAvatar;
		double[] currentCamera;
		synchronized (cameraLock)
		{
			cameraProps = this.cameraProps;
			tiles = visibleTiles;
			currentAvatar = avatarLocation;
			currentCamera = cameraPosition;
		}

		if (names != null)
		{
			manager.vectormapRefreshPois(names, pos, size, names.length);
		}

		if (endpoint != null)
		{
			manager.vectormapSetEndflagLocation(endpoint);
		}

		manager.vectormapSetStartFlagLocation(start);

		if (segments != null && coords != null)
		{
			// A start of 0 means the route was rebuilt from the first maneuver, so the old
			// polyline is removed before the new one is added; otherwise the segments are
			// appended.
			if (currentStart == 0)
			{
				manager.vectormapRemoveRoutePolyline();
			}
			manager.vectormapAddRoutePolyline(segments, coords);
		}

		manager.vectormapSetCurrentManeuver(currentCur);

		// Until updateVisibleTiles has run, no camera is set and nothing is drawn.
		if (tiles != null)
		{

			String[] visibleTiles = new String[tiles.length];

			for (int i = 0; i < tiles.length; i++)
			{
				visibleTiles[i] = tiles[i][0] + "_" + tiles[i][1];
			}
			float[] vectormapLayout;

			if(inManeuverMode)
			{
				vectormapLayout = config.overviewParams.values;
			}
			else
			{
				vectormapLayout = config.standardParams.values;
			}

			double skyboxWidth = 0;
			double skyboxHeight = 0;

			if (perspectiveMode)
			{
				double[] eye = new double[3];
				double[] center = new double[3];
				float[] up = new float[3];
				up[0] = 0f;
				up[1] = 0f;
				up[2] = 1f;

				float[] frustum = new float[3];
				// Metre values from the layout are divided by this radius before use as map
				// coordinates, as for the camera height and sky size below.
				double earthRadius = 6366197.7236758135;
				double[] out = new double[2];

				NavMapRenderer.computeCamera(vectormapLayout, currentCamera, eye, center, up, frustum, earthRadius,
						config.viewWidth, config.viewHeight, out);

				skyboxWidth = out[0];
				skyboxHeight = out[1];

				manager.vectormapSetFrustum(frustum[0], frustum[1], frustum[2], config.viewWidth, config.viewHeight);
				manager.vectormapSetCamera(eye, center, up);
			}
			else
			{
				double earthRadius = 6366197.7236758135;
				double[] eye = new double[3];
				eye[0] = currentCamera[0];
				eye[1] = currentCamera[1];
				eye[2] = config.standardParams.values[Layout2.CAMERA_HEIGHT] / earthRadius;

				double[] center = new double[3];
				center[0] = currentCamera[0];
				center[1] = currentCamera[1];
				center[2] = 0;

				// Heading 0 gives 90 degrees, so the up vector is (0, 1).
				double headingDegrees = (90 - cameraProps.getHeading());

				float[] up = new float[3];
				up[0] = (float) Math.cos(Math.toRadians(headingDegrees));
				up[1] = (float) Math.sin(Math.toRadians(headingDegrees));
				up[2] = 0;

				// right = height * tan(fov/2), and top = 2 * right / aspect; the avatar offset
				// moves the visible band so the avatar sits that many pixels above the bottom.
				float aspect = ((float) config.viewWidth) / config.viewHeight;
				float right = (float) (eye[2] * Math.tan(Math.toRadians(config.standardParams.values[Layout2.HORIZONTAL_FOV] * 0.5)));
				float top = 2 * right / aspect;

				float yoffset = config.standardParams.values[Layout2.AVATAR_TO_MAP_BOTTOM] * top / config.viewHeight;

				// Note that [2] == camera height
				float nearPlane = 1.5707963E-7F;
				manager.vectormapSetOrtho(nearPlane, (float) (eye[2] * 1.2), top - yoffset, -yoffset, -right, right, config.viewWidth, config.viewHeight);
				manager.vectormapSetCamera(eye, center, up);
			}

			manager.vectormapSetAvatarScale(vectormapLayout[Layout2.AVATAR_SCALE]);
			manager.vectormapSetAvatarLocation(currentAvatar);

			if(onRouteClone)
            {
                manager.vectormapClipRoute(clipIndex, currentAvatar);
            }

			manager.vectormapSetSkySize((float) (vectormapLayout[Layout2.HORIZON_DISTANCE] / 6366197.7236758135),
					(float) skyboxWidth, (float) skyboxHeight);

			manager.setIsCarNav(config.ecmEnabled);
			long now = System.nanoTime();
			// Seconds since the last layout update, forced to 1000 after arrival, when a redraw is
			// pending or in maneuver view.
			float dt = (now - thisRenderTime) / 1e9f;
			if (arrivedNow)
				dt = 1000.0f;
			if (redrawDraws || inManeuver)
				dt = 1000.0f;
			manager.vectormapUpdateLayout(visibleTiles, dt, redrawDraws);
			// The redraw flag is cleared and the time recorded before drawing, so a redraw
			// requested during the draw survives to the next frame.
			synchronized (stateLock)
			{
				needsRedraw = false;
				lastRenderTime = now;
			}
			manager.vectormapRender(visibleTiles);

		}
		config.handler.sendMessage(config.handler.obtainMessage(0, 0, 5));
		if (mapLock.tryLock())
		{
			try
			{
				manager.vectormapRefreshTile();
			}
			finally
			{
				mapLock.unlock();
			}
		}
	}

	/**
	 * Recomputes the visible tiles from the standard layout, using the projection that matches the
	 * current mode.
	 */
	void resetCamera()
	{
		if (perspectiveMode)
			updateVisibleTiles(cameraParamsFromArray(config.standardParams.values));
		else
			updateVisibleTiles(orthoCameraParams(config.standardParams.values));
	}

	/**
	 * Marks the route for a rebuild from maneuver 0, which also makes render remove the old
	 * polyline before adding the new one.
	 */
	void expireTrip()
	{
		Logger.info("NBGM", "setTripExpired");
		routeDirty = true;
		synchronized (stateLock)
		{
			this.maneuverEnd = 0;
			this.maneuverStart = 0;
		}
	}

	/**
	 * The next render then does a full layout update with the 1000-second interval.
	 */
	public void requestRedraw()
	{
		synchronized (stateLock)
		{
			needsRedraw = true;
		}
	}
}
