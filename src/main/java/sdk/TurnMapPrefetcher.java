/*
 * Prefetches vector map tiles around the next route maneuvers so turn maps can be drawn without
 * waiting. `prepare` sets the cache's pending-tile limit for the current mode, then walks the
 * maneuvers starting from the closest one. For each maneuver, it places the inherited camera at
 * the turn point (or at the destination) and requests the visible tiles in a 7×7 block around it.
 * The walk stops when the tile budget is used up, when it reaches a maneuver without a complete
 * polyline, or when a maneuver is missing. The camera fields, the origin and `maneuverDistance`
 * are shared between the steps for the current maneuver, so only one maneuver can be handled at a
 * time.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataVectorTile;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.TurnMapProperty;
import com.jalnetec.nb.navigation.VectorMapProperty;
import com.jalnetec.util.Spatial;

public class TurnMapPrefetcher extends ViewProjector
{
    public TurnMapPrefetcher(VectorMapRequestHandler requestHandler, NavigationContext context)
    {
        super();
        vectorMapProperty = requestHandler.getProperty();
        vecMap = (VectorMapCache) requestHandler.getVectorMap();

        turnMapProperty = new TurnMapProperty(
                context.getNavPreferences()
        );

        // Starts with camera mode 0; `prefetchTurnTiles` sets the mode again for each maneuver.
        setCameraParameters(
                turnMapProperty.getCameraProjectionParameters((byte) 0)
        );
    }

    private final void prefetchManeuverTiles(int i)
    {
        if (i == -1)
            return;

        NavManeuver maneuver = route.getRouteInfo().getManeuver(i);
        // A missing maneuver passes this check but is then skipped below, so only complete
        // maneuvers are fetched.
        if (maneuver == null || maneuver.isPolylineComplete())
        {
            if (BuildConfig.DEBUG)
            {
                Debug.log(
                        (new StringBuilder()).append(
                                "Fetching tiles for turn: "
                        ).append(i).toString()
                        , Debug.DEBUG_SOURCE_VECTOR_TILES
                        , Debug.DEBUG_LEVEL_INFORMATION
                );
            }
            // Tiles are requested only after the camera has been placed, because the visibility
            // test relies on that placement.
            if (maneuver != null && prefetchTurnTiles(maneuver))
                prefetchTurnPointTiles();
        }
    }

    private final boolean prefetchTurnTiles(NavManeuver navmaneuver)
    {
        // The allowed distance is the arrow length before the turn, in pixels, multiplied by the
        // map scale. A result of -999 means no distance could be found, and the maneuver is
        // skipped.
        maneuverDistance = distanceToManeuver(
                navmaneuver
                , preferences.getManeuverArrowPxBefore() * preferences.getVecmap_scale()
        );
        if (maneuverDistance != -999D)
        {
            double center_latitude;
            double center_longitude;
            // Command code 2 centers the view on the route destination; every other command uses
            // the maneuver's own point.
            if (NavHelper.getCodeFromPrefix(navmaneuver.getCommand()) == 2)
            {
                center_latitude = ((NavRouteInfo)
                        route.getRouteInfo()).getDestination().getLocation().getLatitude();
                center_longitude = ((NavRouteInfo) route.getRouteInfo()).getDestination().getLocation().getLongitude();
            }
            else
            {
                center_latitude = navmaneuver.getPoint().latitude;
                center_longitude = navmaneuver.getPoint().longitude;
            }
            double aydouble[] = new double[1];
            double aydouble1[] = new double[1];
            Spatial.mercatorForward(
                    center_latitude
                    , center_longitude
                    , aydouble
                    , aydouble1
            );
            // The Mercator origin set here is the point `prefetchTurnPointTiles` converts to tile
            // coordinates.
            originX = aydouble[0];
            originY = aydouble1[0];
            if (preferences.isTurnMapPerspective())
            {
                setCameraParameters(
                        turnMapProperty.getCameraProjectionParameters((byte) 0)
                );
            }
            else
            {
                setCameraParameters(
                        turnMapProperty.getCameraProjectionParameters((byte) 2)
                );
            }
            setViewLatitudeRange(
                    center_latitude
                    , preferences.getAspectRatio()
            );
            if (preferences.isTurnMapPerspective())
            {
                // The perspective view places the camera at 80% of its distance to the horizon.
                // For example, a horizon distance of 1000 gives 800.
                double d2 = cameraParams.getCameraToHorizonDistance();

                applyGroundOffset(
                        maneuverDistance
                        , d2 * 8D / 10D
                );
            }
            else
            {
                applyCameraHeight(maneuverDistance);
            }
            // The matrices are rebuilt after every camera change, so the visibility tests that
            // follow use the new view.
            updateViewMatrices();

            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void reset()
    {
        super.reset();
        vectorMapProperty = null;
        vecMap = null;
    }

    @Override
    public void prepare(NavTrip trip, NavigationContext context)
    {
        preferences = context.getNavPreferences();
        route = trip;
        if (preferences.isSlidingVecMapMode())
        {
            vectorMapProperty.setMaxPendingTiles(
                    vectorMapProperty.getNum_prefetch_tiles_sliding()
            );
        }
        else
        {
            vectorMapProperty.setMaxPendingTiles(
                    vectorMapProperty.getNum_prefetch_tiles_lc()
            );
        }

        NavRouteInfo routeInfo = (NavRouteInfo) trip.getRouteInfo();
        int maneuverCount = routeInfo.getManeuverCount();
        // The walk starts at the maneuver closest to the current route position.
        int startManeuver = trip.getNavigationState().getCurrRoutePos().getClosestManeuver();


        int maxTileCount;
        int endManeuver;
        // Sliding mode uses the sliding maneuver count and the sliding tile count; the non-sliding
        // mode uses the dashboard-view maneuver count and the lc tile count.
        if (!preferences.isSlidingVecMapMode())
        {
            maxTileCount = vectorMapProperty.getNum_prefetch_tiles_lc();
            endManeuver = startManeuver + vectorMapProperty.getNum_prefetch_turnmap_maneuvers_dashboard_view();
        }
        else
        {
            endManeuver = startManeuver + vectorMapProperty.getNum_prefetch_turnmap_maneuvers_sliding_mode();
            maxTileCount = vectorMapProperty.getNum_prefetch_tiles_sliding();
            vectorMapProperty.setMaxPendingTiles(maxTileCount);
        }
        // The end is clamped to the route length. For example, starting at 4 with a count of 3 on
        // a 6-maneuver route gives an end of 6, not 7.
        if (maneuverCount < endManeuver)
        {
            endManeuver = maneuverCount;
        }

        // Once any tiles are pending, the loop goes past `endManeuver` toward the end of the
        // route, and only the tile budget or a break stops it.
        for (int usedTileCount = 0;
             (startManeuver < endManeuver || usedTileCount > 0 && startManeuver < maneuverCount);
             startManeuver++)
        {
            NavManeuver maneuver = routeInfo.getManeuver(startManeuver);
            if (maneuver == null)
            {
                break;
            }
            // Maneuvers for which `isNcCommand` is true are skipped and do not count toward the
            // budget.
            if (!NavHelper.isNcCommand(maneuver.getCommand()))
            {
                if (usedTileCount >= maxTileCount || !maneuver.isPolylineComplete())
                {
                    break;
                }
                prefetchManeuverTiles(startManeuver);
                // The budget is the cache's real number of pending tiles, which is read after each
                // maneuver rather than counted here.
                usedTileCount = vecMap.pendingTiles.size();
            }
        }

        if (!preferences.isSlidingVecMapMode())
        {
            // Only the non-sliding mode removes the limit (-1) after prefetching; the sliding mode
            // keeps its limit in place.
            vectorMapProperty.setMaxPendingTiles(-1);
        }
    }

    protected final void prefetchTurnPointTiles()
    {
        int ax[] = new int[1];
        int ay[] = new int[1];
        int radius = vectorMapProperty.getTz();
        // The origin is converted to tile coordinates at the zoom returned by `getTz`.
        Spatial.mercatorToTile(originX, originY, radius, ax, ay, 0);

        int i = ax[0];
        int j = ay[0];
        if (BuildConfig.DEBUG)
        {
            Debug.log(
                    (new StringBuilder()).append(
                            "Turn point tile, tx="
                    ).append(i).append(" ty=").append(j).toString()
                    , Debug.DEBUG_SOURCE_VECTOR_TILES
                    , Debug.DEBUG_LEVEL_INFORMATION
            );
        }
        // The block spans three tiles on each side. For example, tile (100, 200) covers x from 97
        // to 103 and y from 197 to 203.
        int startY = j - 3;
        int endX = i + 3;
        int endY = j + 3;
        for (int startX = i - 3; startX <= endX; startX++)
        {
            for (int y = startY; y <= endY; y++)
            {
                // Tiles outside the current view are not requested.
                if (!isTileVisible(startX, y, radius))
                    continue;
                // Calling `getTile` is what queues a missing tile; its result is used here only
                // for debug logging.
                DataVectorTile dataVectorTile = vecMap.getTile(
                        startX, y, radius, true, 1);
                if (BuildConfig.DEBUG)
                {
                    if (dataVectorTile == null)
                        Debug.log(
                                (new StringBuilder()).append(
                                        "Need tile ("
                                ).append(startX).append(", ").append(y).append("). ").append("Not in cache").toString()
                                , Debug.DEBUG_SOURCE_VECTOR_TILES
                                , Debug.DEBUG_LEVEL_INFORMATION
                        );
                    else
                        Debug.log(
                                (new StringBuilder()).append(
                                        "Need tile ("
                                ).append(startX).append(", ").append(y).append("). ").append("Already cached").toString()
                                , Debug.DEBUG_SOURCE_VECTOR_TILES
                                , Debug.DEBUG_LEVEL_INFORMATION
                        );
                }
            }
        }

    }

    private Preferences preferences;
    /**
     * Set by `prefetchTurnTiles` and used there to place the camera.
     */
    private double maneuverDistance;
    private VectorMapProperty vectorMapProperty;
    private VectorMapCache vecMap;
    private TurnMapProperty turnMapProperty;
}
