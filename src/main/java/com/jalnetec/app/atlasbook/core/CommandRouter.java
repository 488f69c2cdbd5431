/*
 * Routes a numeric command id, with its argument array and status callback, to one handler reached
 * through the UiEngine given at construction. route picks a group by numeric range, and then a
 * private per-group method picks the exact controller call with a switch or an if-chain. Each call
 * fetches its controller from the engine afresh, so the router keeps no state of its own besides
 * that engine. Ids inside a handled range but without a case are mostly logged as unhandled, while
 * ids outside every range, and those from 1000–3999 and 6000–6999, are dropped silently. A few
 * tile queries return their result by writing it into args[1] instead of through the callback.
 */
package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.ui.tilemap.android.TileLayer;

public class CommandRouter {
    /**
     * Engine that supplies every controller the dispatch methods call; it is set once in the
     * constructor and read on each dispatch, so a null engine would make every handled id throw
     * NullPointerException.
     */
    private UiEngine context;

    /**
     * Package-private, so only code in this package can build a router; the engine passed here is
     * the only source of handlers.
     */
    CommandRouter(UiEngine context) {
        this.context = context;
    }

    /**
     * No-op target for ids that are accepted but need no action, namely 70010 and the single id
     * 80000; args and callback are left untouched, so the caller receives nothing through the
     * callback on this path.
     */
    private void ignoreCommand(int cmdId, Object[] args, StatusCallback callback) {
    }

