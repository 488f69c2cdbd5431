/*
 * Carries out the button-bar action chosen on a message detail screen, always acting on the
 * message at activity.currentIndex in activity.messages. Selections 0 and 1 open
 * PlaceMsgNewActivity; when a place is passed, it goes through a SessionCache entry whose key
 * rides in the intent. Selection 2 navigates to the place. Selection 3 prepares a route cache
 * entry and opens it through AppNavigator. Selection 4 opens route options. The button bar is
 * dismissed before any selection is handled.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.commonui.SessionCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SharedPlaceMessage;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.search.SelectionListener;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;

/**
 * <code>MsgDetailActionListener</code>
 *
 */
class MsgDetailActionListener implements SelectionListener {
    /**
     * Detail activity whose messages, currentIndex, boxType and route settings are read, and whose
     * currentRouteId and routeEnablePending are set.
     */
    final MsgDetailActivity activity;

    MsgDetailActionListener(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int selected) {
        // The bar is dismissed before a new screen starts; a null bar is skipped.
        if (activity.buttonBar != null) {
            activity.buttonBar.dismiss();
        }
        switch (selected) {
            case 0:
                // boxType 1 prefills the recipient, the message text and the cached place with
                // clean_wizard false. Any other box type passes only the sender's number, with
                // clean_wizard true.
                if (activity.boxType == 1) {
                    Intent intent = new Intent();
                    intent.setClass(activity, PlaceMsgNewActivity.class);
                    intent.putExtra("phone_number",
                            ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                    .getRecipient().getRecipient());
                    intent.putExtra("msg_content",
                            ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                    .getPlaceMessage().getMessage());
                    intent.putExtra("clean_wizard", false);
                    String placeLabel;
                    // Location type 3 is labelled as airport, " - ", then area name; for example,
                    // airport A and area B give "A - B". Every other type uses
                    // Utilities.getPlaceLabel.
                    if (((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                            .getPlaceMessage().getPlace().getLocation()
                            .getType() == 3) {
                        placeLabel = ((SharedPlaceMessage) activity.messages
                                .get(activity.currentIndex)).getPlaceMessage()
                                .getPlace().getLocation().getAirport()
                                + " - "
                                + ((SharedPlaceMessage) activity.messages
                                .get(activity.currentIndex)).getPlaceMessage()
                                .getPlace().getLocation().getAreaName();
                    } else {
                        placeLabel = Utilities.getPlaceLabel(
                                ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                        .getPlaceMessage().getPlace());
                    }
                    // A new cache entry of kind 2 holds the label, the place and value 1. Only its
                    // key travels under LOC_WIZARD_TYPE, so the started screen must read it back
                    // from the same SessionCache.
                    String key = SessionCache.getInstance(activity).create(2);
                    SessionCache.getInstance(activity).setText(key, placeLabel)
                            .setPlace(key, ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                    .getPlaceMessage().getPlace())
                            .setValue(key, 1);
                    intent.putExtra("LOC_WIZARD_TYPE", key);
                    activity.startActivity(intent);
                    break;
                } else {
                    // Nothing is cached on this path, so the new screen receives only the number
                    // and the clean_wizard flag.
                    Intent intent = new Intent(activity, PlaceMsgNewActivity.class);
                    intent.putExtra("clean_wizard", true);
                    intent.putExtra("phone_number",
                            ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                    .getSender().getSenderNumber());
                    activity.startActivity(intent);
                }
                break;
            case 1:
                // Carries the message text and a cached place labelled by the same type-3 rule as
                // above, but no phone number.
                Intent intent = new Intent();
                intent.setClass(activity.context, PlaceMsgNewActivity.class);
                intent.putExtra("msg_content",
                        ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                .getPlaceMessage().getMessage());
                intent.putExtra("clean_wizard", false);
                String placeLabel;
                if (((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                        .getPlaceMessage().getPlace().getLocation()
                        .getType() == 3) {
                    placeLabel = ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                            .getPlaceMessage().getPlace().getLocation()
                            .getAirport()
                            + " - "
                            + ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                            .getPlaceMessage().getPlace().getLocation()
                            .getAreaName();
                } else {
                    placeLabel = Utilities.getPlaceLabel(
                            ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                    .getPlaceMessage().getPlace());
                }
                // The key is created and filled before the intent starts so the entry exists when
                // the new screen looks it up.
                String key = SessionCache.getInstance(activity).create(2);
                SessionCache
                        .getInstance(activity)
                        .setText(key, placeLabel)
                        .setPlace(key,
                                ((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                                        .getPlaceMessage().getPlace())
                        .setValue(key, 1);
                intent.putExtra("LOC_WIZARD_TYPE", key);
                activity.startActivity(intent);
                break;
            case 2:
                // Navigation gets a new Place filled by copy, together with the activity's
                // routeOptionId and routeEnabled setting.
                Place place = new Place();
                place.copy(((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                        .getPlaceMessage().getPlace());
                Utilities.navigateToPlace(activity, place, activity.routeOptionId, false, false, activity.routeEnabled);
                break;
            case 3:
                Place routePlace = new Place();
                routePlace.copy(((SharedPlaceMessage) activity.messages.get(activity.currentIndex))
                        .getPlaceMessage().getPlace());
                // The id returned by createRouteFromPlace is both the GaHelper entry configured
                // below and the KEY_OF_CACHE extra, so both must use the same value.
                activity.currentRouteId = activity.createRouteFromPlace();
                activity.routeEnablePending = true;
                // Flags are cleared before flag 0 is set to routeEnabled and the position reset to
                // 0, so nothing from an earlier use of this entry carries over.
                UiEngine.initialize(activity).getGaHelper().getEntry(activity.currentRouteId).clearFlags();
                UiEngine.initialize(activity).getGaHelper().getEntry(activity.currentRouteId).putFlag(0, Boolean.valueOf(activity.routeEnabled));
                UiEngine.initialize(activity).getGaHelper().getEntry(activity.currentRouteId).setCurrentPosition(0);
                Intent routeIntent = new Intent();
                // The extras identify the cache entry, detail type 8, the message's raw index and
                // its box type for the screen opened with routePlace.
                routeIntent.putExtra("KEY_OF_CACHE", activity.currentRouteId);
                routeIntent.putExtra("SEARCH_DETAIL_TYPE", 8);
                routeIntent.putExtra("map_list_raw_index", activity.currentIndex);
                routeIntent.putExtra("type", activity.boxType);
                AppNavigator.startIntentWithPlace((Context) activity, routeIntent, routePlace);
                break;
            case 4:
                // Opens route options for the same routeOptionId that selection 2 passes to
                // navigation.
                Intent routeOptionIntent = new Intent(activity, RouteOptionActivity.class);
                routeOptionIntent.putExtra("nav_route_option_key", activity.routeOptionId);
                activity.startActivity(routeOptionIntent);
                break;
            default:
                // Any selection outside 0 to 4 is only logged.
                Logger.error(this, "Undefined switch code.");
        }
    }
}
