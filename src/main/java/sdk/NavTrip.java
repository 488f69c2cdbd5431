/*
 * Holds everything one navigation trip needs: its route parameters, preferences, route and
 * guidance data, and state objects for navigation, camera, traffic, announcements, map and audio
 * instructions. The constructor builds the route information first, then creates each state object
 * with this trip, then passes the destination and route options to the route manager. Getters and
 * setters expose the parts; destroy resets the route and traffic information, releases the route
 * manager and clears most references, after which those getters return null.
 */
package sdk;

import com.jalnetec.nb.data.IConfigData;
import com.jalnetec.nb.data.UpdatedPositionInformation;
import com.jalnetec.nb.navigation.AnnouncementState;
import com.jalnetec.nb.navigation.CameraInformation;
import com.jalnetec.nb.navigation.CameraState;
import com.jalnetec.nb.navigation.GuidanceInformation;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.MapState;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.nb.navigation.TrafficInformation;
import com.jalnetec.nb.navigation.TrafficState;
import com.jalnetec.nb.navigation.VectorMapInformation;
import com.jalnetec.nb.search.poi.POISearchInformation;

public class NavTrip implements ITrip {
    private NavigationStateImpl navigationState;
    private CameraState cameraState;
    private TrafficState trafficState;
    private AnnouncementState announceState;
    private Preferences preferences;
    private RouteParameters routeParameters;
    private RouteInformation routeInfo;
    /**
     * Null when the trip was built from configuration data.
     */
    private GuidanceInformation guidanceInfo;
    /**
     * Null when the trip was built from guidance information.
     */
    private IConfigData[] configData;
    private CameraInformation cameraInfo;
    UpdatedPositionInformation updatedPosition;
    private VectorMapInformation vectorMapInfo;
    private POISearchInformation poisOnRoute;
    private RouteTrafficInformation trafficInfo;
    private MapState mapState;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean partialRoute;
    private boolean staticTrip;
    /**
     * Created as an AudioInstructionState2, which destroy relies on when it casts this field back
     * to release it.
     */
    private NavigationState2 routeManager;
    private boolean destroyed;

    /**
     * Builds the trip from guidance information, leaving configData null.
     */
    protected NavTrip(RouteParameters routeParams, Preferences preferences,
            GuidanceInformation guidanceInfo) {
        this(routeParams, preferences, guidanceInfo, null);
    }

    /**
     * The two protected constructors pass null for one of guidanceInfo and configData; when
     * configData is present it wins. routeParams must not be null, since its destination and route
     * options are read below.
     */
    private NavTrip(RouteParameters routeParams, Preferences preferences, GuidanceInformation guidanceInfo,
            IConfigData[] configData) {
        this.routeParameters = routeParams;
        this.preferences = preferences;
        this.guidanceInfo = guidanceInfo;
        this.configData = configData;

        // populate the routeInfo, parse them
        if (configData != null)
            routeInfo = new NavRouteInfo(this, configData);
        else
            routeInfo = new NavRouteInfo(this, guidanceInfo);

        // package the dependent objects
        cameraInfo = new CameraInformation(this);
        // Kept under its own type so destroy can call reset on it; getTrafficInfo hands it out as
        // TrafficInformation.
        trafficInfo = new RouteTrafficInformation(this);
        cameraState = new CameraState(this);
        navigationState = new NavigationStateImpl(this);
        trafficState = new TrafficState(this);
        announceState = new AnnouncementState(this);
        mapState = new MapState(this);
        routeManager = new AudioInstructionState2(this);

        // setup the route manager
        this.routeManager.setPlace(routeParams.getDestination());
        // The route manager is configured only after every state object exists, with options taken
        // from the same parameters as the destination.
        this.routeManager.setRouteOptions(routeParams.getRouteOptions());

        // Starts with an empty position record; setUpdatedPositionInformation replaces it.
        updatedPosition = new UpdatedPositionInformation();
    }

