package com.jalnetec.app.atlasbook.core;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.preference.AdvancedPreferenceScreen;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.ui.tilemap.android.TileLayer;

public class CommandRouter {
    private UiEngine context;

    CommandRouter(UiEngine context) {
        this.context = context;
    }

    private void ignoreCommand(int cmdId, Object[] args, StatusCallback callback) {
    }

    /**
     * Handles ids 50000 to 50013. 50011 has no case, so it reaches the default and is logged with
     * its id.
     */
    private void dispatchCoreCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 50000:
                this.context.getCoreHandler().init();
                return;
            case 50001:
                // Only this core command passes the id and callback on. The other core handlers
                // receive args alone or nothing at all.
                this.context.getCoreHandler().handleRequest(cmdId, args, callback);
                return;
            case 50002:
                this.context.getCoreHandler().exit();
                return;
            case 50003:
                this.context.getCoreHandler().getAppName(args);
                return;
            case 50004:
                this.context.getCoreHandler().getAppVersion(args);
                return;
            case 50005:
                this.context.getCoreHandler().getAppInfo(args);
                return;
            case 50006:
                this.context.getCoreHandler().getLocale(args);
                return;
            case 50007:
                this.context.getCoreHandler().reset();
                return;
            case 50008:
                this.context.getCoreHandler().saveAppState(args);
                return;
            case 50009:
                this.context.getCoreHandler().setLocationSource(args);
                return;
            case 50010:
                this.context.getCoreHandler().getLocationSource(args);
                return;
            case 50012:
                this.context.getCoreHandler().setGpsServer(args);
                return;
            case 50013:
                this.context.getCoreHandler().getClientMode(args);
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    private void dispatchPoiCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 40000:
                // args[0] must be a boxed Integer. It is unboxed here, so a null element throws
                // NullPointerException before the handler runs.
                this.context.getPoiHelper().enablePois(((Integer) args[0]).intValue(), callback);
                return;
            case 40001:
                this.context.getPoiHelper().zoomIn();
                return;
            case 40002:
                this.context.getPoiHelper().zoomOut();
                return;
            case 40003:
                this.context.getPoiHelper().panPoi();
                return;
            case 40004:
                this.context.getPoiHelper().refresh();
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    private void dispatchSearchCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 5001:
                this.context.getSearchHandler().search(cmdId, args, callback);
                return;
            case 5002:
                this.context.getSearchHandler().cancel(callback);
                return;
            case 5003:
                this.context.getSearchHandler().searchEx(cmdId, args, callback);
                return;
            case 5004:
                this.context.getSearchHandler().gotoFromHistory(callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    /**
     * Unlike the other dispatchers, unknown ids in 30031 to 30040 are dropped without a log line.
     */
    private void dispatchNavigationCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 30031:
                this.context.getNavigationHandler().start(cmdId, args, callback);
                return;
            case 30032:
                this.context.getNavigationHandler().back();
                return;
            case 30033:
                this.context.getNavigationHandler().refresh();
                return;
            case 30034:
                this.context.getNavigationHandler().togglePerspective(cmdId, args, callback);
                return;
            case 30035:
                // Ids 30035 and 30037 both call toggleLookAround.
                this.context.getNavigationHandler().toggleLookAround();
                return;
            case 30036:
                this.context.getNavigationHandler().loadHistory();
                return;
            case 30037:
                this.context.getNavigationHandler().toggleLookAround();
                return;
            default:
                return;
        }
    }

    /**
     * Handles the 20021 to 20030 range. 20021 and 20027 to 20030 have no case and are logged.
     */
    private void dispatchMapCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 20022:
                this.context.getHeadingHandler().getHeading(cmdId, args, callback);
                return;
            case 20023:
                this.context.getHeadingHandler().setHeading(cmdId, args, callback);
                return;
            case 20024:
                this.context.getTiltHandler().getTilt(cmdId, args, callback);
                return;
            case 20025:
                this.context.getTiltHandler().setTilt(cmdId, args, callback);
                return;
            case 20026:
                this.context.getTiltHandler().setMaxZoomLevel(cmdId, args, callback);
                return;
            default:
                // This log line omits the id, unlike the core, service and POI dispatchers.
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchLayerCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 10000:
                this.context.getLayerHandler().addLayer(cmdId, args, callback);
                return;
            case 10001:
                this.context.getLayerHandler().setLayerStyle(cmdId, args, callback);
                return;
            case 10002:
                this.context.getLayerHandler().setLayerVisibility(cmdId, args, callback);
                return;
            case 10003:
                this.context.getLayerHandler().getMaplineInfo(cmdId, args, callback);
                return;
            case 10004:
                this.context.getLayerHandler().setMapMinZoomLevel(cmdId, args, callback);
                return;
            case 10005:
                this.context.getLayerHandler().getLayerZOrder(cmdId, args, callback);
                return;
            case 10006:
                this.context.getLayerHandler().getLayerMinZoomLevel(cmdId, args, callback);
                return;
            case 10007:
                this.context.getLayerHandler().getMaplineStyle(cmdId, args, callback);
                return;
            case 10008:
                this.context.getLayerHandler().removeLayer(cmdId, args, callback);
                return;
            case 10009:
                this.context.getLayerHandler().getMapMaxZoom(cmdId, args, callback);
                return;
            case 10010:
                this.context.getLayerHandler().setLayerMaxZoomLevel(cmdId, args, callback);
                return;
            case 10012:
                this.context.getLayerHandler().setMaplineStyle(cmdId, args, callback);
                return;
            case 10013:
                this.context.getLayerHandler().setMapOverlay(cmdId, args, callback);
                return;
            case 10014:
                this.context.getLayerHandler().getMapOverlay(cmdId, args, callback);
                return;
            case 10015:
                this.context.getLayerHandler().isTrafficAvailable(cmdId, args, callback);
                return;
            // 10016 belongs to the layer range but is handled by the traffic area handler, not the
            // layer handler.
            case 10016:
                this.context.getTrafficAreaHandler().setSearchArea(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchAudioCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 11001:
                this.context.getAudioHandler().play(args);
                return;
            case 11002:
                this.context.getAudioHandler().stop(args);
                return;
            case 11004:
                this.context.getAudioHandler().setSco(cmdId, args, callback);
                return;
            case 11005:
                // 11005 and 11007 return nothing to the caller. The args and callback are not
                // forwarded.
                this.context.getAudioHandler().getVolume();
                return;
            case 11006:
                this.context.getAudioHandler().setVolume(cmdId, args, callback);
                return;
            case 11007:
                this.context.getAudioHandler().getRoute();
                return;
            case 11008:
                // setRoute is given null in place of args, so any arguments the caller supplied
                // for 11008 are discarded.
                this.context.getAudioHandler().setRoute(cmdId, null, callback);
                return;
            case 11009:
                this.context.getAudioHandler().load();
                return;
            default:
                Logger.e(this, "unhandled CMD");
                return;
        }
    }

    private void dispatchRouteListCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 60001:
                this.context.getRouteListHandler().getRouteList(cmdId, args, callback);
                return;
            case 60002:
                this.context.getRouteListHandler().setRouteList(cmdId, args, callback);
                return;
            case 60003:
                this.context.getRouteListHandler().markDirty();
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchUiCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 4001:
                this.context.getUiHandler().resetTracking(cmdId, callback);
                return;
            case 4002:
                this.context.getUiHandler().initCompass(cmdId, callback);
                return;
            case 4003:
                this.context.getUiHandler().queryCompass(cmdId, args, callback);
                return;
            case 4013:
                this.context.getUiHandler().releaseCompass();
                return;
            case 4014:
                this.context.getUiHandler().initCompassAsync(callback);
                return;
            case 4015:
                this.context.getUiHandler().queryCompassData(cmdId, args, callback);
                return;
            case 4016:
                this.context.getUiHandler().releaseCompassAsync();
                return;
            case 4019:
                // args[0] is cast directly to Activity, so the caller must put the Activity in
                // slot 0.
                this.context.getUiHandler().setActivity((Activity) args[0]);
                return;
            case 4021:
                this.context.getUiHandler().getAppLogoIcon();
                return;
            case 4022:
                this.context.getUiHandler().getAppIcon(cmdId, args, callback);
                return;
            case 4023:
                // args[0] must be an AdvancedPreferenceScreen, or the cast throws
                // ClassCastException.
                this.context.getUiHandler().handlePreference((AdvancedPreferenceScreen) args[0]);
                return;
            case 4105:
                this.context.getUiHandler().queryPoiDetail(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchMapViewCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 7001:
                this.context.getMapViewHandler().loadMap(cmdId, args, callback);
                return;
            case 7003:
                this.context.getMapViewHandler().panMap(cmdId, args, callback);
                return;
            case 7005:
                this.context.getMapViewHandler().lookAtMap(cmdId, args, callback);
                return;
            case 7006:
                this.context.getMapViewHandler().rotateMap(cmdId, args, callback);
                return;
            case 7010:
                this.context.getMapViewHandler().zoomIn(cmdId, args, callback);
                return;
            case 7011:
                this.context.getMapViewHandler().stopMapUpdates();
                return;
            case 7012:
                this.context.getMapViewHandler().populateCarouselItems(cmdId, args, callback);
                return;
            case 7014:
                this.context.getMapViewHandler().showMapDetails(cmdId, args, callback);
                return;
            case 7015:
                this.context.getMapViewHandler().zoomOut(cmdId, args, callback);
                return;
            case 7016:
                this.context.getMapViewHandler().selectMapItem(cmdId, args, callback);
                return;
            case 7017:
                this.context.getMapViewHandler().gotoMapCarouselItem(cmdId, args, callback);
                return;
            case 7018:
                this.context.getMapViewHandler().trackLocation(callback);
                return;
            case 7019:
                // 7019 reports through the CarouselCallback passed in args[0]. The StatusCallback
                // argument is ignored for this id.
                this.context.getMapViewHandler().getAllCarouselItems((CarouselCallback) args[0]);
                return;
            case 7020:
                // args[0] must be a non-null Integer carrying the new carousel size.
                this.context.getMapViewHandler().updateCarouselSize(((Integer) args[0]).intValue());
                return;
            case 7021:
                this.context.getMapViewHandler().gotoTurnByTurn(cmdId, args, callback);
                return;
            case 7022:
                this.context.getMapViewHandler().lookAtMapline(cmdId, args, callback);
                return;
            case 7025:
                this.context.getMapViewHandler().lookAtPoi(cmdId, args, callback);
                return;
            case 7026:
                this.context.getMapViewHandler().goLive();
                return;
            case 7029:
                this.context.getMapViewHandler().pauseMap();
                return;
            case 7030:
                this.context.getMapViewHandler().gotoRouteCarouselItem(cmdId, args, callback);
                return;
            case 7031:
                this.context.getMapViewHandler().centerShape(args, callback);
                return;
            case 7032:
                this.context.getMapViewHandler().populateSearchCarouselItems(args, callback);
                return;
            case 7033:
                this.context.getMapViewHandler().getFourWayItem(args, callback);
                return;
            case 7034:
                this.context.getMapViewHandler().getSelectedFourWayItem(args, callback);
                return;
            case 7035:
                this.context.getMapViewHandler().forceRedraw();
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    /**
     * Uses an if chain rather than a switch. Ids not listed, including 101, 104 and 110, fall
     * through silently with no log. The callback is passed on only for the ids whose handler takes
     * one.
     */
    private void dispatchTileCommand(int cmdId, Object[] args, StatusCallback callback) {
        // Commands 101 and 104 are accepted but do nothing.
        if (cmdId == 103) {
            this.context.getTileHandler().setStandAloneMode(cmdId, args, callback);
        } else if (cmdId != 104) {
            if (cmdId == 105) {
                this.context.getTileHandler().getMapCoverage(cmdId, args, callback);
            } else if (cmdId == 106) {
                this.context.getTileHandler().getMapVersion(cmdId, args, callback);
            } else if (cmdId == 107) {
                this.context.getTileHandler().getLatestPatchInfo(cmdId, callback);
            } else if (cmdId == 108) {
                this.context.getTileHandler().requestLatestPatch(cmdId, callback);
            } else if (cmdId == 109) {
                this.context.getTileHandler().canApplyMapPatch(cmdId, callback);
            } else if (cmdId == 111) {
                // Expects args[0] to be a MapTileParameters. There is no null or length check.
                this.context.getTileHandler().preloadMapPatch((MapTileParameters) args[0]);
            } else if (cmdId == 112) {
                this.context.getTileHandler().applyMapPatch();
            } else if (cmdId == 113) {
                // Always calls refreshMap with true. No id in this group passes false.
                this.context.getTileHandler().refreshMap(true);
            } else if (cmdId == 114) {
                // Commands 114, 115, 116 and 121 return their result by writing it into args[1].
                // The caller must therefore pass an array of at least two elements and read slot 1
                // after the call; the callback is not used.
                MapTile tile = (MapTile) args[0];
                args[1] = this.context.getTileHandler().getTileVersion(tile);
            } else if (cmdId == 115) {
                MapTile mapTile = (MapTile) args[0];
                args[1] = this.context.getTileHandler().getTileSource(mapTile);
            } else if (cmdId == 116) {
                MapTile mapTile = (MapTile) args[0];
                args[1] = this.context.getTileHandler().getTileProvider(mapTile);
            } else if (cmdId == 117) {
                // Expects args[0] to be a TileLayer and args[1] a boxed Integer size. A wrong type
                // throws ClassCastException, and a shorter array throws
                // ArrayIndexOutOfBoundsException.
                TileLayer neutralTileLayer = (TileLayer) args[0];
                int neutralTileSize = ((Integer) args[1]).intValue();
                this.context.getTileHandler().setNeutralTile(neutralTileSize, neutralTileLayer);
            } else if (cmdId == 118) {
                TileLayer noTileLayer = (TileLayer) args[0];
                int noTileSize = ((Integer) args[1]).intValue();
                this.context.getTileHandler().setNoTile(noTileSize, noTileLayer);
            } else if (cmdId == 119) {
                this.context.getTileHandler().loadTileSource(cmdId, args, callback);
            } else if (cmdId == 120) {
                this.context.getTileHandler().purgeTileSource((MapTile) args[0]);
            } else if (cmdId == 121) {
                MapTile mapTile = (MapTile) args[0];
                args[1] = this.context.getTileHandler().getTileGenerationInfo(mapTile);
            }
        }
    }

    private void dispatchDataCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 8001:
                this.context.getDataHandler().request(cmdId, args, callback);
                return;
            case 8002:
                this.context.getBlockedListHandler().setClientMode(cmdId, args, callback);
                return;
            case 8003:
                this.context.getGeocodeHandler().geocodeAddress(cmdId, args, callback);
                return;
            case 8004:
                this.context.getDataUpdateHandler().startDataUpdate(cmdId, args, callback);
                return;
            case 8005:
                this.context.getAddressHandler().normalizeAddress(cmdId, args, callback);
                return;
            case 8006:
                this.context.getFavoriteHandler().updateFavorite(cmdId, args, callback);
                return;
            case 8009:
                this.context.getUserGeocodeHandler().geocodeUserAddress(cmdId, args, callback);
                return;
            case 8011:
                this.context.getDataUpdateHandler().getChainList(cmdId, args, callback);
                return;
            case 8012:
                this.context.getDataUpdateHandler().getMacroList(cmdId, args, callback);
                return;
            case 8013:
                this.context.getDataUpdateHandler().setListVersion(cmdId, args, callback);
                return;
            case 8014:
                this.context.getBlockedListHandler().getBlockedChainList(cmdId, args, callback);
                return;
            case 8015:
                this.context.getBlockedListHandler().getBlockedMacroList(cmdId, args, callback);
                return;
            case 8016:
                this.context.getBlockedListHandler().setBlockedListVersion(cmdId, args, callback);
                return;
            case 8017:
                this.context.getExtraListHandler().getExtraChainList(cmdId, args, callback);
                return;
            case 8018:
                this.context.getExtraListHandler().getExtraMacroList(cmdId, args, callback);
                return;
            case 8019:
                this.context.getExtraListHandler().setExtraListVersion(cmdId, args, callback);
                return;
            case 8020:
                this.context.getGeocodeOffsetHandler().getGeocodeOffset(cmdId, args, callback);
                return;
            case 8021:
                this.context.getFavoriteHandler().setAlertPending(cmdId, args, callback);
                return;
            case 8022:
                this.context.getFavoriteHandler().getAlertPending(cmdId, args, callback);
                return;
            case 8023:
                this.context.getFavoriteHandler().refreshFavorite(cmdId, args, callback);
                return;
            case 8024:
                this.context.getUserGeocodeHandler().getUserGeocodeOffset(cmdId, args, callback);
                return;
            case 8027:
                this.context.getUserGeocodeHandler().haltDataUpdate(cmdId, args, callback);
                return;
            case 8028:
                this.context.getGeocodeHandler().getCsVersion(cmdId, args, callback);
                return;
            case 8029:
                this.context.getGeocodeHandler().setCsVersion(cmdId, args, callback);
                return;
            case 8031:
                this.context.getAddressHandler().setLanguageVersion(cmdId, args, callback);
                return;
            case 8032:
                this.context.getGeocodeOffsetHandler().setGeocodeOffset(cmdId, args, callback);
                return;
            case 8033:
                this.context.getGeocodeOffsetHandler().getUserGeocodeScore(cmdId, args, callback);
                return;
            case 8034:
                this.context.getGeocodeOffsetHandler().setUserGeocodeOffset(cmdId, args, callback);
                return;
            case 8035:
                this.context.getExtraListHandler().updateExtraListVersion(cmdId, args, callback);
                return;
            case 8036:
                this.context.getUserGeocodeHandler().setUserGeocodeVersion(cmdId, args, callback);
                return;
            case 8037:
                this.context.getDataHandler().update(cmdId, args, callback);
                return;
            case 8038:
                this.context.getAddressHandler().updateLanguageVersion(cmdId, args, callback);
                return;
            case 8039:
                this.context.getBlockedListHandler().updateBlockedListVersion(cmdId, args, callback);
                return;
            case 8040:
                this.context.getExtraListHandler().refreshExtraListVersion(cmdId, args, callback);
                return;
            case 8041:
                // Passes a null RequestArgs, so the caller's args are not forwarded for 8041. The
                // same holds for 8057 and feedback id 50034.
                this.context.getAddressHandler().initFeedback(cmdId, (RequestArgs) null, callback);
                return;
            case 8042:
                this.context.getGeocodeOffsetHandler().getGeocodeScore(cmdId, args, callback);
                return;
            case 8043:
                this.context.getDataUpdateHandler().pauseDataUpdate(cmdId, args, callback);
                return;
            case 8044:
                this.context.getFavoriteHandler().resumeDataUpdate(cmdId, args, callback);
                return;
            case 8045:
                this.context.getGeocodeHandler().getDataUpdateStatus(cmdId, args, callback);
                return;
            case 8046:
                this.context.getCountryHandler().getCountryStates(cmdId, args, callback);
                return;
            case 8047:
                this.context.getCountryHandler().getCountryList(cmdId, args, callback);
                return;
            case 8051:
                this.context.getPackageHandler().modifyPackage(cmdId, args, callback);
                return;
            case 8052:
                this.context.getAddressHandler().refreshLanguageVersion(cmdId, args, callback);
                return;
            case 8053:
                this.context.getDataUpdateHandler().getSyncList(cmdId, args, callback);
                return;
            case 8054:
                this.context.getDataUpdateHandler().getSyncListVersion(cmdId, args, callback);
                return;
            case 8055:
                this.context.getDataUpdateHandler().getSyncListSize(cmdId, args, callback);
                return;
            case 8056:
                this.context.getVehicleProfileHandler().deleteProfile(cmdId, args, callback);
                return;
            case 8057:
                this.context.getVehicleProfileHandler().createProfile(cmdId, (RequestArgs) null, callback);
                return;
            case 8058:
                // 8058 goes to the vehicle profile store, not the vehicle profile handler that
                // serves 8056 and 8057.
                this.context.getVehicleProfileStore().saveProfile(cmdId, args, callback);
                return;
            case 8059:
                this.context.getGeocodeHandler().updateBlockedList(cmdId, args, callback);
                return;
            case 8060:
            // 8060 and 8061 share one handler, which receives cmdId to tell them apart.
            case 8061:
                this.context.getTokenHandler().handleToken(cmdId, args, callback);
                return;
            case 8062:
                this.context.getCategoryHandler().getCategoryReference(cmdId, args, callback);
                return;
            case 8063:
                this.context.getTokenContentHandler().downloadCategory(cmdId, args, callback);
                return;
            case 8064:
                this.context.getCategoryHandler().isCategoryInstalled(cmdId, args, callback);
                return;
            case 8065:
                this.context.getTokenContentHandler().verifyTokenContent(cmdId, args, callback);
                return;
            case 8066:
                this.context.getTokenContentHandler().useTokenItem(cmdId, args, callback);
                return;
            case 8067:
                this.context.getTokenContentHandler().listTokens(cmdId, args, callback);
                return;
            case 8068:
                this.context.getCategoryHandler().closeTokenSession();
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                break;
        }
    }

    private void dispatchSyncCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 70000:
                this.context.getSyncHandler().init(cmdId, args, callback);
                return;
            case 70002:
                this.context.getSyncHandler().prepare(cmdId, args, callback);
                return;
            case 70003:
                this.context.getSyncHandler().addAllItems(cmdId, args, callback);
                return;
            case 70004:
                this.context.getSyncHandler().start(cmdId, args, callback);
                return;
            case 70005:
                this.context.getSyncHandler().addItem(cmdId, args, callback);
                return;
            case 70006:
                // 70006, 70007 and 70008 all end in the same complete call, and the id is not
                // passed on.
                this.context.getSyncHandler().complete(callback);
                return;
            case 70007:
                this.context.getSyncHandler().complete(callback);
                return;
            case 70008:
                this.context.getSyncHandler().complete(callback);
                return;
            case 70009:
                this.context.getSyncHandler().getStatus(cmdId, args, callback);
                return;
            case 70010:
                this.context.getSyncHandler().deactivate();
                return;
            case 70011:
                this.context.getSyncHandler().handleError(args);
                return;
            case 70012:
                this.context.getSyncHandler().sync(cmdId, args, callback);
                return;
            case 70013:
                this.context.getSyncHandler().checkIn();
                return;
            case 70014:
                this.context.getSyncHandler().restore(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchFeedbackCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 50031:
                this.context.getFeedbackHandler().disableBackgroundFeedback(cmdId, args, callback);
                return;
            case 50032:
                this.context.getFeedbackHandler().keepAlive(cmdId, args, callback);
                return;
            case 50033:
                this.context.getFeedbackHandler().init(callback);
                return;
            case 50034:
                this.context.getFeedbackHandler().getPermission(cmdId, (RequestArgs) null, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchDownloadCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 50041:
                this.context.getDownloadHandler().download(cmdId, args, callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchAccountCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            // 90001 and 90007 share getAccountInfo, which receives cmdId to tell them apart.
            case 90001:
            case 90007:
                this.context.getAccountHandler().getAccountInfo(cmdId, args, callback);
                return;
            case 90002:
                this.context.getAccountHandler().getAccountHistory(cmdId, args, callback);
                return;
            case 90003:
                this.context.getAccountHandler().getBillingInfo(cmdId, args, callback);
                return;
            case 90004:
                this.context.getAccountHandler().updateBillingInfo(cmdId, args, callback);
                return;
            case 90005:
                this.context.getAccountHandler().purchasePlan(cmdId, args, callback);
                return;
            case 90006:
                this.context.getAccountHandler().getTransferList(cmdId, args, callback);
                return;
            case 90008:
                this.context.getAccountHandler().addPeerDevice(cmdId, args, callback);
                return;
            case 90009:
                this.context.getAccountHandler().canReceiveTransfer(callback);
                return;
            default:
                Logger.e(this, "Unhandled CMD");
                return;
        }
    }

    private void dispatchServiceCommand(int cmdId, Object[] args, StatusCallback callback) {
        switch (cmdId) {
            case 100001:
                this.context.getServiceHandler().restartLocationProvider();
                return;
            default:
                Logger.e(this, "Unhandled CMD:" + cmdId);
                return;
        }
    }

    /**
     * Routes a command id to the dispatcher for its numeric range. Ranges are checked in this
     * order, so an id that falls in an earlier range never reaches a later test. Ids in no listed
     * range are dropped without logging. Only the per-group dispatchers log an unhandled id, and
     * only when the id is inside their range but has no case.
     */
    void route(int cmdId, Object[] args, StatusCallback callback) {
        // Ids 0 to 999 all go to the tile dispatcher, which ignores any id it does not list and
        // logs nothing.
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
