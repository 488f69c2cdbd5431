/*
 * Drives the main screen's carousel: a flipper of cards for weather, fuel, movies, events,
 * roadside assistance, tips and roaming, with one indicator dot per card. Status results arrive
 * through handleStatus, are kept in pendingValues, and are routed by key through
 * applyCarouselValue to post methods that hand a Runnable to the UI thread to build or refresh a
 * card. Cards carry an Object[] tag whose first element is the carousel type; removal, tip cycling
 * and tap handling all depend on it. onResume rebuilds the views and replays pendingValues,
 * onPauseActivity starts the switching timer and registers for status, and onFocusChanged stops
 * the timer and strips the animations.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.app.atlasbook.mainmenu.privacy.AbstractPrivacyListener;
import com.jalnetec.app.atlasbook.search.RoadsideAssistanceActivity;
import com.jalnetec.app.atlasbook.search.SearchRequestHandler;
import com.jalnetec.app.atlasbook.share.PlaceMsgShareActivity;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchBox;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Price;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherForecast;
import com.jalnetec.nb.data.WeatherPlace;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;

/**
 * MainView handler that implements an auto-switching carousel of cards.
 */
public class MainViewCarousel extends MainMenuHandler implements StatusCallback {

    /**
     * Per-card row caps used by getMaxItemCount; landscape has less vertical room, so fewer rows
     * are shown there.
     */
    private static final int MAX_ITEMS_LANDSCAPE = 3;
    private static final int MAX_ITEMS_PORTRAIT = 5;
    private static final int DEFAULT_ITEM_LIMIT = 100;

    /**
     * Holds one card per carousel type. Each child's tag is Object[]{type, second value}, and its
     * child order follows the user's active carousel item order where possible.
     */
    CustomViewFlipper flipper;
    ImageView nearIcon;
    private SingleSearchBox searchBox;
    private RelativeLayout nearButton;

    View rootView;
    
    LinearLayout indicatorContainer;
    private FrameLayout serviceButton;
    TextView streetText;
    private Bitmap background;

    /**
     * Last value received for each carousel key (type string, "ADDRESS" or "ROAMING"). initViews
     * replays it so that cards come back after the views are rebuilt, for example on rotation.
     */
    private HashMap pendingValues = new HashMap();
    /**
     * Non-null while switching is running, or after startCarousel ran with a zero period.
     * startCarousel only creates a timer when this is null.
     */
    private Timer carouselTimer;

    LayoutInflater inflater;
    /**
     * Tip strings shared by showTips, which sets them, and advanceTips, which cycles through them
     * with tipIndex.
     */
    String[] tips;
    /**
     * A card whose tag's second element equals this text is replaced by the first real card
     * inserted at the front.
     */
    String placeholderTag = "PlaceHolder";

