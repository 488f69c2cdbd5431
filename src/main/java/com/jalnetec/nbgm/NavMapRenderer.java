/*
 * Drives a navigation map view through one of two renderers, a vector map assistant (standard
 * mode) or an ECM renderer (enhanced mode), both built on the shared NBGMManager instance and
 * sharing one RendererState. initialize must run first: it creates that state, loads camera
 * defaults and theme, creates the engine and both renderers, and pushes layer draw orders.
 * Position and trip updates go to whichever renderer matches the current mode, while mode setters
 * only change navMode and a dirty flag under the object lock. refresh reads and clears that flag,
 * re-initializes the chosen engine after a change and renders; destroy detaches everything under
 * the lock before tearing down.
 */
package com.jalnetec.nbgm;

import android.content.Context;

import com.jalnetec.app.atlasbook.config.MapEntry;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.tile.unifiedmap.LayerRenderingInformation;
import com.jalnetec.nb.tile.unifiedmap.UnifiedmapDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class NavMapRenderer {
    static final String LAYER_DVR = "DVR";
    static final String LAYER_DVA = "DVA";
    static final String LAYER_B3D = "B3D";
    static final String LAYER_LM3D = "LM3D";
    private VectorMapAssistant standardRenderer;
    private EcmRenderer enhancedRenderer;
    private NBGMManager nbgmManager;
    private RendererState rendererState;

    /**
     * Computes the camera eye and target points, the perspective (near plane, far plane, field of view)
     * and the clip distance and horizon line from the view parameters, the avatar position and the view size.
     */
    static void computeCamera(float[] params, double[] position, double[] eye, double[] target, float[] unusedParams, float[] perspective, double scale, int width, int height, double[] viewInfo) {
        // Each distance parameter is divided by scale, so scale 2 halves height, back-off and
        // look-ahead. The example below uses the standard defaults (100, 90, 1200, 45, 70), scale
        // 1 and a 480x800 view.
        double cameraHeight = (double)params[Layout2.CAMERA_HEIGHT] / scale;
        double cameraDistance = (double)params[Layout2.CAMERA_DISTANCE] / scale;
        double lookAhead = (double)params[Layout2.LOOK_AHEAD] / scale;
        // FIELD_OF_VIEW acts as the horizontal angle and is turned into a vertical half angle:
        // tan(22.5°)=0.414 times 800/480 gives 0.690, so halfFov is about 34.6°.
        double halfFov = Math.atan(Math.tan(Math.toRadians((double)params[Layout2.FIELD_OF_VIEW] / 2.0D)) * (double)height / (double)width);
        // Eye-to-image-plane distance in pixels: 400/0.690 ≈ 580.
        double focalLength = (double)height / 2.0D / Math.tan(halfFov);
        // Angle from the view center to the row AVATAR_OFFSET pixels in from the edge:
        // atan((400-70)/580) ≈ 29.6°.
        double avatarAngle = Math.atan(((double)height / 2.0D - (double)params[Layout2.AVATAR_OFFSET]) / focalLength);
        // Tilt of the view axis from straight down: atan(90/100) ≈ 42.0° plus 29.6° gives about
        // 71.6°.
        double pitch = Math.atan(cameraDistance / cameraHeight) + avatarAngle;
        // Ground distance from below the eye to where the view axis meets the ground:
        // tan(71.6°)·100 ≈ 300.6.
        double groundOffset = Math.abs(Math.tan(pitch) * cameraHeight);
        // Far plane with a 10% margin: 1.1·(300.6+1200+100) ≈ 1761.
        double farPlane = 1.1D * (Math.tan(pitch) * cameraHeight + lookAhead + cameraHeight);
        double forward = lookAhead + Math.tan(pitch) * cameraHeight;
        double angle = pitch + halfFov;
        double clipDistance;
        // pitch+halfFov is the top edge ray; past 90° it points above horizontal and never meets
        // the ground, so a different formula is used: 106.2° gives tan(73.8°)·100 ≈ 344, then
        // 100/344·(1500.6+344) ≈ 536.
        if(angle > Math.PI / 2D) {
            clipDistance = Math.tan(Math.PI - angle) * cameraHeight;
            clipDistance = cameraHeight / clipDistance * (forward + clipDistance);
        } else {
            clipDistance = Math.tan(angle) * cameraHeight;
            clipDistance = (clipDistance - forward) * cameraHeight / clipDistance;
        }

        // The second formula goes negative when the top ray meets the ground nearer than forward;
        // that is clamped to zero before the floor below.
        if(clipDistance < 0.0D) {
            clipDistance = 0.0D;
        }

        // Floor of 0.25·(height+forward)·tan(FOV/2): 1600.6·0.414·0.25 ≈ 166, so the example keeps
        // 536; the trailing factor is 1.
        double minClipDistance = (cameraHeight + forward) * Math.tan(Math.toRadians((double)params[Layout2.FIELD_OF_VIEW] / 2.0D)) * 0.25D * (double)1.0F;
        if(clipDistance < minClipDistance) {
            clipDistance = minClipDistance;
        }

        // Final 20% margin: 536 becomes about 643.
        clipDistance *= 1.2D;
        // Near plane is 5 units over scale; perspective[2] is the full vertical field of view in
        // degrees, about 69° in the example.
        perspective[0] = (float)(5.0D / scale);
        perspective[1] = (float)farPlane;
        perspective[2] = (float)(Math.toDegrees(halfFov) * 2.0D);
        // Target distance ahead of the avatar, 300.6-90 ≈ 210.6, while the eye sits 90 behind it;
        // both follow the heading in degrees held in position[3].
        groundOffset -= cameraDistance;
        eye[0] = position[0] - Math.cos(Math.toRadians(position[3])) * cameraDistance;
        eye[1] = position[1] - cameraDistance * Math.sin(Math.toRadians(position[3]));
        eye[2] = position[2] + cameraHeight;
        target[0] = position[0] + Math.cos(Math.toRadians(position[3])) * groundOffset;
        target[1] = position[1] + groundOffset * Math.sin(Math.toRadians(position[3]));
        target[2] = position[2];
        // Angle between the view axis and the ground point forward units out from below the eye,
        // turned into a screen row: atan(1500.6/100) ≈ 86.2°, so -14.6° gives 400+tan(-14.6°)·580
        // ≈ 249.
        angle = pitch - Math.atan(forward / cameraHeight);
        double horizonY = height * (double)0.5F + Math.tan(angle) * focalLength;
        viewInfo[0] = clipDistance;
        viewInfo[1] = horizonY;
    }

    /**
     * Defaults for the three camera sets computeCamera reads by Layout2 index: the enhanced set
     * sits lower and closer with a wider view, the overview set higher with a larger avatar
     * offset; currentParams is left untouched here.
     */
    private void initDefaultParams() {
        this.rendererState.standardParams.values[Layout2.CAMERA_HEIGHT] = 100.0F;
        this.rendererState.standardParams.values[Layout2.CAMERA_DISTANCE] = 90.0F;
        this.rendererState.standardParams.values[Layout2.LOOK_AHEAD] = 1200.0F;
        this.rendererState.standardParams.values[Layout2.FIELD_OF_VIEW] = 45.0F;
        this.rendererState.standardParams.values[Layout2.AVATAR_OFFSET] = 70.0F;
        this.rendererState.enhancedParams.values[Layout2.CAMERA_HEIGHT] = 20.0F;
        this.rendererState.enhancedParams.values[Layout2.CAMERA_DISTANCE] = 25.0F;
        this.rendererState.enhancedParams.values[Layout2.LOOK_AHEAD] = 750.0F;
        this.rendererState.enhancedParams.values[Layout2.FIELD_OF_VIEW] = 55.0F;
        this.rendererState.enhancedParams.values[Layout2.AVATAR_OFFSET] = 70.0F;
        this.rendererState.overviewParams.values[Layout2.CAMERA_HEIGHT] = 150.0F;
        this.rendererState.overviewParams.values[Layout2.CAMERA_DISTANCE] = 140.0F;
        this.rendererState.overviewParams.values[Layout2.LOOK_AHEAD] = 700.0F;
        this.rendererState.overviewParams.values[Layout2.FIELD_OF_VIEW] = 45.0F;
        this.rendererState.overviewParams.values[Layout2.AVATAR_OFFSET] = 240.0F;
    }

    /**
     * Sends the engine two lists of layer type codes, one for base geometry and one for labels,
     * built from the data manager's per-layer table. Layers absent from the table are left out; a
     * null table only logs and sets no order.
     */
    private void setLayerDrawOrders() {
        Hashtable renderingInfo = this.rendererState.dataManager.getLayerRenderingInformation();
        if(renderingInfo == null) {
            Logger.info("NBGM", "LayerManager.getLayerRenderingInformation returns null!");
        } else {
            String[] layerNames = new String[]{"DVR", "DVA", "B3D", "LM3D"};
            List baseOrders = new ArrayList();
            List labelOrders = new ArrayList();

            LayerRenderingInformation layerInfo;
            for(int index = 0; index < layerNames.length; ++index) {
                String layerName = layerNames[index];
                layerInfo = (LayerRenderingInformation)renderingInfo.get(layerName);
                if(layerInfo != null) {
                    // Each present layer adds one entry to both lists, so they always have equal
                    // length, which is why labelTypes can be sized from baseOrders.
                    baseOrders.add(new LayerDrawOrder(this, layerName, layerInfo.getBaseDrawOrder()));
                    labelOrders.add(new LayerDrawOrder(this, layerName, layerInfo.getLabelDrawOrder()));
                }
            }

            // Separate comparator classes sort the two lists, so base and label order can differ
            // for the same layers.
            Collections.sort(baseOrders, new PolygonOrderComparator2(this));
            Collections.sort(labelOrders, new PolygonOrderComparator(this));
            int[] baseTypes = new int[baseOrders.size()];
            int[] labelTypes = new int[baseOrders.size()];

            for(int index = 0; index < baseOrders.size(); ++index) {
                baseTypes[index] = ((LayerDrawOrder)baseOrders.get(index)).layerType;
                labelTypes[index] = ((LayerDrawOrder)labelOrders.get(index)).layerType;
                Logger.info("NBGM", "Set draw order: " + index + "= base:" + baseTypes[index] + " label:" + labelTypes[index]);
            }

            // With only DVR and B3D present, for example, each array holds two codes drawn from 1
            // and 3.
            this.nbgmManager.vectormapSetBaseDrawOrder(baseTypes);
            this.nbgmManager.vectormapSetLabelDrawOrder(labelTypes);
        }
    }

    /**
     * Re-read on every refresh; true when the device monitor reports night mode.
     */
    private void loadTheme() {
        this.rendererState.dayNightTheme = UiEngine.getInstance().getDeviceMonitorEngine().isNightMode();
    }

    public void setDpi(float dpi) {
        this.rendererState.dpi = dpi;
        this.nbgmManager.setDpi(dpi);
    }

    /**
     * Codes 1 and 3 map to startup and arrival; 2 and any other value map to on-route.
     */
    public void setNavState(int state) {
        switch(state) {
        case 1:
            this.rendererState.navState = NavState.NAV_STATE_STARTUP;
            break;
        case 2:
        default:
            this.rendererState.navState = NavState.NAV_STATE_ONROUTE;
            break;
        case 3:
            this.rendererState.navState = NavState.NAV_STATE_ARRIVAL;
        }

    }

    /**
     * Only the standard camera is reset, and only in standard mode. refresh renders nothing while
     * either dimension is zero, so a real size must be set before frames appear.
     */
    public void setViewSize(int width, int height) {
        this.rendererState.viewWidth = width;
        this.rendererState.viewHeight = height;
        if(this.standardRenderer != null && this.isStandardMode()) {
            this.standardRenderer.resetCamera();
            this.standardRenderer.requestRedraw();
        }

    }

    /**
     * Order matters: the state must exist before theme and defaults are written into it, the
     * engine before the renderers that take it, and the data manager before setLayerDrawOrders
     * reads it. Setters that touch rendererState throw NullPointerException if called before this.
     */
    public void initialize(Context context, String resourcePath, String ecmPath, UnifiedmapDataManager dataManager, NbgmHandler handler) {
        this.rendererState = new RendererState(context);
        this.loadTheme();
        this.initDefaultParams();
        this.rendererState.dataManager = dataManager;
        this.rendererState.handler = handler;
        this.nbgmManager = NBGMManager.getInstance();
        // rendererState is new here, so ecmEnabled is still true; a later setEcmEnabled changes
        // only the state field.
        this.nbgmManager.create(resourcePath, this.rendererState.dayNightTheme, this.rendererState.ecmEnabled, true, 52);
        this.standardRenderer = new VectorMapAssistant(resourcePath);
        this.standardRenderer.create(this.rendererState, this.nbgmManager);
        this.setLayerDrawOrders();
        this.enhancedRenderer = new EcmRenderer();
        this.enhancedRenderer.create(this.rendererState, this.nbgmManager, ecmPath, AppSettings.getInstance(context).isEcmGpsLogOn());
    }

    /**
     * Both engines get fixed defaults first; a non-null entry with light mode 0 then replaces only
     * the ECM light.
     */
    public void setEnvLight(MapEntry light) {
        this.nbgmManager.ecmSetEnvLight(210, 210, 210, 255);
        this.nbgmManager.vectormapSetEnvLight(188, 188, 188, 255);
        if(light != null && light.getLightMode() == 0) {
            this.nbgmManager.ecmSetEnvLight(light.getRed(), light.getGreen(), light.getBlue(), light.getAlpha());
        }

    }

    /**
     * Ignored before initialize and after destroy; in NAV_MODE_NONE neither renderer is updated.
     */
    public void updatePosition(IUpdatePosition position) {
        if(this.standardRenderer != null && this.enhancedRenderer != null) {
            if(this.isStandardMode()) {
                this.standardRenderer.updateFromPosition(position);
            } else if(this.isEnhancedMode()) {
                this.enhancedRenderer.updateFromPosition(position);
            }
        }

    }

    /**
     * Drops the standard renderer's trip when there is no trip or state or the route is being
     * recalculated, and suppresses 3D outside the ECM show region. It does not check
     * standardRenderer for null; its caller does.
     */
    void handleTrip(ITrip trip) {
        if(trip == null) {
            this.standardRenderer.expireTrip();
        } else {
            NavigationState navigationState = trip.getNavigationState();
            if(navigationState == null) {
                this.standardRenderer.expireTrip();
            } else {
                if(navigationState.isRecalcRoute()) {
                    this.standardRenderer.expireTrip();
                }

                this.standardRenderer.setSuppress3D(!navigationState.isWithinECMShowRegion());
            }
        }

    }

    public void updateTripState(ITrip trip, int maneuverIndex) {
        if(this.standardRenderer != null && this.isStandardMode()) {
            this.standardRenderer.updateCurrentManeuver(trip, maneuverIndex);
        }

    }

    /**
     * handleTrip runs in both modes, so trip expiry and 3D suppression follow the trip even while
     * the enhanced renderer is active.
     */
    public void updateTripPosition(ITrip trip, IUpdatePosition position) {
        if(this.standardRenderer != null && this.enhancedRenderer != null) {
            this.handleTrip(trip);
            if(this.isStandardMode()) {
                this.standardRenderer.updateFrame(trip, position);
            } else if(this.isEnhancedMode()) {
                this.enhancedRenderer.setTrip(trip, position);
            }
        }

    }

    public void setTiles(Vector tiles) {
        if(this.standardRenderer != null) {
            this.standardRenderer.updateExcludeRects(tiles);
        }

    }

    public void setEcmEnabled(boolean enabled) {
        this.rendererState.ecmEnabled = enabled;
    }

    /**
     * params must be no longer than the stored array; a shorter one changes only the leading
     * values, and an empty one leaves paramsDirty unchanged.
     */
    public void setStandardParams(float[] params) {
        for(int index = 0; index < params.length; ++index) {
            this.rendererState.standardParams.values[index] = params[index];
            this.rendererState.paramsDirty = true;
        }

    }

    /**
     * Returns the stored array itself, so writes through it change the parameters without setting
     * paramsDirty.
     */
    public float[] getStandardParams() {
        return this.rendererState.standardParams.values;
    }

    public void setZoom(float value) {
        if(this.standardRenderer != null && this.isStandardMode()) {
            this.standardRenderer.setFallbackHeading(value);
        }

    }

    public void updateEnhancedTrip(ITrip trip, IUpdatePosition position) {
        if(this.enhancedRenderer != null) {
            this.enhancedRenderer.setTrip(trip, position);
        }

    }

    public void setDayNight(boolean enabled) {
        if(this.standardRenderer != null) {
            this.standardRenderer.setPerspectiveMode(enabled);
        }
    }

    public void setEnhancedParams(float[] params) {
        for(int index = 0; index < params.length; ++index) {
            this.rendererState.enhancedParams.values[index] = params[index];
            this.rendererState.paramsDirty = true;
        }

    }

    public float[] getEnhancedParams() {
        return this.rendererState.enhancedParams.values;
    }

    public void updateRouteTrip(ITrip trip, IUpdatePosition position) {
        if(this.standardRenderer != null) {
            this.standardRenderer.enterRouteView(trip, position);
        }

    }

    /**
     * Unlike the other three parameter setters, this does not set paramsDirty.
     */
    public void setCurrentParams(float[] params) {
        for(int index = 0; index < params.length; ++index) {
            this.rendererState.currentParams.values[index] = params[index];
        }

    }

    public float[] getCurrentParams() {
        return this.rendererState.currentParams.values;
    }

    public void setOverviewParams(float[] params) {
        for(int index = 0; index < params.length; ++index) {
            this.rendererState.overviewParams.values[index] = params[index];
            this.rendererState.paramsDirty = true;
        }

    }

    public float[] getOverviewParams() {
        return this.rendererState.overviewParams.values;
    }

    public void setEnhancedMode() {
        // Locks this renderer, a fixed object, so the lock stays the same when navMode is
        // reassigned.
        synchronized(this) {
            // modeDirty is set only on an actual change, so repeated calls don't make refresh
            // re-initialize the engine.
            if(this.rendererState.navMode != NavMode.NAV_MODE_ENHANCED) {
                this.rendererState.navMode = NavMode.NAV_MODE_ENHANCED;
                this.rendererState.modeDirty = true;
            }

        }
    }

    public void setStandardMode() {
        synchronized(this) {
            if(this.rendererState.navMode != NavMode.NAV_MODE_STANDARD) {
                this.rendererState.navMode = NavMode.NAV_MODE_STANDARD;
                this.rendererState.modeDirty = true;
            }

        }
    }

    public boolean isStandardMode() {
        synchronized(this) {
            return this.rendererState.navMode == NavMode.NAV_MODE_STANDARD;
        }
    }

    public boolean isEnhancedMode() {
        synchronized(this) {
            return this.rendererState.navMode == NavMode.NAV_MODE_ENHANCED;
        }
    }

    public void onPause() {
        if(this.standardRenderer != null) {
            this.standardRenderer.expireTrip();
        }
    }

    public void refresh() {
        if(this.rendererState.viewWidth != 0 && this.rendererState.viewHeight != 0) {
            NavMode mode;
            boolean modeChanged;
            // Mode and dirty flag are read and the flag cleared in one locked step, so a change
            // made while rendering stays pending for the next call; rendering itself runs outside
            // the lock.
            synchronized(this) {
                mode = this.rendererState.navMode;
                modeChanged = this.rendererState.modeDirty;
                this.rendererState.modeDirty = false;
            }

            this.loadTheme();
            if(mode == NavMode.NAV_MODE_STANDARD) {
                if(modeChanged) {
                    this.standardRenderer.initVectormap();
                }

                this.standardRenderer.render();
            } else if(mode == NavMode.NAV_MODE_ENHANCED) {
                if(modeChanged) {
                    this.enhancedRenderer.initEngine();
                }

                this.enhancedRenderer.render();
            }
        }
    }

    /**
     * Fields are nulled under the lock so null-checking methods stop dispatching; teardown runs
     * afterward outside the lock, with the engine manager destroyed after both renderers that use
     * it.
     */
    public void destroy() {
        VectorMapAssistant standard = this.standardRenderer;
        EcmRenderer enhanced = this.enhancedRenderer;
        NBGMManager manager = this.nbgmManager;
        synchronized(this) {
            this.standardRenderer = null;
            this.enhancedRenderer = null;
            this.nbgmManager = null;
        }

        if(standard != null) {
            standard.destroy();
        }

        if(enhanced != null) {
            enhanced.shutdown();
        }

        if(manager != null) {
            manager.destroy();
        }

    }
}
