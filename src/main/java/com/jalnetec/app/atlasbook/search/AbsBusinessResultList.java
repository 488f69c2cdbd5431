/*
 * Base activity for lists of business search results, built on AbsResultListActivity. onCreate
 * builds the header, the optional spelling-suggestion link and the CustomListView, and creates
 * bitmapCache. createViewForPremiumPOI fills that cache with decoded premium icons keyed by
 * enhanced-data ID, and getFooterView recycles and empties it on destroy. Requests run through
 * either controller or altController, chosen by useAltController, and onCreateDialog asks
 * whichever is active for its dialogs. The menu, back-key and POI-key handling write list
 * positions into the search result cache for cacheKey.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.SearchResultCache;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.CustomLinkGroup;
import com.jalnetec.app.util.PoiActionHelper;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

import java.util.Hashtable;
import java.util.Iterator;

public abstract class AbsBusinessResultList extends AbsResultListActivity {
    
    /**
     * onKeyDown compares this value with the raw key code and calls openSelectedPoi on a match.
     */
    protected static final int KEY_OPEN_POI = 5;

    /**
     * Sort and feedback item IDs are offsets from Menu.FIRST, so they do not collide with
     * MENU_MAP, which is Menu.FIRST itself.
     */
    protected static final int MENU_SORT = Menu.FIRST + 5;
    protected static final int MENU_FEEDBACK = Menu.FIRST + 6;
    
    protected static final int ACTION_NONE = 0;
    protected static final int MENU_MAP = Menu.FIRST;
    protected static final int ACTION_CALL = 2;
    protected static final int ACTION_WEB = 3;
    protected static final int ACTION_RESERVED = 4;
    /**
     * Decides which sort label the menu offers: the opposite of the current order. It defaults to
     * AppStateHolder.showHints when the intent lacks SORTED_BY_DISTANCE.
     */
    protected boolean sortedByDistance;    
    protected LinearLayout suggestParent;
    protected TextView suggestLink;
    /**
     * Adapter index of the chosen row. A negative value makes openSelectedPoi do nothing, and
     * openSearchDetail stores it as the entry count for cacheKey.
     */
    protected int selectedPosition;
    protected BusinessResultTask controller;    
    /**
     * Premium icon bitmaps keyed by enhanced-data ID, created in onCreate with initial capacity
     * 12. getFooterView recycles and clears every entry, so no view may keep drawing them after
     * that.
     */
    protected Hashtable bitmapCache;
    protected Handler requestHandler = new Handler();
    protected boolean sortable = false;
    /**
     * When true, onCreateDialog takes its dialogs from altController instead of controller.
     */
    protected boolean useAltController = false;
    protected BusinessListRequestHandler altController = new BusinessListRequestHandler(this, requestHandler);
    protected String spellingSuggestion;
    protected TextView titleView;

    /**
     * Inflates a premium_item row for an advertised POI. The icon comes from bitmapCache or, on a
     * miss, from decoding the POI's premium icon bytes. The row then gets the address, a call or
     * web action for Xad providers, the ad name (falling back to the place name), the ad label and
     * a tagline.
     */
    protected View createViewForPremiumPOI(int position, POI currentPOI) {
        View listViewItem;
        ImageView adView;
        Bitmap adBitmap = null;
        byte[] dataBuff;

        listViewItem = getLayoutInflater().inflate(R.layout.premium_item, null);
    
        // set premium poi adview image
        adView = (ImageView) listViewItem.findViewById(R.id.ads_icon);                    
        
        // Try to read enhanced image from shared hashTable        
        String id = currentPOI.getEnhancedData().getID();
        // A cache hit reuses the decoded Bitmap, so a row that is built again does not decode the
        // bytes a second time.
        if (bitmapCache.containsKey(id)) {
            Logger.verbose(this, "[AbsBusinessResultList][createViewForPremiumPOI]Get premium icon from hashtable.");
            adBitmap = (Bitmap) bitmapCache.get(id);
        } else {
            dataBuff = currentPOI.getEnhancedData().getPremiumIcon();
            if (dataBuff != null) {
                Logger.verbose(this, "[AbsBusinessResultList][createViewForPremiumPOI]Get premium icon from JCC");
                adBitmap = BitmapFactory.decodeByteArray(dataBuff, 0, dataBuff.length);
                // Only successful decodes are stored; a null decode result is not cached.
                if (adBitmap != null) {
                    bitmapCache.put(id, adBitmap);
                }
            }
        }

        if (adBitmap != null) {
            adView.setImageBitmap(adBitmap);                    
            adView.setVisibility(View.VISIBLE);
        } else {
            // With no icon the view is GONE, so it takes no space in the row.
            adView.setVisibility(View.GONE);
        }
        // set address
        TextView addressView = (TextView) listViewItem.findViewById(R.id.poiAddress);

        String address = Utilities.getAddressLinesDefault(currentPOI.getPlace().getLocation());

        // A null or empty address hides the view instead of leaving a blank line.
        if (address != null && !address.equals("")) {
            addressView.setText(address);
        } else {
            addressView.setVisibility(View.GONE);
        }

        Place place = currentPOI.getPlace();
        
        if (PoiActionHelper.isXadProvider(currentPOI)) {
            // Set Action of premium ads poi
            String action = PoiActionHelper.getDefaultAction(currentPOI);
            // A button is added only for a non-empty default action; any value other than
            // PHONE_CALL or WEBURL adds nothing.
            if (!StringUtil.stringEmpty(action)) {                
                if (action.equals("PHONE_CALL")) {
                    // The call button appears only when the place has at least one phone number.
                    // The first number is formatted and given to the click listener.
                    if (place != null && place.getPhoneNumberCount() > 0) {
                        ImageView phone = (ImageView) listViewItem.findViewById(R.id.premium_phone);
                        String number = Utilities.formatPhoneNumber(place.getPhoneNumber(0));
                        phone.setOnClickListener(new PoiActionClickListener(this, currentPOI,
                                number));
                        phone.setVisibility(View.VISIBLE);
                    }                 
                } else if (action.equals("WEBURL")) {
                    String url = currentPOI.getEnhancedData().getDataValue("site-url");
                    if (url != null) {
                        // get CustomLinkGroup
                        CustomLinkGroup linkGroup = (CustomLinkGroup) listViewItem.findViewById(R.id.premium_web);
                        String linkName = currentPOI.getEnhancedData()
                                .getDataValue("site-name");
                        // Without a site-name, the URL itself becomes the link text and setValue
                        // is not called.
                        if (linkName != null) {
                            linkGroup.setText(linkName);
                            linkGroup.setValue(url);
                        } else {
                            linkGroup.setText(url);
                        }
                        // The POI is stored as pending with the tag "list" before the link is
                        // shown.
                        PoiActionHelper.storePendingPoi(currentPOI, "list");
                        linkGroup.setVisibility(View.VISIBLE);
                        
                        // A web link replaces the address line, so the address is hidden even if
                        // it was set above.
                        addressView.setVisibility(View.GONE);
                    }
                }
            }                        
        }                

        // set name
        TextView nameView = (TextView) listViewItem.findViewById(R.id.poiName);
        
        String name = currentPOI.getEnhancedData()
                    .getDataValue("ad-name");
        if (name == null || name.equals("")) {
            name = place.getName();
        }
        Logger.verbose(this, "[AbsBusinessResultList][createViewForPremiumPOI]adName:" + name );        
        nameView.setText(name);
        
        // set Ads_flag
        TextView attView = (TextView) listViewItem.findViewById(R.id.attribute);
        attView.setVisibility(View.VISIBLE);       
        attView.setText(R.string.IDS_AD);

        // set tagline
        String tagline = currentPOI.getEnhancedData().getTagline();
        // The tagline shows only when it is not blank and differs from the place name ignoring
        // case. For example, the tagline "Joe's Cafe" for the place "JOE'S CAFE" stays hidden.
        if (tagline != null && !tagline.trim().equals("")
                && !tagline.toLowerCase().equals(place.getName().toLowerCase())) {
            TextView taglineView = (TextView) listViewItem.findViewById(R.id.tagline);
            taglineView.setVisibility(View.VISIBLE);
            taglineView.setText(tagline);
        }        

        return listViewItem;
    }

    /*
     * Implement basic option menu as defined in the base menu
     */
    @Override
    protected void populateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menu.add(0, MENU_MAP, 0, R.string.IDS_MAP).setIcon(R.drawable.menu_map);
        menu.add(0, MENU_FEEDBACK, 0, getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(R.drawable.report_error);
        // MENU_SORT is added only for sortable lists, and its label names the order the user would
        // switch to: a distance-sorted list offers relevance, and a relevance-sorted list offers
        // distance.
        if (sortable) {
            if (sortedByDistance) {
                menu.add(0, MENU_SORT, 0, R.string.IDS_SORT_BY_RELEVANCE)
                        .setIcon(R.drawable.menu_sort_name);
            } else {
                menu.add(0, MENU_SORT, 0, R.string.IDS_SORT_BY_DISTANCE)
                        .setIcon(R.drawable.menu_sort_name);
            }
        }
        // Items from basic_option_menu are inflated after the items added above.
        menuInflater.inflate(R.menu.basic_option_menu, menu);
    }
    
    /**
     * Saves selectedPosition for cacheKey in the search result cache. It then passes the detail
     * type, the cache key and the display flags, together with the place, to
     * AppNavigator.openMapOrMain.
     */
    protected void openSearchDetail(Place place, int type) {
        UiEngine.initialize(this).getGaHelper()
                .updateEntryCount(cacheKey, selectedPosition);
        Intent i = new Intent();
        i.putExtra("SEARCH_DETAIL_TYPE", type);
        i.putExtra("KEY_OF_CACHE", cacheKey);
        i.putExtra("map_showpoi_single", false);
        i.putExtra("SEARCH_DETAIL_FIRST", true);
        AppNavigator.openMapOrMain((Context) this, i, place);
    }

    @Override
    protected void prepareOptionsMenu(Menu menu) {
        // if no result on list, the map menu item should be disabled
        if (resultAdapter.getCount() == 0) {
            menu.findItem(MENU_MAP).setVisible(false);
            if (menu.findItem(MENU_SORT) != null) {
                menu.findItem(MENU_SORT).setVisible(false);
            }
        } else {
            if (menu.findItem(MENU_MAP) != null) {
                menu.findItem(MENU_MAP).setVisible(true);
            }
            if (menu.findItem(MENU_SORT) != null) {
                menu.findItem(MENU_SORT).setVisible(true);
            }
        }
    }

    /**
     * Frees premium icon memory. Each visible row's ImageView02 is first hidden and reset to the
     * placeholder drawable, so no visible view still draws a bitmap about to be recycled. Then
     * every cached bitmap not yet recycled is recycled and the table is cleared. Nothing happens
     * if bitmapCache is null.
     */
    protected void getFooterView() {
        // recycle bitmaps
        Logger.debug(this, "clearBitmapHash");        
        if (bitmapCache != null) {
            Logger.debug(this, "bitmapHash size: " + bitmapCache.size());
            for (int i = 0; i < resultListView.getChildCount(); i++) {
                View view = resultListView.getChildAt(i);
                Logger.debug(this, "clearBitmapHash: " + view);
                ImageView bitmapImageView = (ImageView) view.findViewById(R.id.ImageView02);
                Logger.debug(this, "clearBitmapHash: " + bitmapImageView);
                if (bitmapImageView != null) {
                    bitmapImageView.setVisibility(View.INVISIBLE);
                    bitmapImageView.setImageResource(R.drawable.poi_dev_pic);
                } else {
                    Logger.debug(this, "clearBitmapHash: null");
                }
            }
            
            Iterator iterator = bitmapCache.values().iterator();
            while (iterator.hasNext()) {
                Bitmap bitmap = (Bitmap) iterator.next();
                Logger.debug(this, "recycle");
                if(bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
            }
            bitmapCache.clear();
        }
    }
    
    /**
     * Fetches the POI at selectedPosition from the adapter and starts a phone call for it through
     * AppNavigator.callPoiPhone.
     */
    protected void openSelectedPoi() {
        if (selectedPosition >= 0) {
            POI poi = (POI) resultAdapter.getItem(selectedPosition);
            AppNavigator.callPoiPhone(this, poi);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtilities.hideWindowTitle(this);
        
        setContentView(R.layout.res_list_with_header);
        
        TextView titleView = (TextView) findViewById(R.id.l_r_title_info);
        UiUtilities.applyTextValue(this, titleView, getString(R.string.IDS_SEARCH_RESULTS));
       
        // The launching intent must carry an extras Bundle, because getExtras() is dereferenced
        // directly here and again for the spelling suggestion.
        sortedByDistance = getIntent().getExtras().getBoolean("SORTED_BY_DISTANCE", AppStateHolder.showHints);
        
        suggestParent = (LinearLayout) findViewById(R.id.suggest_parent);        
        suggestLink = (TextView) findViewById(R.id.suggest_link);
        spellingSuggestion = getIntent().getExtras().getString("SPELLING_SUGGESTION");
        // The suggestion link appears only for a non-empty SPELLING_SUGGESTION. It is rendered as
        // HTML with the prompt text and the suggestion in separate font colors.
        if (spellingSuggestion != null && spellingSuggestion.length() > 0) {
            suggestParent.setVisibility(View.VISIBLE);
            suggestLink.setText(Html.fromHtml("<font color='#ffB8B8B8'>" + getString(R.string.IDS_DID_YOU_MEAN)
                    + "</font> <font color='#0457C1'>" + spellingSuggestion + "</font>"));
            suggestLink.setClickable(true);
            // Not focusable, so key navigation skips the link while clicks still reach
            // MoreResultsClickListener.
            suggestLink.setFocusable(false);
            suggestLink.setOnClickListener(new MoreResultsClickListener(this));
        } else {
            suggestParent.setVisibility(View.GONE);
        }
        
        resultListView = (CustomListView) findViewById(R.id.res_wh_list);
        resultListView.getListView().setSelector(R.drawable.red_white_selector);
        super.attachScrollListener(resultListView.getListView());

        resultListView.setOnItemSelectedListener(new SortSelectionListener(this));
        bitmapCache = new Hashtable(12);
        
        Logger.debug(this, "create");
    }

    /**
     * Maps dialog IDs to dialogs. Three IDs take the progress, OK and error dialogs from whichever
     * handler useAltController selects, 3927450 builds the exit dialog, and any other ID returns
     * null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 3927451:
            if(useAltController){
                dialog = altController.showProgressDialog();
            }else {
                dialog = controller.showProgressDialog();
            }
            break;
        case 3927452:
            if(useAltController){
                dialog = altController.showOkDialog();
            }else {
                dialog = controller.showOkDialog();                
            }            
            break;
        case 3927453:
            if(useAltController){
                dialog = altController.getErrorDialog();
            }else {
                dialog = controller.getErrorDialog();                
            }                                    
            break;
        case 3927450:
            dialog = UiUtilities.createExitDialog(this);
            break;
        }

        return dialog;
    }    
    
    protected void onDestroy(){
        // Bitmaps are recycled before the superclass destroys the activity.
        getFooterView();       
        super.onDestroy();
    }
        
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {        
        case KeyEvent.KEYCODE_BACK:
            // When the list was opened from the map, back saves the first visible row as the
            // entry's current position and sets the entry count to the first value of its page
            // bounds.
            if (fromMap) {
                // save the highlight and page
                SearchResultCache h = UiEngine.initialize(this)
                        .getGaHelper();
                if (h.getEntry(cacheKey) != null) {
                    h.getEntry(cacheKey).setCurrentPosition(resultListView.getListView().getFirstVisiblePosition());
                    h.updateEntryCount(cacheKey, h.getEntry(cacheKey).getPageBounds()[0]);
                }
            }
            // After the background task is started, back is still passed to the superclass.
            Utilities.startBackgroundTask();
            return super.onKeyDown(keyCode, event);
        case KEY_OPEN_POI:
            openSelectedPoi();
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        // Reached only after KEY_OPEN_POI; returning false reports the key as not consumed.
        return false;
    }

    protected void onPause() {
        Logger.debug(this, "onPause");
        // Clears the image loader's listener so it stops calling back into this activity while it
        // is paused.
        UiEngine.getInstance().getPoiImageLoader().setListener((StatusCallback) null);
        super.onPause();
    }
    
    protected void onStop() {
        super.onStop();
        Logger.debug(this, "onStop");
        
        // If a request is still running at stop, controller is told not to show its cancel toast;
        // altController is left as it is.
        if(isRequestInProgress()){        
            if(controller != null) controller.setShowCancelToast(false);
        }
    }
}