    /**
     * Two-pixel-high full-width layout for the dividers placed between list rows.
     */
    private LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2);
    private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Handler built for the card the user last opened; createDialog asks it for progress, OK and
     * error dialogs.
     */
    private SearchRequestHandler currentItem;
    int tipIndex;

    Animation slideInLeft;
    Animation slideInRight;
    Animation slideOutLeft;
    Animation slideOutRight;

    private TextView roamingText;
    
    private TextView titleText;

    protected Handler handler;

    /**
     * Besides storing the handler, publishes the activity's window into the global AppStateHolder
     * as soon as this handler is created.
     */
    public MainViewCarousel(MainViewActivity instance, Handler handler) {
        super(instance);
        this.handler = handler;
        AppStateHolder.activeWindow = instance.getWindow();    
    }
    /**
     * Returns the hour of day at the weather place. It takes the device's current zone offset,
     * subtracts it from the current time and adds the place's utcOffset (seconds, hence the
     * *1000). For example, a device offset of 3600000 ms and a utcOffset of 7200 give a net shift
     * of +3600000 ms. The shifted time is then formatted and the text before the first colon is
     * parsed as the hour.
     */
    int currentHour(WeatherCondition cond) {
        Calendar now = Calendar.getInstance();
        // Milliseconds elapsed since local midnight, which TimeZone.getOffset needs so it can
        // resolve daylight saving for the current moment.
        int offTimeMs =
            ((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE))
                * 60 + now.get(Calendar.SECOND)) * 1000 + now.get(Calendar.MILLISECOND);
        // Era 1 is GregorianCalendar.AD.
        int offset = now.getTimeZone().getOffset(1, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now
            .get(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_WEEK), offTimeMs);
        long time = System.currentTimeMillis() - offset + cond.utcOffset * 1000;
        DebugLog.debug(this, "time: " + time);
        String[] vals = Utilities.formatDateTime(new java.util.Date(time), 8).split(":");
        return Integer.valueOf(vals[0]);
    }

    /**
     * Hours 4 through 17 pick the day icon and every other hour picks the night icon, so hour 18
     * is night and hour 4 is day. The cache key is the icon type followed by iconID.
     */
    Bitmap loadWeatherIcon(String productID, String iconID, int hour) {
        String type = (hour < 18 && hour >= 4) ? "day_icon" : "night_icon";
        return UiEngine.getInstance().getE2Helper().getCachedBitmap(productID, type.concat(iconID));
    }

    /**
     * Builds one event row showing the formatted distance and the event place's name.
     */
    private View createEventItemView(SearchResultItem poi) {

        View eventItem = inflater.inflate(R.layout.mainview_event_item_layout, null);
        TextView distanceTextView = (TextView) eventItem.findViewById(R.id.event_distance);
        TextView addressTextView = (TextView) eventItem.findViewById(R.id.event_address);
        distanceTextView.setText(Utilities.formatSpeed(activity, poi.distance));
        addressTextView.setText(poi.eventPlace.getName());
        return eventItem;
    }

    /**
     * Builds one movie row showing the title, the MPAA rating text and a star rating converted by
     * Utilities.starRating.
     */
    private View createMovieItemView(EventContent movieContent) {
        View movieItem = inflater.inflate(R.layout.mainview_movie_item_layout, null);
        TextView movieNameTextView = (TextView) movieItem.findViewById(R.id.movie_name);
        TextView movieLevelTextView = (TextView) movieItem.findViewById(R.id.movie_level);
        RatingBar movieRatingBar = (RatingBar) movieItem.findViewById(R.id.movie_rating);
        String movieName = movieContent.getName();
        String movieLevel = movieContent.getMPAARating();
        float rating = Utilities.starRating(movieContent.getRatingStar());

        movieNameTextView.setText(movieName);
        movieLevelTextView.setText(movieLevel);
        movieRatingBar.setRating(rating);

        return movieItem;
    }

    /**
     * Builds one fuel row. The POI is cast to FuelPOI, so only fuel results may be passed in. The
     * address shown is taken from the fuel place.
     */
    private View createGasItemView(POI gasInfo) {
        View gasItemView = inflater.inflate(R.layout.mainview_gas_item_layout, null);
        TextView distanceAddressTextView = (TextView) gasItemView.findViewById(R.id.gas_address_distance);
        TextView pricePriceTextView = (TextView) gasItemView.findViewById(R.id.gas_price);
        TextView gasNameTextView = (TextView) gasItemView.findViewById(R.id.gas_name);
        TextView gasAddressTextView = (TextView) gasItemView.findViewById(R.id.gas_address);
        String distance = Utilities.formatSpeed(activity, gasInfo.getDistance());
        String streetAddress = Utilities.getAddressLinesDefault(gasInfo.getPlace().getLocation());
        String gasName = gasInfo.getPlace().getName();
        String gasPriceText = "";
        String address = Utilities.getAddressLinesDefault(((FuelPOI) gasInfo).getFuelPlace().getLocation());

        // The price comes from the first fuel entry only. When the place lists no fuels, a
        // placeholder string is shown in its place.
        if (((FuelPOI) gasInfo).getFuelPlace().getFuelCount() > 0) {
            Price price = ((FuelPOI) gasInfo).getFuelPlace().getFuel(0).getFuelPrice();
            double priceValue = price.getValue();
            gasPriceText = Utilities.getCountryCurrency(price.getCurrency()) + Utilities.formatTwoDecimals(priceValue);
        }
        else {
            gasPriceText = activity.getString(R.string.IDS_EMPTY_DISTANCE_NAV);
        }

        // The trailing ", " on the price and the name joins them with the distance and address in
        // the row layout.
        pricePriceTextView.setText(gasPriceText + ", ");
        distanceAddressTextView.setText(distance);
        gasAddressTextView.setText(address);
        gasNameTextView.setText(gasName + ", ");

        return gasItemView;
    }

    /**
     * Picks the search handler that opens a card's full results: fuel, movie and weather have
     * their own classes. Any other type, such as an event category code, falls through to
     * CarouselSearchTask.
     */
    private SearchRequestHandler createCarouselItem(String type) {
        return type.equals("CAROUSEL_VALUE_FUEL") ? new SearchDialogTask(this, activity, handler)
                : type.equals("CAROUSEL_VALUE_MOVIE") ? new SearchResultCallback(this, activity, handler)
                : type.equals("CAROUSEL_VALUE_WEATHER") ? new WeatherTask(this, activity, handler)
                : new CarouselSearchTask(this, activity, handler);

    }

    /**
     * Flattens the forecasts into a list of three strings each: formatted date with a trailing
     * colon, high temperature and low temperature, with "--" used where a temperature is missing.
     * The loop breaks after index 2, so at most three forecasts are used; five forecasts give nine
     * entries.
     */
    ArrayList buildWeatherRows(WeatherPlace place) {
        ArrayList table = new ArrayList();
        for (int i = 0; i < place.getWeatherForecastCount(); i++) {
            WeatherForecast weatherResult = place.getWeatherForecastFor(i);
            // Forecast dates are GPS time, so they are converted with the place's UTC offset
            // before formatting.
            table.add(Utilities.formatDateTime(new java.util.Date(Utilities.gpsTimeToJava(weatherResult.date, place.getWeatherCondition().utcOffset)), 5)
                + ":");
            table.add(Utilities.formatTemperatureDegrees(weatherResult.highTemperature, activity, "--"));
            table.add(Utilities.formatTemperatureDegrees(weatherResult.lowTemperature, activity, "--"));
            if (i >= 2) {
                break;
            }
        }
        return table;
    }

    /**
     * Rows are looked up by Integer keys 0..n-1, so the map must be keyed that way. A divider goes
     * before every row except the first, which means three items add five views.
     */
    private void addEventItems(LinearLayout layout, HashMap eventItems) {
        int maxItem = getMaxItemCount(eventItems.size());
        for (int i = 0; i < maxItem; i++) {
            View poiItemView = createEventItemView((SearchResultItem) eventItems.get(Integer.valueOf(i)));
            if (i != 0) {
                ImageView dividerView = new ImageView(activity);
                dividerView.setImageResource(R.drawable.divider_horizontal_dim_dark);
                dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
                layout.addView(dividerView, dividerParams);
            }
            layout.addView(poiItemView, itemParams);
        }
    }

    /**
     * Same layout as addEventItems, but for movie content held in a Hashtable keyed 0..n-1.
     */
    void addMovieItems(LinearLayout layout, Hashtable eventItems) {
        int maxItem = getMaxItemCount(eventItems.size());
        for (int i = 0; i < maxItem; i++) {
            View poiItemView = createMovieItemView((EventContent) eventItems.get(Integer.valueOf(i)));
            if (i != 0) {
                ImageView dividerView = new ImageView(activity);
                dividerView.setImageResource(R.drawable.divider_horizontal_dim_dark);
                dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
                layout.addView(dividerView, dividerParams);
            }
            layout.addView(poiItemView, itemParams);
        }
    }

    /**
     * Inflates an event card, tags it with {type, productID} and titles it with the events label,
     * a colon and the category name. It fills the rows and then inserts the card.
     */
    final void addEventLayout(String type, int productID, String productName, HashMap eventItems) {
        LinearLayout eventLayout = (LinearLayout) inflater.inflate(R.layout.mainview_event_layout, null);
        eventLayout.setTag(new Object[] {
                type, Integer.valueOf(productID)
        });
        TextView titleTextView = (TextView) eventLayout.findViewById(R.id.mainview_event_layout_title);
        titleTextView.setText(new StringBuffer(activity.getString(R.string.IDS_EVENTS)).append(activity.getString(R.string.IDS_COLON)).append(" ")
            .append(productName).toString());
        LinearLayout layout = (LinearLayout) eventLayout.findViewById(R.id.event_list);
        addEventItems(layout, eventItems);
        addCarouselView(type, eventLayout);
    }
    void addCarouselView(String type, View layout) {
        insertCarouselView(type, layout, false);
    }
    /**
     * Inserts a card at the position of its type in the active carousel list. If the first child
     * is the placeholder and toBack is false, the placeholder and one dot are removed first. For
     * example, with active items [FUEL, WEATHER, MOVIE] and a single child, WEATHER (index 1) is
     * appended while FUEL (index 0) is inserted at the front. Types not in the list, and indexes
     * past the end, are appended. Each insertion adds one indicator dot.
     */
    void insertCarouselView(String type, View layout, boolean toBack) {
        if (flipper != null) {
            // The tag must be a two-element array, and its second element must equal
            // placeholderTag, for the first child to count as the placeholder.
            if (flipper.getChildCount() > 0 && !toBack && flipper.getChildAt(0).getTag() != null
                && ((Object[]) flipper.getChildAt(0).getTag()).length == 2
                && !toBack && ((Object[]) flipper.getChildAt(0).getTag())[1].equals(placeholderTag)) {
                flipper.removeView(flipper.getChildAt(0));
                if (indicatorContainer.getChildCount() > 0) {
                    indicatorContainer.removeView(indicatorContainer.getChildAt(0));
                    updateIndicators();
                }
            }
            AppSettings settings = AppSettings.getInstance(activity);
            String[] activeCarouselItems = settings.getCarouselItems(new Boolean[] {
                Boolean.TRUE
            });
            int index = -1;
            for (int t = 0; t < activeCarouselItems.length; t++) {
                if (activeCarouselItems[t].equals(type)) {
                    index = t;
                    break;
                }
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
                    Gravity.CENTER_HORIZONTAL);
            if (index >= flipper.getChildCount() || index == -1) {
                flipper.addView(layout, lp);
            }
            else {
                // Inserting in the middle can move which card is displayed, so visibility is reset
                // to leave only the displayed child shown.
                flipper.addView(layout, index, lp);
                showChildAt(flipper.getDisplayedChild());
            }
            addIndicator();
        }

    }

    /**
     * Removes every card whose tag's first element equals type, together with one dot per card
     * removed.
     */
    void removeCarouselViews(String type, ViewFlipper flipper) {
        if (flipper != null) {
            int countChild = flipper.getChildCount();

            for (int index = 0; index < countChild; index++) {
                View child = flipper.getChildAt(index);
                if (child != null) {
                    Object tag = child.getTag();
                    if (tag != null && type.equals(((Object[])tag)[0])) {
                        flipper.removeView(child);
                        // The removal shifts later children down by one, so both the bound and the
                        // index step back; otherwise the card that moved into this slot would be
                        // skipped.
                        countChild--;
                        index--;
                        // Dots carry no identity, so the first one is dropped and updateIndicators
                        // recolors the rest to match the new child order.
                        indicatorContainer.removeView(indicatorContainer.getChildAt(0));
                        updateIndicators();
                    }
                }
            }
        }
    }

    /**
     * sets weather status text on this screen.
     * 
     * @param productID product ID
     * @param result weather result
     */
    private void postCarouselUpdate(String productID, Object result) {
        // The card is built by WeatherViewUpdater on the UI thread, because views may only be
        // touched there.
        Runnable r = new WeatherViewUpdater(this, result, productID);
        activity.runOnUiThread(r);
    }

    void postCarouselStatus(String productID, Object result, boolean toBack) {
        // Posts RsaCardBuilder on the UI thread to build the roadside assistance card for this
        // key.
        Runnable r = new RsaCardBuilder(this, productID);
        activity.runOnUiThread(r);
    }

    private void postRoamingUpdate(String productID, String roamingStatus) {
        // ProductTipsCardBuilder receives the roaming status text and builds its card on the UI
        // thread.
        Runnable r = new ProductTipsCardBuilder(this, productID, roamingStatus);
        activity.runOnUiThread(r);
    }

    /**
     * sets event listings on this screen.
     * 
     * @param productID product ID
     * @param eventItems event items
     */
    private void postEventUpdate(String productID, HashMap eventItems) {
        // The category name is looked up on the calling thread before posting, so the runnable
        // receives a ready title for the card.
        String productName = UiEngine.initialize(activity).getEpHelper().getEventCategoryByCode(productID).getName();
        Runnable r = new EventSearchRunnable(this, productID, eventItems, productName);
        activity.runOnUiThread(r);
    }

    /**
     * Handle an incoming HashMap from product search. The keys are applied in the order of the
     * user's active carousel items, followed by the remaining keys.
     * 
     * @param values
     */
    private void applyStatusMap(HashMap values) {
        // Example: with active items [WEATHER, FUEL] and values holding FUEL, ADDRESS and WEATHER,
        // keys becomes [WEATHER, FUEL, ADDRESS]. Keys that are not carousel items follow in
        // HashMap order, which is unspecified.
        ArrayList keys = new ArrayList();

        HashMap tempValues = new HashMap(values);

        AppSettings settings = AppSettings.getInstance(activity);
        String[] activeCarouselItems = settings.getCarouselItems(new Boolean[] {
            Boolean.TRUE
        });

        // Determine carousel order

        for (String activeCarouselItem : activeCarouselItems) {
            if (values.containsKey(activeCarouselItem)) {
                keys.add(activeCarouselItem);
                tempValues.remove(activeCarouselItem);
            }
        }
        keys.addAll(tempValues.keySet());
        // Stale card removal is posted before any card update, so UI-thread work removes old cards
        // before new ones are inserted.
        postListUpdate(values);
        for (Object key1 : keys) {
            String key = (String)(key1);
            applyCarouselValue(values, key);
        }
    }

    /**
     * Applies the value stored under the given key to the carousel.
     * 
     * @param pendingValues
     * @param key
     */
    private void applyCarouselValue(HashMap pendingValues, String key) {
        // Dispatches on the key: fixed strings for address, roaming and each carousel type. Every
        // other key is treated as an event category code whose value must be a HashMap.
        if (key.equals("ADDRESS")) {
            if (streetText != null) {
                // Values arriving here always go out as navigation addresses (isNav true).
                postAddressUpdate((String[])pendingValues.get(key), true);
            }
        }
        else if (key.equals("ROAMING")) {
            postRoamingUpdate(key, (String)pendingValues.get(key));
        }
        else if (key.equals("CAROUSEL_VALUE_WEATHER")) {
            postCarouselUpdate(key, pendingValues.get(key));
        }
        else if (key.equals("CAROUSEL_VALUE_RSA")) {
            postCarouselStatus(key, pendingValues.get(key), false);
        }
        else if (key.equals("CAROUSEL_VALUE_MOVIE")) {
            postMovieUpdate(key, pendingValues.get(key));
        }
        else if (key.equals("CAROUSEL_VALUE_FUEL")) {
            postFuelUpdate(key, pendingValues.get(key));
        }
        else if (key.equals("CAROUSEL_VALUE_TIPS")) {
            // Tips replace the whole tip list and restart from the first tip.
            showTips(key, pendingValues.get(key), false);
        }
        else {
            postEventUpdate(key, (HashMap)pendingValues.get(key));
        }
    }

    /**
     * sets the address text on this screen.
     * 
     * @param addressLines
     */
    private void postAddressUpdate(String[] addressLines, boolean isNav) {
        // CarouselTextUpdater writes the address lines on the UI thread; isNav is passed along to
        // it unchanged.
        Runnable r = new CarouselTextUpdater(this, addressLines, isNav);
        activity.runOnUiThread(r);
    }

    /**
     * Scale the number of items to be displayed to the max value allowable at the current orientation
     * 
     * @param size
     * @return the number of items to display
     */
    private int getMaxItemCount(int size) {

        // Example: in portrait, 7 items become 5, while 2 items stay 2. In landscape the cap is 3.
        int ret;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ret = MAX_ITEMS_LANDSCAPE;
        }
        else {
            ret = MAX_ITEMS_PORTRAIT;
        }
        if (size > ret) {
            size = ret;
        }
        return size;
    }

    /**
     * Remove any listings that are no longer present in the status update
     * 
     * @param values
     * @return an empty list
     */
    private ArrayList postListUpdate(HashMap values) {
        // The returned list is always new and empty; the actual work is StaleTagRemover, which
        // runs on the UI thread with the full value map.
        ArrayList ret = new ArrayList();
        Runnable r = new StaleTagRemover(this, values);
        activity.runOnUiThread(r);
        return ret;
    }

    /**
     * Builds the fuel rows; values must be POIs keyed by Integer 0..n-1 and castable to FuelPOI.
     */
    void addPoiItems(LinearLayout layout, Hashtable gasResultPoi) {
        int maxItem = getMaxItemCount(gasResultPoi.size());
        for (int i = 0; i < maxItem; i++) {
            View poiItemView = createGasItemView((POI) gasResultPoi.get(Integer.valueOf(i)));
            if (i != 0) {
                ImageView dividerView = new ImageView(activity);
                dividerView.setImageResource(R.drawable.divider_horizontal_dim_dark);
                dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
                layout.addView(dividerView, dividerParams);
            }
            layout.addView(poiItemView, itemParams);
        }
    }

    /**
     * sets movies page content on this screen.
     * 
     * @param productID product ID
     * @param result movie result
     */
    private void postMovieUpdate(String productID, Object result) {
        // MovieCardBuilder builds or refreshes the movie card from the raw result on the UI
        // thread.
        Runnable r = new MovieCardBuilder(this, result, productID);

        activity.runOnUiThread(r);
    }

    /**
     * shows the product tips, starting with the first one
     */
    final void showTips(String type, Object tipsArray, boolean toBack) {
        // The value must be a String array. The index is reset before the card is posted, so it
        // opens on the first tip.
        tips = (String[]) tipsArray;

        tipIndex = 0;
        Runnable r = new ProductTipsRunnable(this, toBack, type);

        activity.runOnUiThread(r);
    }

    /**
     * make only the given view visible.
     * 
     * @param position view index
     */
    private void showChildAt(int position) {
        // Every child except position is set to GONE.
        int count = flipper.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = flipper.getChildAt(i);
            if (i == position) {
                child.setVisibility(View.VISIBLE);
            }
            else {
                child.setVisibility(View.GONE);
            }
        }
    }

    private void postFuelUpdate(String productID, Object result) {
        // FuelCardBuilder builds the fuel card from the raw result on the UI thread.
        Runnable r = new FuelCardBuilder(this, result, productID);

        activity.runOnUiThread(r);
    }

    /**
     * starts the carousel switching timer.
     */
    final void startCarousel() {
        if (carouselTimer == null) {
            // The switching interval and initial delay both come from the network timeout setting,
            // in milliseconds.
            int timing = UiEngine.getInstance().getBiHelper().getNetworkTimeout();

            carouselTimer = new Timer("Flipper");
            
            // A zero period still leaves a timer assigned, so further calls do nothing until
            // stopCarousel clears it.
            if (timing == 0) {
                DebugLog.warn(this, "Carousel switching is off!(zero timing)");
                
            } else {
                carouselTimer.schedule(new FlipperTimerTask(this), timing, timing);
            }
        }
    }

    /**
     * stops the carousel switching timer.
     */
    final void stopCarousel() {
        if (carouselTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared to let
            // startCarousel create a fresh one.
            carouselTimer.cancel();
            carouselTimer = null;
        }
    }

    /**
     * Rebuilds the whole screen from the layout, which is why it runs on resume and on
     * configuration change. The theme background needs rootView, so it is applied right after
     * setContentView. The address line starts as "updating location…" until a result arrives.
     * Pending values are then replayed from a copy into the new flipper.
     */
    private void initViews() {
       
        rootView = View.inflate(activity, R.layout.mainview_main_layout, null);
        
        activity.setContentView(rootView);
        
        applyThemeBackground();
        
        streetText = (TextView) rootView.findViewById(R.id.mainview_address_street);

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        
        UiUtilities.applyTextStyle(activity, titleText, R.string.IDS_PRODNAME);
        
        initFlipper();

        indicatorContainer = (LinearLayout) rootView.findViewById(R.id.mainview_indicator_container);

        nearButton = (RelativeLayout) rootView.findViewById(R.id.btn1);
        serviceButton = (FrameLayout) rootView.findViewById(R.id.btn2);

        nearButton.setOnClickListener(new FindClickListener(this));
        serviceButton.setOnClickListener(new PanelClickListener(this));

        nearIcon = (ImageView) rootView.findViewById(R.id.mainview_nearIcon);
        nearIcon.setVisibility(View.VISIBLE);
        nearIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.location_carousel_inactive));

        String updatingText = new StringBuffer(activity.getString(R.string.IDS_UPDATING_LOCATION))
        .append(activity.getString(R.string.IDS_ELLIPSIS)).toString();
        streetText.setText(updatingText);

        if (pendingValues != null && pendingValues.size() > 0) {
            applyStatusMap(new HashMap(pendingValues));
        }

        checkShutdown();
        
        initSearchBox();
    }
    /**
     * Creates the search box once and reuses it afterwards. A reused box is detached from its old
     * parent first, because Android lets a View have only one parent and adding it again would
     * otherwise fail.
     */
    private void initSearchBox() {
        LinearLayout searchFrame = (LinearLayout) rootView.findViewById(R.id.search_box_container);
        DebugLog.error(this, "Carousel init SSB");
        if (searchBox == null) {
            searchBox = new SingleSearchBox(activity, 0, R.id.title_view);
        } else {
            ((LinearLayout) searchBox.getParent()).removeView(searchBox);
        }
        searchBox.setFromMap(false);
        searchFrame.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
    }
    /**
     * Gives the flipper a swipe gesture detector and a click listener that toggles cards.
     */
    private void initFlipper() {
        flipper = (CustomViewFlipper) rootView.findViewById(R.id.flipper);
        SwipeGestureListener swipeListener = new SwipeGestureListener(this);
        final GestureDetector detector = new GestureDetector(swipeListener);
        flipper.setGestureDetector(detector);
        flipper.setOnClickListener(new ToggleClickListener(this));
    }

    /**
     * Repaints the carousel indicators following advancing to a new slide.
     */
    final void updateIndicators() {
        // Dot i tracks flipper child i: the displayed child gets the selected drawable and all
        // others the normal one. Missing dots are skipped.
        if (indicatorContainer != null) {
            int total = flipper.getChildCount();

            int current = flipper.getDisplayedChild();
            for (int i = 0; i < total; i++) {
                View dot = indicatorContainer.getChildAt(i);
                if (dot != null) {
                    if (i == current) {
                        dot.setBackgroundResource(R.drawable.carousel_indicator_selected);
                    }
                    else {
                        dot.setBackgroundResource(R.drawable.carousel_indicator);
                    }
                }
            }
        }
    }

    /**
     * Advances the tips carousel to the next tips entry.
     */
    final void advanceTips() {

        // Only acts while a tips card is displayed. Example: with three tips, an index of 2
        // becomes 3, which wraps to 0.
        View tipsView = flipper.getChildAt(flipper.getDisplayedChild());
        if (tipsView != null) {
            Object tag = tipsView.getTag();
            if (tag != null) {
                Object viewType = ((Object[]) tag)[0];
                if ("CAROUSEL_VALUE_TIPS".equals(viewType)) {
                    TextView contentView = (TextView) tipsView.findViewById(R.id.mainview_product_tips_content);
                    tipIndex++;
                    if (tipIndex >= tips.length) {
                        tipIndex = 0;
                    }
                    contentView.setText(tips[tipIndex]);
                }
            }
        }
    }

    /**
     * A refresh is posted unless the launch intent carries SHUTDOWN_APP set to true.
     */
    private void checkShutdown() {
        if (activity.getIntent().getExtras() == null
            || !activity.getIntent().getExtras()
                .getBoolean("SHUTDOWN_APP", false)) {
            activity.runOnUiThread(new CarouselRefresher(this));
        }
    }
    /**
     * Resets the address line to the updating text and hides the "near" label and colon until a
     * new address arrives.
     */
    private void showLocationUpdating() {
        String updatingText = activity.getString(R.string.IDS_UPDATING_LOCATION) + activity.getString(R.string.IDS_ELLIPSIS);
        streetText.setText(updatingText);

        rootView.findViewById(R.id.mainview_near).setVisibility(View.GONE);
        rootView.findViewById(R.id.mainview_colon).setVisibility(View.GONE);

        nearIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.location_carousel_inactive));
        nearIcon.setVisibility(View.VISIBLE);
    } 
    
    /**
     * Adds a 9dp square dot with 3dp side and 2dp top and bottom margins. Callers add the card
     * first, so the count is usually at least one. updateIndicators then recolors all dots anyway.
     */
    private void addIndicator() {
        if (indicatorContainer != null) {
            int i = flipper.getChildCount();
            View indicator = new View(activity);
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(Utilities.dpToPx(activity, 9), Utilities.dpToPx(activity, 9));
            indicatorParams.setMargins(Utilities.dpToPx(activity, 3), Utilities.dpToPx(activity, 2), Utilities.dpToPx(activity, 3), Utilities.dpToPx(activity, 2));
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.carousel_indicator_selected);
            }
            else {
                indicator.setBackgroundResource(R.drawable.carousel_indicator);
            }
            indicatorContainer.addView(indicator, indicatorParams);
            updateIndicators();
        }
    }
    /**
     * True when neither animation is set, or when both are set and have ended. If only one of them
     * is set, the result is false.
     */
    final boolean isAnimationIdle() {
        return (flipper.getInAnimation() == null && flipper.getOutAnimation() == null)
            || (flipper.getInAnimation() != null && flipper.getOutAnimation() != null && flipper.getInAnimation().hasEnded() && flipper.getOutAnimation()
                .hasEnded());
    }
    /**
     * Opens the displayed card. Roadside assistance starts its own activity, tips and roaming
     * cards do nothing, and every other type creates a search handler, keeps it in currentItem and
     * dispatches code 4015 with the type.
     */
    final void openCarouselItem() {
        if (flipper.getCurrentView() != null) {
            Object tag = flipper.getCurrentView().getTag();
            if (tag != null) {
                String type = (String) ((Object[]) tag)[0];
                if (type.equals("CAROUSEL_VALUE_RSA")) {
                    Intent intent = new Intent(activity, RoadsideAssistanceActivity.class);
                    activity.startActivity(intent);
                }
                else if (!type.equals("CAROUSEL_VALUE_TIPS")
                    && !type.equals("ROAMING")) {
                    currentItem = createCarouselItem(type);
                    UiEngine.initialize(activity).dispatch(4015, new Object[] {
                        type
                    }, currentItem);
                }
            }
        }
    }
    
    /**
     * Subscribes this handler for status callbacks with code 4014, but not when the activity has a
     * shutdown pending.
     */
    private void registerObserver() {
        DebugLog.debug(this, " [registObserver]");
        boolean isShutdown = false;
        if (activity instanceof MainViewActivity) {
        	isShutdown = IntentFlags.isShutdownRequested((MainViewActivity) activity);
        }

        if (isShutdown) {
        	DebugLog.debug(this, " [registObserver]beShutdown");
        } else {
        	UiEngine.initialize(activity).dispatch(4014, null, this);
        }
    }

    /*
     * =======================================================================
     * 
     * System actions
     * 
     * ======================================================================
     */

    /**
     * Creates the dialog with the given id.
     * 
     * @param id - id of the dialog
     * @return the requested dialog
     */
    @Override
    public Dialog createDialog(int id) {
        // The three fixed ids after the exit dialog go to currentItem, so they are valid only
        // after openCarouselItem has set it. Any other id is passed to the search box.
        Dialog dialog;
        switch (id) {
        case 3927450:
            dialog = UiUtilities.createExitDialog(activity);
            break;
        case 3927451:
            dialog = currentItem.showProgressDialog();
            break;
        case 3927452:
            dialog = currentItem.showOkDialog();
            break;
        case 3927453:
            dialog = currentItem.getErrorDialog();
            break;
        default:
            dialog = searchBox.createDialog(id);
            break;

        }
        return dialog;
    }

    /**
     * While started, the bottom buttons are disabled and flipper touches are consumed; onStop
     * reverses both.
     */
    @Override
    public void onStart() {
        nearButton.setClickable(false);
        serviceButton.setClickable(false);
        flipper.setOnTouchListener(new ConsumeTouchListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (searchBox != null) {
            searchBox.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Handles status results. 4005 replaces all pending values and reapplies them, 4007 stores and
     * shows an address, 4008 stores and applies a single keyed value, 4024 posts the idle icon,
     * and 4012 stores roaming text. checkShutdown runs after every type, including unknown ones.
     */
    @Override
    public void handleStatus(int type, int status, Object[] result) {
        switch (type) {

        case 4005:
            if (status == StatusCallback.STATUS_RESULT) {
                @SuppressWarnings({"unchecked"})
                HashMap map = (HashMap) result[0];
                // The map is copied into pendingValues rather than kept by reference, so later
                // single-key puts do not alter the caller's map.
                pendingValues.clear();
                pendingValues.putAll(map);

                applyStatusMap(map);
            }

            break;

        case 4007:
            if (status == StatusCallback.STATUS_RESULT) {
                boolean isNav = true;
                if (streetText != null) {
                    String[] address = (String[]) result[0];
                    // The navigation flag is optional; when the result has only the address, it is
                    // treated as a navigation address.
                    if (result.length > 1) {

                        isNav = ((Boolean) result[1]).booleanValue();
                    }
                    pendingValues.put("ADDRESS", address);
                    postAddressUpdate(address, isNav);
                }
            }
            break;

        case 4008:
            if (status == StatusCallback.STATUS_RESULT) {
                String position = (String) result[0];
                pendingValues.put(position, result[1]);

                applyCarouselValue(pendingValues, position);
            }
            break;
        case 4024:
            if (status == StatusCallback.STATUS_RESULT) {
                activity.runOnUiThread(new CarouselIdleIcon(this));
            }
            break;
        case 4012:
            if (status == StatusCallback.STATUS_RESULT) {
                if (roamingText != null) {
                    String roaming = (String) result[0];
                    pendingValues.put("ROAMING", roaming);
                    postRoamingUpdate("ROAMING", roaming);
                }
            }
            break;
        default:
            DebugLog.error(this, "Bad command in onStatusChanged(int cmd, int status, Object[] result)");
        }
        checkShutdown();
    }

    @Override
    public void onNotify(int code, String pData) {
        if (searchBox != null) {
            searchBox.onKeywordResult(code, pData);
        }

    }

    /**
     * Views are rebuilt so that the layout and the per-orientation row caps match the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        initViews();
        flipper.setFocusable(true);
        flipper.requestFocus();
        flipper.setFocusableInTouchMode(true);
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        
        activity.getMenuInflater().inflate(R.menu.carousel_menu, menu);
    }

    /**
     * Any focus change stops switching and removes the slide animations, so isAnimationIdle
     * reports true. Losing focus also dispatches 4013.
     */
    @Override
    public void onFocusChanged(boolean hasFocus) {
        stopCarousel();

        if (flipper != null) {
            flipper.clearAnimation();
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        if (!hasFocus) {
            UiEngine.initialize(activity).dispatch(4013, null, this);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returns false for items not handled here, so the caller can handle them.
        boolean wasHandled = true;
        switch (item.getItemId()) {
        case R.id.grid_update_location:
            showLocationUpdating();
            UiEngine.getInstance().dispatch(4105, null, null);
            break;
        case R.id.map_menu_exit:
            // Exit App from map menu
            UiEngine.getInstance().getTaskManager().enqueue(new MainMenuTask());
            break;          
        case R.id.menu_share:
            Intent i = new Intent(activity, PlaceMsgShareActivity.class);
        	activity.startActivity(i);
        	break;
        default:
            wasHandled = false;
            break;
        }
        return wasHandled;
    }

    /**
     * Re-enables the buttons and lets touches pass through the flipper again.
     */
    @Override
    public void onStop() {
        nearButton.setClickable(true);
        serviceButton.setClickable(true);
        if (flipper != null) {
            flipper.setOnTouchListener(new PassThroughTouchListener(this));
        }
    }

    @Override
    public void onCreateMenu(Menu menu) {
        MenuItem exitItem = menu.findItem(R.id.map_menu_exit);
        exitItem.setVisible(true);
    }

    @Override
    public void refresh(boolean reset) {
        if (searchBox != null) {
            searchBox.resetState();
        }
        super.refresh(reset);
    }

    /**
     * The inflater is assigned before initViews because the item-building methods rely on it. The
     * slide animations are loaded after the views exist.
     */
    @Override
    public void onResume() {
        inflater = LayoutInflater.from(activity);
        initViews();
        slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
        slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
    }

    /**
     * Returns the flipper to its first card, then starts the switching timer and registers for
     * status updates.
     */
    @Override
    public void onPauseActivity() {
        if (flipper != null && flipper.getDisplayedChild() != 0) {
            flipper.setDisplayedChild(0);
        }
        startCarousel();
        registerObserver();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onBackPressed() {
        if (searchBox != null) {
            searchBox.resetPending();
        }
    }

    /**
     * Removes every card and every dot together, so that child i and dot i stay paired.
     */
    void clearContent() {
        if (flipper != null) {
            DebugLog.debug(this, " ==== removeFlipperContent ==== ");
            flipper.removeAllViews();
        }

        if (indicatorContainer != null) {
            DebugLog.debug(this, " ==== remove indicators ===== ");
            indicatorContainer.removeAllViews();
        }
    }

    /**
     * Passes the previous background bitmap to the theme manager and keeps whichever bitmap it
     * returns.
     */
    public void applyThemeBackground() {

        background = ThemeManager.getInstance().applyBackground(activity, rootView, background);
    }

    /**
     * Supplies a ProductLaunchTask bound to this handler and its activity.
     */
    @Override
    public AbstractPrivacyListener createMenuTask() {
        DebugLog.debug(this, "[createListener]");
        return new ProductLaunchTask(this, activity);
    }

}
