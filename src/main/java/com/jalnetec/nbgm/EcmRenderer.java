/*
 * Drives a native map renderer through NBGMManager's ecm calls for one navigation trip. create
 * starts a background loader thread and its handler. setTrip then stores the frame data and
 * coordinate transform, computes the avatar state and posts the frame's tile IDs to that loader.
 * updateFromPosition and updateFromNavigation replace the avatar state between frames. render
 * draws one frame: it reloads the route spline when the pack array changes, pushes avatar and
 * camera, refreshes and renders tiles, tracks whether the avatar is blocked and reports through
 * mapView's handler. frameData and avatarState cross threads under lock, and tileLock serializes
 * tile refreshes with shutdown.
 */
package com.jalnetec.nbgm;

import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.util.transversemercator.ICoordinateTransform;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class EcmRenderer {
    private static final float TILE_REFRESH_DISTANCE = 60.0F;
    RendererState mapView;
    private ITrip trip;
    private ICoordinateTransform coordinateTransform;
    /**
     * Guards frameData and avatarState, which setTrip and the update methods write and render
     * reads.
     */
    private Object lock = new Object();
    /**
     * The route spline pack array last loaded; compared by reference, so the spline reloads only
     * when the frame data hands over a different array.
     */
    private byte[][] spinePacks;
    /**
     * Avatar state laid out as {x, y, 0, angle, speed} in the trip's projected coordinates.
     */
    private float[] avatarState;
    private MapFrameData frameData;
    NBGMManager manager;
    private HandlerThread loadThread;
    private TileAppendHandler loadHandler;
    private boolean blocked = false;
    /**
     * Shift register of blocked-check results with the newest in bit 0; any set bit marks the
     * avatar blocked, and a result clears only after later checks shift it past bit 31.
     */
    private int blockBits = 0;
    /**
     * Avatar distance from start at the last block check; loadRouteSpline sets it negative so the
     * next frame runs a full set of checks.
     */
    private double lastDistance = 0.0D;

    /**
     * When true, render waits for tileLock to refresh tiles instead of skipping the refresh while
     * the lock is busy.
     */
    private boolean refreshPending = true;
    private static final float BLOCK_CHECK_STEP = 6.0F;
    private static final int MAX_BLOCK_BITS = 28;

    private boolean debugDump = false;
    FileWriter dumpWriter = null;

    /**
     * Set by shutdown; volatile so other threads see the change.
     */
    volatile boolean quitting = false;
    /**
     * Serializes ecmRefreshTile calls in render with shutdown; it is built in create, so render
     * and shutdown need create to have run.
     */
    Lock tileLock;

    /**
     * Setting lastDistance to -168 makes the next render see an advance of currentLength + 168: at
     * currentLength 0 that gives 28 block checks starting at distance 0, and refreshPending forces
     * a blocking tile refresh.
     */
    private void loadRouteSpline(byte[][] spineData) {
        this.lastDistance = -168.0D;
        this.refreshPending = true;
        this.manager.ecmRemoveRouteSpline();
        this.manager.ecmLoadRouteSpline(spineData);
    }

    private static float[] toFloats(double[] v) {
        float[] f = new float[v.length];
        for (int i = 0; i < f.length; ++i) {
            f[i] = ((float) v[i]);
        }
        return f;
    }

    /**
     * Returns the engine's own avatar location after setting it, and render aims the camera from
     * that result rather than from the raw state.
     */
    private float[] updateAvatarLocation(float[] state) {
        this.manager.ecmSetAvatarLocation(state);
        dumpAvatarLocation(state);
        return this.manager.ecmGetAvatarLocation();
    }

    /**
     * Reloads the spline, end flag and maneuver markers only when the pack array differs from the
     * last one; a null pack removes the spline. Returns a copy of the tile IDs with doubled
     * slashes collapsed.
     */
    private String[] prepareTiles(MapFrameData frameData) {
        byte[][] splinePacks = frameData.getSpinePacks();
        if (splinePacks != null) {
            if (this.spinePacks != splinePacks) {
                loadRouteSpline(splinePacks);
                setEndflagLocation();
                addManeuverPositions();
                this.spinePacks = splinePacks;
            }
        } else {
            this.manager.ecmRemoveRouteSpline();
            this.spinePacks = ((byte[][]) null);
        }

        String[] tileIDs = frameData.getTileIDs();


        String[] tiles = new String[tileIDs.length];
        for (int i = 0; i < tileIDs.length; i++) {
            // Non-overlapping left-to-right replacement: "a//b" becomes "a/b", but "a///b" becomes
            // "a//b".
            tiles[i] = tileIDs[i].replaceAll("//", "/");
        }
        return tiles;
    }

    private static double[] toDoubles(float[] v) {
        double[] d = new double[v.length];
        for (int i = 0; i < d.length; ++i) {
            d[i] = (v[i]);
        }
        return d;
    }

    /**
     * computeCamera fills the camera position, focal point, controls and sky levels from the view
     * parameters and avatar state. Only cameraControls[1], cameraControls[2] and skyLevels[0] are
     * read afterwards. A null state leaves the camera unchanged.
     */
    private void updateCamera(float[] state) {
        if (state != null) {
            double[] cameraPosition = new double[3];
            double[] focalPoint = new double[3];
            float[] upVector = {0.0F, 0.0F, 1.0F};
            float[] cameraControls = new float[3];
            float[] params = getViewState();


            double[] skyLevels = new double[2];


            NavMapRenderer.computeCamera(params, toDoubles(state), cameraPosition, focalPoint, upVector, cameraControls, 1.0D, this.mapView.viewWidth, this.mapView.viewHeight, skyLevels);


            double cameraZ = skyLevels[0];
            this.manager.ecmSetFrustum(1.0F, cameraControls[1], cameraControls[2], this.mapView.viewWidth, this.mapView.viewHeight);

            this.manager.ecmSetCamera(toFloats(cameraPosition), toFloats(focalPoint), upVector);

            this.manager.ecmSetAvatarScale(params[Layout2.AVATAR_SCALE]);

            this.manager.ecmSetSkySize(params[Layout2.SKY_SIZE], (float) cameraZ);
        }
    }

    /**
     * Registers projected points for maneuvers from the current one (clamped to 0) up to count -
     * 2, so the last maneuver is never added; with 5 maneuvers and current -1, indices 0 to 3 are
     * added.
     */
    private void addManeuverPositions() {
        if (this.coordinateTransform != null) {
            double[] x = new double[1];
            double[] y = new double[1];
            int currentManeuverIndex = this.trip.getNavigationState().getCurrManeuverNumber();
            if (currentManeuverIndex < 0) {
                currentManeuverIndex = 0;
            }

            for (int i = currentManeuverIndex; i < this.trip.getRouteInfo().getManeuverCount() - 1; ++i) {

                NavManeuver maneuver = this.trip.getRouteInfo().getCollapsedManeuver(i);
                if (maneuver != null) {
                    // forwardTransform takes the y output before the x output, so the point is
                    // built as {x, y, 0}.
                    this.coordinateTransform.forwardTransform(maneuver.getPoint().latitude, maneuver.getPoint().longitude, y, x);
                    float[] pt = {(float) x[0], (float) y[0], 0.0F};
                    this.manager.ecmAddManeuverPosition(i, pt);
                }
            }
        }
    }

    /**
     * Appends the five state values, one per line, to a log under external storage and flushes
     * after each call; any exception is logged and swallowed.
     */
    private void dumpAvatarLocation(float[] state) {
        if (this.debugDump) {
            try {
                String dump_path = Environment.getExternalStorageDirectory().getPath();
                File dir = new File(dump_path + "/mapdump/");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The existing log is deleted only on this renderer's first write; later calls
                // append.
                if (this.dumpWriter == null) {
                    File log = new File(dump_path + "/mapdump/log.gps");
                    if (log.exists())
                        log.delete();
                    log.createNewFile();
                    this.dumpWriter = new FileWriter(log, true);
                }

                String output = state[0] + "\n" +
                        state[1] + "\n" +
                        state[2] + "\n" +
                        state[3] + "\n" +
                        state[4] + "\n";
                this.dumpWriter.append(output);
                this.dumpWriter.flush();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Places the end flag at the projected destination with pt[3] as a heading. Maneuvers are
     * scanned from last to first, and the first whose polyline has at least two segments supplies
     * the heading.
     */
    private void setEndflagLocation() {
        RouteInformation routeInfo = this.trip.getRouteInfo();
        if (routeInfo != null) {
            Place place = routeInfo.getDestination();
            if (place != null) {
                Location location = place.getLocation();
                if (location != null) {
                    double lat = location.getLatitude();
                    double lng = location.getLongitude();
                    double[] x = new double[1];
                    double[] y = new double[1];
                    this.coordinateTransform.forwardTransform(lat, lng, y, x);

                    float[] pt = new float[4];
                    pt[0] = (float) x[0];
                    pt[1] = (float) y[0];
                    pt[2] = 0.0F;

                    // The flag takes the heading of the last usable segment of the route.
                    for (int i = this.trip.getRouteInfo().getManeuverCount() - 1; i >= 0; --i) {
                        NavManeuver maneuver = TripUtils.getManeuver(this.trip, i);
                        if (maneuver != null) {

                            DataPolyLine polyline = maneuver.getDataPolyLine();
                            // Index numSegments - 2 reads the next-to-last segment; maneuvers with
                            // fewer than two segments are passed over, and if none qualifies pt[3]
                            // stays 0.
                            int step = polyline.getNumSegments() - 2;
                            if (step >= 0) {

                                double[] heading = new double[1];
                                if (polyline.get(step, null, null, null, heading)) {
                                    // Same 90 - heading conversion as the avatar angle, but not
                                    // wrapped into [0, 360).
                                    heading[0] = 90.0D - heading[0];
                                    pt[3] = (float) heading[0];
                                    break;
                                }
                            }
                        }
                    }
                    this.manager.ecmSetEndflagLocation(pt);
                }
            }
        }
    }

    private float[] getViewState() {
        return this.mapView.enhancedParams.values;
    }

    void initEngine() {
        this.manager.ecmInit();
    }

    /**
     * Does nothing until setTrip has supplied a coordinate transform.
     */
    void updateFromPosition(IUpdatePosition uPosition) {
        if ((uPosition != null) && (this.coordinateTransform != null)) {
            double lat = uPosition.getLat();
            double lng = uPosition.getLon();

            double heading = uPosition.getHeading();
            double[] x = new double[1];
            double[] y = new double[1];
            double speed = uPosition.getSpeed();
            // Convert the compass heading to an angle in [0, 360).
            double angle = 90.0D - heading;
            // Wraps the angle into [0, 360): heading 135 gives -45, which becomes 315.
            while ((angle < 0.0D) || (angle >= 360.0D)) {
                if (angle < 0.0D) {
                    angle += 360.0D;
                } else if (angle >= 360.0D) {
                    angle -= 360.0D;
                }
            }
            this.coordinateTransform.forwardTransform(lat, lng, y, x);

            float[] state = {(float) x[0], (float) y[0], 0.0F, (float) angle, (float) speed};
            synchronized (this.lock) {
                this.avatarState = state;
            }
        }
    }

    /**
     * Requires create first, since loadHandler is built there. The frame's tile IDs go to the
     * loader as message 0 with the array as its object.
     */
    void setTrip(ITrip trip, IUpdatePosition position) {
        this.trip = trip;
        if (trip != null) {
            NavigationState state = trip.getNavigationState();
            if (state != null) {
                MapFrameData frameData = state.getMapFrameData();
                if (frameData != null) {
                    synchronized (this.lock) {
                        this.frameData = frameData;
                    }
                    // Must precede the update calls: updateFromPosition skips without it and
                    // updateFromNavigation uses it unchecked.
                    this.coordinateTransform = frameData.getCoordinateTransform();
                    if (position == null) {
                        updateFromNavigation(state);
                    } else {
                        updateFromPosition(position);
                    }
                    String[] tiles = frameData.getTileIDs();
                    if (this.loadHandler.getLooper().getThread().isAlive()) {
                        this.loadHandler.sendMessage(this.loadHandler.obtainMessage(0, tiles));
                    } else {
                        Logger.e("NBGM", "ECM: mLoadTileHandle's thread has died.");
                    }
                }
            }
        }
    }

    /**
     * Builds avatar state from the adjusted route position and segment heading; it needs
     * coordinateTransform to be set already.
     */
    void updateFromNavigation(NavigationState navigationState) {
        double[] x = new double[1];
        double[] y = new double[1];
        x[0] = 0;
        y[0] = 0;
        double heading = 90.0D - navigationState.getCurrRoutePos().getSegmentHeading();
        while ((heading < 0.0D) || (heading >= 360.0D)) {
            if (heading < 0.0D) {
                heading += 360.0D;
            } else if (heading >= 360.0D) {
                heading -= 360.0D;
            }
        }
        double speed = navigationState.getSpeed();
        double lat = navigationState.getAdjustedLatitude();
        double lng = navigationState.getAdjustedLongitude();
        this.coordinateTransform.forwardTransform(lat, lng, y, x);

        float[] state = {(float) x[0], (float) y[0], 0.0F, (float) heading, (float) speed};
        synchronized (this.lock) {
            this.avatarState = state;
        }
    }

    /**
     * Starts the background loader thread before creating the engine; loadHandler and tileLock
     * exist only after this call.
     */
    void create(RendererState mapView, NBGMManager manager, String style, boolean isDumping) {
        this.manager = manager;
        this.mapView = mapView;
        this.debugDump = isDumping;

        this.loadThread = new HandlerThread("LoadEcmTile", Process.THREAD_PRIORITY_BACKGROUND);
        this.loadThread.start();
        Looper looper = this.loadThread.getLooper();
        this.loadHandler = new TileAppendHandler(this, looper);
        this.tileLock = new ReentrantLock();

        this.manager.ecmCreate(style);
    }


    /**
     * Holding tileLock ensures no tile refresh in render is running while the loader thread's
     * looper is told to quit.
     */
    void shutdown() {
        this.tileLock.lock();
        try {
            this.quitting = true;
            this.loadThread.quit();

        } finally {
            this.tileLock.unlock();
        }
    }

    /**
     * Draws nothing unless trip, route info, navigation state and frame data are all present.
     */
    void render() {
        if (this.trip != null) {
            RouteInformation routeInfo = this.trip.getRouteInfo();
            if (routeInfo != null) {
                NavigationState state = this.trip.getNavigationState();
                if (state != null) {
                    MapFrameData ecmFrameData;
                    synchronized (this.lock) {
                        ecmFrameData = this.frameData;
                    }

                    if (ecmFrameData != null) {

                        // Frame type 1 selects one RGBA background and every other type selects
                        // the second.
                        if (ecmFrameData.getFrameType() == 1) {
                            this.manager.ecmSetBackgroundColor(148, 146, 148, 255);
                        } else {
                            this.manager.ecmSetBackgroundColor(67, 114, 6, 255);
                        }

                        String[] tileIDs = prepareTiles(ecmFrameData);
                        float[] position;
                        synchronized (this.lock) {
                            position = this.avatarState;
                        }


                        position = updateAvatarLocation(position);


                        updateCamera(position);
                        double currentLength = this.manager.ecmGetAvatarDistanceFromStart();
                        // If the avatar moved back, the baseline follows it: lastDistance 500 with
                        // currentLength 480 resets the baseline to 480.
                        if (this.lastDistance > currentLength) {
                            this.lastDistance = currentLength;
                        }
                        // The baseline moves after every advance of at least 6 units, so this
                        // triggers only on a jump of more than 60 between checks, e.g. 100 to 161.
                        if (currentLength - this.lastDistance > 60.0D) {
                            this.refreshPending = true;
                        }
                        if (this.refreshPending) {

                            this.refreshPending = false;
                            this.tileLock.lock();
                            try {
                                this.manager.ecmRefreshTile();

                            } finally {
                                this.tileLock.unlock();
                            }
                        } else if (this.tileLock.tryLock()) {
                            try {
                                this.manager.ecmRefreshTile();
                            } finally {
                                this.tileLock.unlock();
                            }
                        }
                        int[] maneuverIndex = new int[1];

                        // findManeuver writes the engine's maneuver index into maneuverIndex,
                        // which is applied only when a maneuver is found.
                        NavManeuver maneuver = TripUtils.findManeuver(this.trip.getRouteInfo(), state.getCurrManeuverNumber(), maneuverIndex);

                        if (maneuver != null) {

                            this.manager.ecmSetCurrentManeuver(maneuverIndex[0]);
                        }
                        this.manager.setNightMode(this.mapView.dayNightTheme);
                        this.manager.setIsCarNav(this.mapView.ecmEnabled);


                        if (tileIDs != null) {

                            this.manager.ecmRender(tileIDs);
                        }


                        // A second, non-blocking refresh after drawing.
                        if (this.tileLock.tryLock()) {
                            try {
                                this.manager.ecmRefreshTile();
                            } finally {
                                this.tileLock.unlock();
                            }
                        }

                        // Checks cover the span just travelled, ending near distance 168: an
                        // advance of 12 gives start 156 and two checks, at 156 and 162.
                        double startDistance = 168.0D - (currentLength - this.lastDistance);
                        if (startDistance < 0.0D) {
                            startDistance = 0.0D;
                        }

                        // Each bit of blockBits records whether the avatar was blocked at one check step.
                        int checkCount = (int) ((currentLength - this.lastDistance) / BLOCK_CHECK_STEP);
                        // Caps the checks at 28 and shifts out the skipped steps: an advance of
                        // 180 gives 30 steps, so blockBits shifts by 2, then 28 checks follow.
                        if (checkCount > MAX_BLOCK_BITS) {

                            this.blockBits <<= checkCount - MAX_BLOCK_BITS;
                            checkCount = MAX_BLOCK_BITS;
                        }
                        for (int i = 0; i < checkCount; ++i) {
                            this.blockBits <<= 1;
                            if (this.manager.ecmIsAvatarBlocked(tileIDs, tileIDs.length, (float) startDistance + i * BLOCK_CHECK_STEP, this.mapView.currentParams.values[Layout2.AVATAR_HEIGHT])) {
                                this.blockBits |= 1;
                            }
                        }
                        // The baseline moves only once at least one check ran, so advances under 6
                        // units accumulate across frames.
                        if (checkCount > 0) {
                            this.lastDistance = currentLength;
                        }
                        this.blocked = (this.blockBits != 0);
                        if (this.blocked) {
                            // Reports arg2 0 when blocked and 1 when clear, then always sends arg2
                            // 3 afterwards.
                            this.mapView.handler.sendMessage(this.mapView.handler.obtainMessage(0, 0, 0));
                        } else {

                            this.mapView.handler.sendMessage(this.mapView.handler.obtainMessage(0, 0, 1));
                        }

                        this.mapView.handler.sendMessage(this.mapView.handler.obtainMessage(0, 0, 3));
                    }
                }
            }
        }
    }
}
