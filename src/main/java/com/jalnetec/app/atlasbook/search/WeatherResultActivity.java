/*
 * Shows a weather report: current conditions in a large panel, with a forecast list below.
 * onCreate either handles a cache key passed in the intent right away or posts WeatherLoadRunnable
 * to search. handleResult then walks the cached result down to the weather condition, fills
 * conditionMap and forecastList, and messages WeatherHandler. On 0 the handler builds the layout,
 * and on 2 it shows the error dialog.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.theme.dialog.ProgressDialog3;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.WeatherCondition;
import com.jalnetec.nb.data.WeatherPOI;
import com.jalnetec.nb.data.WeatherPlace;
import com.jalnetec.nb.search.weather.WeatherSearchInformation;
import com.alvedor.DROIDRAZR.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class WeatherResultActivity extends WeatherBaseActivity {

    /**
     * Built in onCreateDialog for id 1 and dismissed by WeatherHandler; it stays null until that
     * dialog has been created.
     */
    ProgressDialog3 progressDialog;

    /**
     * MODE_LOADING (1) and MODE_ERROR (2) are also the dialog ids that WeatherHandler passes to
     * showDialog.
     */
    private static final int MODE_NONE = 0;

    private static final int MODE_LOADING = 1;

    private static final int MODE_ERROR = 2;

    private static final int MODE_ALT_ONE = 1;

    private static final int MODE_ALT_TWO = 2;

    Handler handler;

    /**
     * Key of the current cached result; -999 means none yet, and handleResult treats both it and
     * -1 as failure.
     */
    int cacheKey = -999;

    /**
     * When set, the error dialog shows this error's message instead of the no-results text, and
     * dismissing the progress dialog opens the error dialog.
     */
    NBException exception;

    // Lets classes outside this one hand a search result to handleResult.
    static void deliverResult(WeatherResultActivity activity, Object[] aStatus) {
        activity.handleResult(aStatus);
    }

    /**
     * Expects aStatus[1] to be a CacheHandle. Any gap in the chain down to the WeatherCondition
     * sends message 2, so no partial view is shown. On success it fills the shared fields and
     * sends message 0, and the layout is built later by the handler.
     */
    void handleResult(Object[] aStatus) {
        // Needs a non-null array with at least two entries; anything else goes to the error branch
        // at the end.
        if (aStatus != null && (aStatus == null || aStatus.length >= 2)) {

            if (!(aStatus[1] instanceof CacheHandle)) {
                handler.sendEmptyMessage(2);
                return;
            } else {
                cacheKey = ((CacheHandle) aStatus[1]).getCacheKey();
            }
            if (cacheKey == -1 || cacheKey == -999) {
                handler.sendEmptyMessage(2);
                return;
            }
            UiEngine engine = UiEngine.initialize(this);
            SearchResultPager pager = engine.getGaHelper().getEntry(cacheKey);
            if (pager == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            Hashtable searchResults = pager.getResultCache();
            if (searchResults == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            // The pager's result table keeps the WeatherSearchInformation under key 0, which is
            // boxed to Integer here.
            WeatherSearchInformation information = (WeatherSearchInformation) searchResults.get(0);
            if (information == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            WeatherPOI wpoi = information.getWeatherPOI();
            if (wpoi == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            WeatherPlace wplace = wpoi.getWeatherPlace();
            if (wplace == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            WeatherCondition condition = wplace.getWeatherCondition();
            if (condition == null) {
                handler.sendEmptyMessage(2);
                return;
            }
            // Both fields are set only after every check has passed, since buildMainView reads
            // them.
            conditionMap = new HashMap();
            fillCurrentConditions(condition);

            // The location text comes from the intent; it becomes the title and is sent with each
            // 8052 dispatch.
            locationText = getIntent().getStringExtra("SEARCH_WEATHER_LOCTEXT");

            forecastList = new ArrayList();

            fillForecasts(information.getWeatherPOI().getWeatherPlace());
            handler.sendEmptyMessage(0);

            return;
        } else {
            handler.sendEmptyMessage(2);
            return;
        }
    }

    /**
     * conditionMap must hold the date, condition, condition code, update hour and three degree
     * values as strings, and parseFloat throws if a degree string is not a number.
     */
    private void buildMainView() {
        TextView title = (TextView) findViewById(R.id.title_text);
        UiUtilities.applyTextValue(this, title, locationText);
        WeatherMainView mainView = new WeatherMainView(this, // context,
                (String) conditionMap.get("date"), // date,
                Float.parseFloat((String) conditionMap.get("current_degree")), // currentDegree,
                Float.parseFloat((String) conditionMap.get("high_degree")), // highDegree,
                Float.parseFloat((String) conditionMap.get("low_degree")), // lowDegree,
                loadIconForHour((String) conditionMap.get("condition_code"), "_big", (String) conditionMap
                        .get("update_hour")), // image,
                (String) conditionMap.get("condition"), // text,
                false
                ); // focused);

        LinearLayout mainContainer = (LinearLayout) findViewById(R.id.weather_main_container);

        mainContainer.addView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Today's panel and the forecast rows both dispatch 8052: the panel with index 0, the rows
        // with position + 1.
        mainContainer.setOnClickListener(new WeatherClickListener(this));
        CustomListView forecastListView = (CustomListView) findViewById(R.id.weather_list);
        forecastListView.requestFocus();
        WeatherForecastAdapter adapter = new WeatherForecastAdapter(this, this, forecastList);
        forecastListView.setAdapter(adapter);
        forecastListView.setOnItemClickListener(new WeatherItemClickListener(this));
        forecastListView.getListView().setDivider(getResources().getDrawable(R.drawable.divider_horizontal_dim_dark));
    }

    /**
     * setContentView inflates a fresh layout each time, so calling this again replaces the panel
     * and list rather than adding a second copy.
     */
    final void refreshLayout(int alt) {
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.weatherview);
        buildMainView();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {

        // The layout is rebuilt only when data has been loaded. If only one of the two fields is
        // set, buildMainView can still read a null field.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (conditionMap != null || forecastList != null) {
                refreshLayout(MODE_NONE);
            }
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (conditionMap != null || forecastList != null) {
                refreshLayout(MODE_NONE);
            }
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public final void onCreate(Bundle aIcicle) {
        super.onCreate(aIcicle);

        UiUtilities.hideWindowTitle(this);

        // Created here in onCreate, so its messages are handled on the main thread.
        handler = new WeatherHandler(this);

        if (getIntent().getExtras() != null) {
            // A non-zero KEY_OF_CACHE means the result is already cached; it is wrapped as {0,
            // CacheHandle} to match what handleResult expects, and the search is skipped.
            int key = getIntent().getIntExtra("KEY_OF_CACHE", 0);
            if (key != 0) {
                Object data[] = { 0, new CacheHandle(key) };
                handleResult(data);
                return;
            }
        }
        // Posting makes the search start after onCreate returns, on the handler's thread.
        handler.post(new WeatherLoadRunnable(this));

    }

    @Override
    public final Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {

        // This id is the exit dialog that the menu's exit runnable shows.
        case 3927450:
            dialog = UiUtilities.createExitDialog(this);
            break;
        case MODE_LOADING:
            // Dismissing this dialog goes to WeatherDismissListener, which may open the error
            // dialog, and cancelling it finishes the activity.
            progressDialog = DialogFactory.createKeyableProgressDialog(this, null);
            progressDialog.setMessage(getString(R.string.IDS_GETTING_WEATHER) + getString(R.string.IDS_ELLIPSIS));
            progressDialog.setIndeterminate(true);
            progressDialog.setOnDismissListener(new WeatherDismissListener(this));
            progressDialog.setOnCancelListener(new WeatherCancelListener(this));
            dialog = progressDialog.asAlertDialog();
            break;
        case MODE_ERROR:
            String msg = null;
            // With no exception recorded, the search simply gave nothing usable, so the generic
            // no-results text is shown.
            msg = (exception == null) ? getString(R.string.IDS_NO_RESULTS_FOUND) : ErrorMessages.getErrorMessage(exception);
            dialog = ThemeManager.getInstance().createNoticeDialog(this, new WeatherErrorClickListener(this), msg);
            break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {

            // Enter, or the centre key while today's panel has focus, sends the same 8052 dispatch
            // with index 0 as tapping the panel; the key event still goes on to the base class.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && getCurrentFocus() == findViewById(R.id.weather_main_today_view))) {

                UiEngine engine = UiEngine.initialize(this);
                engine.dispatch(8052, new Object[] { Integer.valueOf(cacheKey), Integer.valueOf(0), locationText }, null);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