    /**
     * Handles 50000–50013, all through the engine's analytics logger. Only 50001 forwards cmdId
     * and callback; 50000, 50002 and 50007 pass nothing, and the remaining cases pass just args.
     * 50011 has no case, so it reaches the default and is logged together with its id.
     */
    private void dispatchCoreCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 50000:
                this.context.getAnalyticsLogger().uploadAnalytics();
                return;
            case 50001:
                this.context.getAnalyticsLogger().startProfileRequest(cmdId, args, callback);
                return;
            case 50002:
                this.context.getAnalyticsLogger().cancelProfileRequest();
                return;
            case 50003:
                this.context.getAnalyticsLogger().logRouteState(args);
                return;
            case 50004:
                this.context.getAnalyticsLogger().logGpsPosition(args);
                return;
            case 50005:
                this.context.getAnalyticsLogger().logPoiWithOrigin(args);
                return;
            case 50006:
                this.context.getAnalyticsLogger().logPoi(args);
                return;
            case 50007:
                this.context.getAnalyticsLogger().clearAnalytics();
                return;
            case 50008:
                this.context.getAnalyticsLogger().updateGpsLocation(args);
                return;
            case 50009:
                this.context.getAnalyticsLogger().setGpsProbesEnabled(args);
                return;
            case 50010:
                this.context.getAnalyticsLogger().logAppError(args);
                return;
            case 50012:
                this.context.getAnalyticsLogger().logAsrEvent(args);
                return;
            case 50013:
                this.context.getAnalyticsLogger().logExtappPoi(args);
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    /**
     * Handles 40000–40004 by driving the engine's speech recognition controller; only 40000 reads
     * args and only 40000 receives the callback, while the other four calls take no arguments.
     */
    private void dispatchPoiCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 40000:
                // args[0] must be a non-null Integer: a null element throws NullPointerException
                // on unboxing and another type throws ClassCastException, both before initialize
                // is reached.
                this.context.getSpeechRecognitionController().initialize(((Integer) args[0]).intValue(), callback);
                return;
            case 40001:
                this.context.getSpeechRecognitionController().startRecognition();
                return;
            case 40002:
                this.context.getSpeechRecognitionController().stopListening();
                return;
            case 40003:
                this.context.getSpeechRecognitionController().cancelRecognition();
                return;
            case 40004:
                this.context.getSpeechRecognitionController().release();
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    /**
     * Handles 5001–5004 on the server message controller. route sends every id from 5000 to 5999
     * here, so 5000 and 5005–5999 end in the default and are logged with their id. The start calls
     * forward cmdId, args and callback, the cancel calls only the callback.
     */
    private void dispatchSearchCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 5001:
                this.context.getServerMessageController().startStatusRequest(cmdId, args, callback);
                return;
            case 5002:
                this.context.getServerMessageController().cancelStatusRequest(callback);
                return;
            case 5003:
                this.context.getServerMessageController().startMessageRequest(cmdId, args, callback);
                return;
            case 5004:
                this.context.getServerMessageController().cancelMessageRequest(callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    /**
     * Handles 30031–30037 on the activity helper. Only 30031 supplies an Activity, taken from
     * args[0]; the other cases ask the engine for the helper with null. The default returns
     * without logging, so 30038–30040, which route also sends here, are dropped silently, unlike
     * unhandled ids in most other groups.
     */
    private void dispatchNavigationCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 30031:
                // args[0] must be an Activity or this throws ClassCastException; the whole args
                // array, Activity included, is still forwarded to start.
                this.context.getActivityHelper((Activity) args[0]).start(cmdId, args, callback);
                return;
            case 30032:
                this.context.getActivityHelper(null).back();
                return;
            case 30033:
                this.context.getActivityHelper(null).refresh();
                return;
            case 30034:
                this.context.getActivityHelper(null).togglePerspective(cmdId, args, callback);
                return;
            case 30035:
                this.context.getActivityHelper(null).toggleLookAround();
                return;
            case 30036:
                this.context.getActivityHelper(null).loadHistory();
                return;
            case 30037:
                // 30037 makes the same toggleLookAround call as 30035, so the two ids behave
                // alike.
                this.context.getActivityHelper(null).toggleLookAround();
                return;
            default:
                return;
        }
    }

    /**
     * Handles 20022–20026, split between the sync status controller for 20022 and 20023 and the
     * favorites sync controller for 20024–20026; every call forwards cmdId, args and callback.
     * route sends 20021–20030 here, so 20021 and 20027–20030 are logged as unhandled without their
     * id.
     */
    private void dispatchMapCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 20022:
                this.context.getSyncStatusController().requestSyncStatus(cmdId, args, callback);
                return;
            case 20023:
                this.context.getSyncStatusController().cancelRequests(cmdId, args, callback);
                return;
            case 20024:
                this.context.getFavoritesSyncController().requestFavoritesStatus(cmdId, args, callback);
                return;
            case 20025:
                this.context.getFavoritesSyncController().cancelRequests(cmdId, args, callback);
                return;
            case 20026:
                this.context.getFavoritesSyncController().hasRequestInProgress(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles 10000–10016, all on the place share controller apart from 10016. route sends
     * 10000–10020 here, so 10011 and 10017–10020 reach the default and are logged without their
     * id. Every case forwards cmdId, args and callback unchanged.
     */
    private void dispatchLayerCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 10000:
                this.context.getPlaceShareController().sendPlaceMsg(cmdId, args, callback);
                return;
            case 10001:
                this.context.getPlaceShareController().waitForMessage(cmdId, args, callback);
                return;
            case 10002:
                this.context.getPlaceShareController().getProfileSummary(cmdId, args, callback);
                return;
            case 10003:
                this.context.getPlaceShareController().getProfileNickname(cmdId, args, callback);
                return;
            case 10004:
                this.context.getPlaceShareController().getProfileStatus(cmdId, args, callback);
                return;
            case 10005:
                this.context.getPlaceShareController().getProfileId(cmdId, args, callback);
                return;
            case 10006:
                this.context.getPlaceShareController().getProfileEmail(cmdId, args, callback);
                return;
            case 10007:
                this.context.getPlaceShareController().getProfileUrl(cmdId, args, callback);
                return;
            case 10008:
                this.context.getPlaceShareController().getProfileState(cmdId, args, callback);
                return;
            case 10009:
                this.context.getPlaceShareController().openMessageDetail(cmdId, args, callback);
                return;
            case 10010:
                this.context.getPlaceShareController().setProfileOption(cmdId, args, callback);
                return;
            case 10012:
                this.context.getPlaceShareController().openPlaceSearchResults(cmdId, args, callback);
                return;
            case 10013:
                this.context.getPlaceShareController().cancelSendOrWait(cmdId, args, callback);
                return;
            case 10014:
                this.context.getPlaceShareController().openMessageBox(cmdId, args, callback);
                return;
            case 10015:
                this.context.getPlaceShareController().getTotalCount(cmdId, args, callback);
                return;
            // 10016 belongs to the place-share range but is handled by the SMS listener, not the
            // share controller.
            case 10016:
                this.context.getSmsMessageListener().processSms(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles 11001–11009 on the engine's Facebook controller. The two opening calls, 11001 and
     * 11002, pass only args, the cancels 11005, 11007 and 11009 pass nothing, and the rest pass
     * cmdId, args and callback. Of the 11000–11010 range that route sends here, 11000, 11003 and
     * 11010 are logged as unhandled.
     */
    private void dispatchAudioCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 11001:
                this.context.getFacebookController().openUpdateActivity(args);
                return;
            case 11002:
                this.context.getFacebookController().openActivateActivity(args);
                return;
            case 11004:
                this.context.getFacebookController().activateFacebook(cmdId, args, callback);
                return;
            case 11005:
                this.context.getFacebookController().cancelActivation();
                return;
            case 11006:
                this.context.getFacebookController().sendPlaceToFacebook(cmdId, args, callback);
                return;
            case 11007:
                this.context.getFacebookController().cancelFacebookUpdate();
                return;
            case 11008:
                // requestKeyUrl is given null in place of args, so any arguments the caller supplied
                // for 11008 are discarded.
                this.context.getFacebookController().requestKeyUrl(cmdId, null, callback);
                return;
            case 11009:
                this.context.getFacebookController().cancelKeyUrlRequest();
                return;
            default:
                Logger.e(this, "unhandled CMD");
                return;
        }
    }

    /**
     * Handles 60001–60003 on the auth request helper; 60003 cancels without args or callback.
     * route sends all of 60000–60100 here, so every other id in that span is logged as unhandled.
     */
    private void dispatchRouteListCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 60001:
                this.context.getAuthRequestHelper().startActivation(cmdId, args, callback);
                return;
            case 60002:
                this.context.getAuthRequestHelper().startAuthentication(cmdId, args, callback);
                return;
            case 60003:
                this.context.getAuthRequestHelper().cancelRequest();
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles 4000-range ids plus 4105 on the location controller. Arguments differ by case: 4001
     * and 4002 get cmdId and callback only, 4013, 4016 and 4021 get nothing, 4014 gets only the
     * callback, and 4019 and 4023 get only a cast args[0]. Any other id from 4000 to 4999 is
     * logged as unhandled.
     */
    private void dispatchUiCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 4001:
                this.context.getAtlasLocationController().onMainViewStart(cmdId, callback);
                return;
            case 4002:
                this.context.getAtlasLocationController().onCancelRequested(cmdId, callback);
                return;
            case 4003:
                this.context.getAtlasLocationController().onExitRequested(cmdId, args, callback);
                return;
            case 4013:
                this.context.getAtlasLocationController().markNeedsRefresh();
                return;
            case 4014:
                this.context.getAtlasLocationController().submitTask(callback);
                return;
            case 4015:
                this.context.getAtlasLocationController().refreshStateByName(cmdId, args, callback);
                return;
            case 4016:
                this.context.getAtlasLocationController().submitCleanup();
                return;
            case 4019:
                // args[0] must be an Activity, otherwise ClassCastException; a null element passes
                // the cast and reaches openTileMap as null.
                this.context.getAtlasLocationController().openTileMap((Activity) args[0]);
                return;
            case 4021:
                this.context.getAtlasLocationController().notifySessionEnd();
                return;
            case 4022:
                this.context.getAtlasLocationController().onRestartApp(cmdId, args, callback);
                return;
            case 4023:
                // args[0] must be an AdvancedPreferenceScreen, otherwise ClassCastException is
                // thrown before the controller is called.
                this.context.getAtlasLocationController().fetchAdvancedPrefs((AdvancedPreferenceScreen) args[0]);
                return;
            case 4105:
                this.context.getAtlasLocationController().onPositionListenerChanged(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles the 7000s on the trip navigator. Most cases forward cmdId, args and callback;
     * 7031–7034 drop cmdId, 7018 passes only the callback, 7011, 7026, 7029 and 7035 pass nothing,
     * and 7019 and 7020 pass only a converted args[0]. Ids without a case, such as 7002 or 7004,
     * are logged as unhandled.
     */
    private void dispatchMapViewCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 7001:
                this.context.getTripNavigator().requestRoute(cmdId, args, callback);
                return;
            case 7003:
                this.context.getTripNavigator().addRouteStop(cmdId, args, callback);
                return;
            case 7005:
                this.context.getTripNavigator().enableGuidance(cmdId, args, callback);
                return;
            case 7006:
                this.context.getTripNavigator().loadRoute(cmdId, args, callback);
                return;
            case 7010:
                this.context.getTripNavigator().clearRoute(cmdId, args, callback);
                return;
            case 7011:
                this.context.getTripNavigator().stopTrip();
                return;
            case 7012:
                this.context.getTripNavigator().setDestination(cmdId, args, callback);
                return;
            case 7014:
                this.context.getTripNavigator().saveRoute(cmdId, args, callback);
                return;
            case 7015:
                this.context.getTripNavigator().reset(cmdId, args, callback);
                return;
            case 7016:
                this.context.getTripNavigator().addWaypoint(cmdId, args, callback);
                return;
            case 7017:
                this.context.getTripNavigator().reportState(cmdId, args, callback);
                return;
            case 7018:
                this.context.getTripNavigator().attach(callback);
                return;
            case 7019:
                // args[0] must be a CarouselCallback, otherwise ClassCastException; the callback
                // parameter of this method is not used for 7019.
                this.context.getTripNavigator().setListener((CarouselCallback) args[0]);
                return;
            case 7020:
                // args[0] must be a non-null Integer because it is unboxed; for example args
                // holding Integer 5 calls setVolume(5), while null throws NullPointerException.
                this.context.getTripNavigator().setVolume(((Integer) args[0]).intValue());
                return;
            case 7021:
                this.context.getTripNavigator().removeWaypoint(cmdId, args, callback);
                return;
            case 7022:
                this.context.getTripNavigator().pauseRoute(cmdId, args, callback);
                return;
            case 7025:
                this.context.getTripNavigator().setMapViewport(cmdId, args, callback);
                return;
            case 7026:
                this.context.getTripNavigator().resumeTrip();
                return;
            case 7029:
                this.context.getTripNavigator().cancelRoute();
                return;
            case 7030:
                this.context.getTripNavigator().queryRouteReady(cmdId, args, callback);
                return;
            case 7031:
                this.context.getTripNavigator().recalculateRoute(args, callback);
                return;
            case 7032:
                this.context.getTripNavigator().modifyRoute(args, callback);
                return;
            case 7033:
                this.context.getTripNavigator().fetchRoute(args, callback);
                return;
            case 7034:
                this.context.getTripNavigator().updateRoute(args, callback);
                return;
            case 7035:
                this.context.getTripNavigator().advanceStep();
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles ids 0–999 for the engine's map tile manager with an if-chain instead of a switch.
     * Unlike the other groups there is no final else, so ids matching no branch, such as 102, 110
     * or 500, are ignored without a log. Queries 114, 115, 116 and 121 return their answer by
     * storing it in args[1], so the caller must pass an array of at least two elements and read
     * args[1] after route returns; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private void dispatchTileCommand(int cmdId, Object[] args, StatusCallback callback) {
        // Commands 101 and 104 are accepted but do nothing.
        if (cmdId == 103) {
            // 103 forwards cmdId, args and callback, as do 105, 106 and 119; 107, 108 and 109 pass
            // cmdId and callback but drop args.
            this.context.getMapTileManager().openMapFeature(cmdId, args, callback);
        } else if (cmdId != 104) {
            if (cmdId == 105) {
                this.context.getMapTileManager().openPoiFeature(cmdId, args, callback);
            } else if (cmdId == 106) {
                this.context.getMapTileManager().startTrafficMap(cmdId, args, callback);
            } else if (cmdId == 107) {
                this.context.getMapTileManager().cancelMapRequests(cmdId, callback);
            } else if (cmdId == 108) {
                this.context.getMapTileManager().startNavigation(cmdId, callback);
            } else if (cmdId == 109) {
                this.context.getMapTileManager().startWhereAmI(cmdId, callback);
            } else if (cmdId == 111) {
                // args[0] must be a MapTileParameters; the callback is not used here, nor for any
                // id from 111 upward except 119.
                this.context.getMapTileManager().requestTiles((MapTileParameters) args[0]);
            } else if (cmdId == 112) {
                this.context.getMapTileManager().cancelPending();
            } else if (cmdId == 113) {
                // Always calls clearCaches with true. No id in this group passes false.
                this.context.getMapTileManager().clearCaches(true);
            } else if (cmdId == 114) {
                MapTile tile = (MapTile) args[0];
                // Overwrites args[1] with the bitmap for the tile in args[0]; whatever the caller
                // placed in that slot is lost.
                args[1] = this.context.getMapTileManager().getTileBitmap(tile);
            } else if (cmdId == 115) {
                MapTile mapTile = (MapTile) args[0];
                // Same pattern as 114: the answer for the args[0] tile replaces args[1].
                args[1] = this.context.getMapTileManager().isTileCached(mapTile);
            } else if (cmdId == 116) {
                MapTile mapTile = (MapTile) args[0];
                args[1] = this.context.getMapTileManager().hasTile(mapTile);
            } else if (cmdId == 117) {
                // For 117 and 118, args[0] is the TileLayer and args[1] a non-null Integer size,
                // but the manager takes them in the opposite order, size first.
                TileLayer neutralTileLayer = (TileLayer) args[0];
                int neutralTileSize = ((Integer) args[1]).intValue();
                this.context.getMapTileManager().addTileListener(neutralTileSize, neutralTileLayer);
            } else if (cmdId == 118) {
                TileLayer noTileLayer = (TileLayer) args[0];
                int noTileSize = ((Integer) args[1]).intValue();
                this.context.getMapTileManager().removeTileListener(noTileSize, noTileLayer);
            } else if (cmdId == 119) {
                this.context.getMapTileManager().startNormalMap(cmdId, args, callback);
            } else if (cmdId == 120) {
                // Only args[0] is read, as a MapTile; nothing is written back into args.
                this.context.getMapTileManager().markTileEmpty((MapTile) args[0]);
            } else if (cmdId == 121) {
                MapTile mapTile = (MapTile) args[0];
                // Writes the isRouteTile answer into args[1], as 114–116 do with their queries.
                args[1] = this.context.getMapTileManager().isRouteTile(mapTile);
            }
        }
    }

    /**
     * Handles the 8000s, spreading them over many search controllers held by the engine. Almost
     * every case forwards cmdId, args and callback untouched; 8041 and 8057 instead pass a null
     * typed as RequestArgs, so the caller's args never reach those handlers, and 8068 passes
     * nothing. Ids with no case, such as 8000, 8007 or 8010, are logged as unhandled, through a
     * break rather than a return, which ends the method the same way.
     */
    private void dispatchDataCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 8001:
                this.context.getReverseGeocodeRequester().reverseGeocode(cmdId, args, callback);
                return;
            case 8002:
                this.context.getFuelSearchCommand().handleFuelCommand(cmdId, args, callback);
                return;
            case 8003:
                this.context.getLocalSearchController().onLocationRequest(cmdId, args, callback);
                return;
            case 8004:
                this.context.getLocalSearchRequest().startSearch(cmdId, args, callback);
                return;
            case 8005:
                this.context.getWeatherSearchController().dispatchSearch(cmdId, args, callback);
                return;
            case 8006:
                this.context.getEventSearchController().startSearch(cmdId, args, callback);
                return;
            case 8009:
                this.context.getDetailActivityLauncher().showDetail(cmdId, args, callback);
                return;
            case 8011:
                this.context.getLocalSearchRequest().startResultActivity(cmdId, args, callback);
                return;
            case 8012:
                this.context.getLocalSearchRequest().searchNextPage(cmdId, args, callback);
                return;
            case 8013:
                this.context.getLocalSearchRequest().searchFirstPage(cmdId, args, callback);
                return;
            case 8014:
                this.context.getFuelSearchCommand().showGasResults(cmdId, args, callback);
                return;
            case 8015:
                this.context.getFuelSearchCommand().handleFuelQuery(cmdId, args, callback);
                return;
            case 8016:
                this.context.getFuelSearchCommand().handleFuelNext(cmdId, args, callback);
                return;
            case 8017:
                this.context.getMovieSearchCommand().showTheaterResults(cmdId, args, callback);
                return;
            case 8018:
                this.context.getMovieSearchCommand().handleMovieCommand(cmdId, args, callback);
                return;
            case 8019:
                // 8019 is forwarded to the movie search command's own ignoreCommand, not to this
                // class's no-op of the same name.
                this.context.getMovieSearchCommand().ignoreCommand(cmdId, args, callback);
                return;
            case 8020:
                this.context.getMovieSearchHandler().showResults(cmdId, args, callback);
                return;
            case 8021:
                this.context.getEventSearchController().clearSearchState(cmdId, args, callback);
                return;
            case 8022:
                this.context.getEventSearchController().finishSearch(cmdId, args, callback);
                return;
            case 8023:
                this.context.getEventSearchController().openSearchResults(cmdId, args, callback);
                return;
            case 8024:
                this.context.getDetailActivityLauncher().startLocalSearch(cmdId, args, callback);
                return;
            case 8027:
                this.context.getDetailActivityLauncher().startDetailIntent(cmdId, args, callback);
                return;
            case 8028:
                this.context.getLocalSearchController().onNextPage(cmdId, args, callback);
                return;
            case 8029:
                this.context.getLocalSearchController().onPreviousPage(cmdId, args, callback);
                return;
            case 8031:
                this.context.getWeatherSearchController().launchResultActivity(cmdId, args, callback);
                return;
            case 8032:
                this.context.getMovieSearchHandler().search(cmdId, args, callback);
                return;
            case 8033:
                this.context.getMovieSearchHandler().searchNext(cmdId, args, callback);
                return;
            case 8034:
                this.context.getMovieSearchHandler().searchPrevious(cmdId, args, callback);
                return;
            case 8035:
                this.context.getMovieSearchCommand().handleSearch(cmdId, args, callback);
                return;
            case 8036:
                this.context.getDetailActivityLauncher().stopLocalSearch(cmdId, args, callback);
                return;
            case 8037:
                this.context.getReverseGeocodeRequester().cancelRequest2(cmdId, args, callback);
                return;
            case 8038:
                this.context.getWeatherSearchController().launchCachedResultActivity(cmdId, args, callback);
                return;
            case 8039:
                this.context.getFuelSearchCommand().dispatchRequest(cmdId, args, callback);
                return;
            case 8040:
                this.context.getMovieSearchCommand().dispatchRequest(cmdId, args, callback);
                return;
            case 8041:
                // Only cmdId and callback reach handleRequest here; the cast on null fixes the
                // parameter type the call is compiled against.
                this.context.getWeatherSearchController().handleRequest(cmdId, (RequestArgs) null, callback);
                return;
            case 8042:
                this.context.getMovieSearchHandler().dispatchRequest(cmdId, args, callback);
                return;
            case 8043:
                this.context.getLocalSearchRequest().dispatchRequest(cmdId, args, callback);
                return;
            case 8044:
                this.context.getEventSearchController().dispatchRequest(cmdId, args, callback);
                return;
            case 8045:
                this.context.getLocalSearchController().dispatchRequest(cmdId, args, callback);
                return;
            case 8046:
                this.context.getTrafficSearchCommand().startTrafficSearch(cmdId, args, callback);
                return;
            case 8047:
                this.context.getTrafficSearchCommand().dispatchRequest(cmdId, args, callback);
                return;
            case 8051:
                this.context.getAirportLauncher().launchAirportResults(cmdId, args, callback);
                return;
            case 8052:
                this.context.getWeatherSearchController().launchDetailActivity(cmdId, args, callback);
                return;
            case 8053:
                this.context.getLocalSearchRequest().repeatLastSearch(cmdId, args, callback);
                return;
            case 8054:
                this.context.getLocalSearchRequest().reloadLastSearch(cmdId, args, callback);
                return;
            case 8055:
                this.context.getLocalSearchRequest().updateSearchNameAndRepeat(cmdId, args, callback);
                return;
            case 8056:
                this.context.getPoiSearchTask().dispatchRequest(cmdId, args, callback);
                return;
            case 8057:
                // Same null-args form as 8041, so anything the caller placed in args is not used.
                this.context.getPoiSearchTask().handleRequest(cmdId, (RequestArgs) null, callback);
                return;
            case 8058:
                // 8058 goes to the roadside assistance controller, not the POI search task that
                // serves 8056 and 8057.
                this.context.getRoadsideAssistanceController().handleRequestEvent(cmdId, args, callback);
                return;
            case 8059:
                this.context.getLocalSearchController().onLocalSearchToggle(cmdId, args, callback);
                return;
            case 8060:
            // 8060 and 8061 share dispatchRequest2, which receives cmdId to tell them apart.
            case 8061:
                this.context.getPoiSearchTask().dispatchRequest2(cmdId, args, callback);
                return;
            case 8062:
                this.context.getSuggestionSearchController().doSuggestionSearch(cmdId, args, callback);
                return;
            case 8063:
                this.context.getSingleSearchController().doSingleSearch(cmdId, args, callback);
                return;
            case 8064:
                this.context.getSuggestionSearchController().dispatchRequest(cmdId, args, callback);
                return;
            case 8065:
                this.context.getSingleSearchController().dispatchRequest(cmdId, args, callback);
                return;
            case 8066:
                this.context.getSingleSearchController().startResultList(cmdId, args, callback);
                return;
            case 8067:
                this.context.getSingleSearchController().doSingleSearchNext(cmdId, args, callback);
                return;
            case 8068:
                this.context.getSuggestionSearchController().clearData();
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                break;
        }
    }

    /**
     * Handles 70000–70014 on the purchase auth listener. 70006, 70007 and 70008 all end in
     * cancelAllRequests with only the callback, 70010 goes to this class's no-op, and 70013 starts
     * license validation without any argument. 70001 and 70015, both inside the 70000–70015 range
     * that route sends here, are logged as unhandled.
     */
    private void dispatchSyncCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 70000:
                this.context.getPurchaseAuthListener().startBundleDelete(cmdId, args, callback);
                return;
            case 70002:
                this.context.getPurchaseAuthListener().openBundlePriceList(cmdId, args, callback);
                return;
            case 70003:
                this.context.getPurchaseAuthListener().startLicenseValidationWithCode(cmdId, args, callback);
                return;
            case 70004:
                this.context.getPurchaseAuthListener().startAuthFlow(cmdId, args, callback);
                return;
            case 70005:
                this.context.getPurchaseAuthListener().openMyAccount(cmdId, args, callback);
                return;
            case 70006:
                this.context.getPurchaseAuthListener().cancelAllRequests(callback);
                return;
            case 70007:
                this.context.getPurchaseAuthListener().cancelAllRequests(callback);
                return;
            case 70008:
                this.context.getPurchaseAuthListener().cancelAllRequests(callback);
                return;
            case 70009:
                this.context.getPurchaseAuthListener().finishBundleList(cmdId, args, callback);
                return;
            case 70010:
                ignoreCommand(cmdId, args, callback);
                return;
            case 70011:
                // Only args is forwarded; the callback is not passed to handleAuthResult.
                this.context.getPurchaseAuthListener().handleAuthResult(args);
                return;
            case 70012:
                this.context.getPurchaseAuthListener().monitorListFeatures(cmdId, args, callback);
                return;
            case 70013:
                this.context.getPurchaseAuthListener().startLicenseValidation();
                return;
            case 70014:
                this.context.getPurchaseAuthListener().removeListener(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles 50031–50034 on the privacy setting controller. 50033 passes only the callback, and
     * 50034 passes a null typed as RequestArgs in place of args. 50035–50040 reach the default and
     * are logged.
     */
    private void dispatchFeedbackCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 50031:
                this.context.getPrivacySettingController().handlePrivacySetting(cmdId, args, callback);
                return;
            case 50032:
                this.context.getPrivacySettingController().monitorPrivacySetting(cmdId, args, callback);
                return;
            case 50033:
                this.context.getPrivacySettingController().removeListener(callback);
                return;
            case 50034:
                this.context.getPrivacySettingController().handleRequest(cmdId, (RequestArgs) null, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles a single id, 50041; route sends 50041–50050 here, so the other nine ids are logged
     * as unhandled.
     */
    private void dispatchDownloadCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 50041:
                this.context.getDataStoreRequest().startDataStoreRequest(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles 90001–90009 on the helper returned by getBnHelper. route sends the whole 90000–99999
     * range here, so 90000 and every id from 90010 upward are logged as unhandled.
     */
    private void dispatchAccountCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            // 90001 and 90007 share returnCityList, which receives cmdId to tell them apart.
            case 90001:
            case 90007:
                this.context.getBnHelper().returnCityList(cmdId, args, callback);
                return;
            case 90002:
                this.context.getBnHelper().cancelAndRemoveData(cmdId, args, callback);
                return;
            case 90003:
                this.context.getBnHelper().pauseDownload(cmdId, args, callback);
                return;
            case 90004:
                this.context.getBnHelper().resumeDownload(cmdId, args, callback);
                return;
            case 90005:
                this.context.getBnHelper().selectCities(cmdId, args, callback);
                return;
            case 90006:
                this.context.getBnHelper().completeDownload(cmdId, args, callback);
                return;
            case 90008:
                this.context.getBnHelper().uninstallCity(cmdId, args, callback);
                return;
            case 90009:
                // 90009 hands over only the callback; args and cmdId are ignored.
                this.context.getBnHelper().setUserCallback(callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Handles only 100001, which restarts location on the location controller without args or
     * callback; every other id from 100000 to 109999 is logged with its value.
     */
    private void dispatchServiceCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 100001:
                this.context.getAtlasLocationController().restartLocation();
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    /**
     * Entry point: selects a group method by numeric range and returns nothing; results come back
     * through the callback, or for some tile queries through args[1]. The checks run in order and
     * the first matching range wins, though no two ranges in the chain overlap. Ids that match no
     * range, negatives included, are dropped without a log. Example: 50032 fails every earlier
     * test, including 50000–50013, until 50031–50040 sends it to dispatchFeedbackCommand.
     */
    void route(int cmdId, Object[] args, StatusCallback callback) {
        if (cmdId >= 0 && cmdId <= 999) {
            dispatchTileCommand(cmdId, args, callback);
        } else if (cmdId >= 7000 && cmdId <= 7999) {
            dispatchMapViewCommand(cmdId, args, callback);
        } else if (cmdId >= 8000 && cmdId <= 8999) {
            dispatchDataCommand(cmdId, args, callback);
        } else if ((cmdId >= 1000 && cmdId <= 1999) || ((cmdId >= 2000 && cmdId <= 2999) || (cmdId >= 3000 && cmdId <= 3999))) {
            // No handler for these ranges.
        } else {
            if (cmdId >= 4000 && cmdId <= 4999) {
                dispatchUiCommand(cmdId, args, callback);
            } else if (cmdId < 6000 || cmdId > 6999) {
                // Example: 10016 lands here and is then sent on to the SMS listener, while 10021
                // matches no range at all and is dropped without a log.
                if (cmdId >= 10000 && cmdId <= 10020) {
                    dispatchLayerCommand(cmdId, args, callback);
                } else if (cmdId >= 11000 && cmdId <= 11010) {
                    dispatchAudioCommand(cmdId, args, callback);
                } else if (cmdId >= 20021 && cmdId <= 20030) {
                    dispatchMapCommand(cmdId, args, callback);
                } else if (cmdId >= 30031 && cmdId <= 30040) {
                    dispatchNavigationCommand(cmdId, args, callback);
                } else if (cmdId >= 5000 && cmdId <= 5999) {
                    dispatchSearchCommand(cmdId, args, callback);
                } else if (cmdId >= 40000 && cmdId <= 40004) {
                    dispatchPoiCommand(cmdId, args, callback);
                } else if (cmdId >= 50000 && cmdId <= 50013) {
                    dispatchCoreCommand(cmdId, args, callback);
                } else if (cmdId >= 60000 && cmdId <= 60100) {
                    dispatchRouteListCommand(cmdId, args, callback);
                } else if (cmdId >= 70000 && cmdId <= 70015) {
                    dispatchSyncCommand(cmdId, args, callback);
                } else if (cmdId >= 80000 && cmdId <= 80000) {
                    ignoreCommand(cmdId, args, callback);
                } else if (cmdId >= 50031 && cmdId <= 50040) {
                    dispatchFeedbackCommand(cmdId, args, callback);
                } else if (cmdId >= 90000 && cmdId <= 99999) {
                    dispatchAccountCommand(cmdId, args, callback);
                } else if (cmdId >= 50041 && cmdId <= 50050) {
                    dispatchDownloadCommand(cmdId, args, callback);
                } else if (cmdId >= 100000 && cmdId <= 109999) {
                    dispatchServiceCommand(cmdId, args, callback);
                }
            }
        }
    }
}