    protected NavTrip(RouteParameters routeParams, Preferences preferences,
            IConfigData[] configData) {
        this(routeParams, preferences, null, configData);
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public void setUpdatedPositionInformation(UpdatedPositionInformation updatedPosition) {
        this.updatedPosition = updatedPosition;
    }

    public void setAnnounceState(AnnouncementState announceState) {
        this.announceState = announceState;
    }

    public void setCameraInfo(CameraInformation cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setCameraState(CameraState cameraState) {
        this.cameraState = cameraState;
    }

    public void setMapState(MapState mapState) {
        this.mapState = mapState;
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Replacing the route information does not reset the old one, and destroy later casts the new
     * value to NavRouteInfo.
     */
    public void setRouteInfo(RouteInformation routeInfo) {
        this.routeInfo = routeInfo;
    }

    public void setRouteParameters(RouteParameters routeParameters) {
        this.routeParameters = routeParameters;
    }

    public void setTrafficState(TrafficState trafficState) {
        this.trafficState = trafficState;
    }

    public void setVectorMapInfo(VectorMapInformation vectorMapInfo) {
        this.vectorMapInfo = vectorMapInfo;
    }

    public void setPOIsOnRoute(POISearchInformation poisOnRoute) {
        this.poisOnRoute = poisOnRoute;
    }

    public void setTrafficInfo(RouteTrafficInformation trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public void setNavigationState(NavigationStateImpl navigationState) {
        this.navigationState = navigationState;
    }

    /**
     * Any replacement must also be an AudioInstructionState2, because destroy casts to that type.
     */
    public void setRouteManager(NavigationState2 routeManager) {
        this.routeManager = routeManager;
    }

    public void setPartialRoute(boolean isPartial) {
        partialRoute = isPartial;
    }

    public NavigationState2 getRouteManager() {
        return this.routeManager;
    }

    public MapState getMapState() {
        return mapState;
    }

    public boolean isStaticTrip() {
        return staticTrip;
    }

    /**
     * Marks the trip destroyed and resets route and traffic information before dropping them.
     * announceState, mapState, poisOnRoute, updatedPosition, guidanceInfo and configData are not
     * cleared. A second call finds the reset fields already null and only clears references again.
     */
    @Override
    public void destroy() {
        destroyed = true;
        cameraInfo = null;
        if (routeInfo != null) {
            ((NavRouteInfo) routeInfo).reset();
            routeInfo = null;
        }
        if (trafficInfo != null) {
            (trafficInfo).reset();
            trafficInfo = null;
        }
        vectorMapInfo = null;
        cameraInfo = null;
        cameraState = null;
        if (routeManager != null) {
            ((AudioInstructionState2) routeManager).release();
            routeManager = null;
        }
        navigationState = null;
        preferences = null;
        routeInfo = null;
        routeParameters = null;
        trafficState = null;
    }

    @Override
    public AnnouncementState getAnnounceState() {
        return announceState;
    }

    @Override
    public CameraInformation getCameraInfo() {
        return cameraInfo;
    }

    @Override
    public CameraState getCameraState() {
        return cameraState;
    }

    @Override
    public NavigationState getNavigationState() {
        return navigationState;
    }

    @Override
    public POISearchInformation getPOIsOnRoute() {
        return poisOnRoute;
    }

    @Override
    public RouteInformation getRouteInfo() {
        return routeInfo;
    }

    @Override
    public RouteParameters getRouteParameters() {
        return routeParameters;
    }

    @Override
    public TrafficInformation getTrafficInfo() {
        return trafficInfo;
    }

    @Override
    public TrafficState getTrafficState() {
        return trafficState;
    }

    @Override
    public UpdatedPositionInformation getUpdatedPositionInformation() {
        return updatedPosition;
    }

    @Override
    public VectorMapInformation getVectorMapInfo() {
        return vectorMapInfo;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean isPartialRoute() {
        return partialRoute;
    }

    @Override
    public void setStaticTrip(boolean isStaticTrip) {
        staticTrip = isStaticTrip;
    }
}
