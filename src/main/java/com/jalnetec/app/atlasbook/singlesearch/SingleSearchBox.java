/*
 * Builds a search box from an inflated layout, wires listeners to its text field and buttons, and
 * starts searches on background threads. search and searchNearby fill in a SearchRequest2, record
 * searchHandler as the active handler, and start a thread that dispatches the request with that
 * handler as receiver. The handler's state changes make the activity show dialogs, and
 * createDialog maps their ids back to the active handler. setSearchParamProvider accepts one
 * provider at a time until clearPending, resetPending or resetState clears the pending flag.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.SearchAutoCompleteTextView;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.UiUtilities;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.util.StringUtil;
import com.alvedor.DROIDRAZR.R;

/**
 * 
 * SingleSearchBox is the search box component of single section search
 * 
 */
public class SingleSearchBox extends LinearLayout {

    // mode of SingleSearchBox
    public static final int MODE_MAIN = 1;

    /**
     * Place mode uses search source 12, its own hint and the theme's hint colour.
     */
    public static final int MODE_PLACE = 2;

    /**
     * Address mode uses search source 13, its own hint and the theme's hint colour.
     */
    public static final int MODE_ADDRESS = 3;
    
    /**
     * Shares the value 1 with MODE_MAIN, so a box built with it behaves as main mode, adding the
     * map centre to each search, and is also marked fromMap.
     */
    public static final int MODE_MAP = 1;
    
    /**
     * Default mode gets the theme's search hint and search source 11.
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * Set once in initView; it decides the hint, the search source and whether search adds the map
     * centre.
     */
    int mode;

    // reference to the parent BaseActivity
    protected BaseActivity activity;

    // search handler used for search box
    SearchDialogHandler searchHandler;

    // handler of the search that was started last
    private SearchDialogHandler activeHandler;

    // reference to the text edit supports auto complete
    SearchAutoCompleteTextView searchText;

    // reference to the "more" button
    ImageButton moreButton;

    /**
     * The voice button; updateClearButton shows it or moreButton depending on the text and the
     * roaming check.
     */
    private ImageButton asrButton;

    /**
     * Supplies the filter copied into each keyword search; it is set only through
     * setSearchParamProvider.
     */
    private SearchItem searchParamProvider;

    /**
     * Text size used while the trimmed keyword is empty; TEXT_SIZE_ACTIVE is used once there is
     * text.
     */
    final static int TEXT_SIZE_EMPTY = 24;

    final static int TEXT_SIZE_ACTIVE = 20;

    // indicate whether search param for current search is set
    private boolean hasPendingParam = false;

    /**
     * True once a provider has been accepted, which lets resetState clear the pending flag;
     * resetState then lowers both flags.
     */
    private boolean needsRefresh = false;

    /**
     * Cleared in onKeywordResult.
     */
    boolean searchInProgress = false;

    /**
     * Held true only while this class sets the text itself, in onKeywordResult and clearText.
     */
    public boolean updatingText = false;

    /**
     * Cleared by onActivityResult whatever the request or result.
     */
    boolean intentPending = false;

    /**
     * Called on every accepted provider, so it must not be null at that point; initView sets it to
     * a SearchBoxCallback.
     */
    private SearchReadyHandler readyHandler = null;

    // indicate whether this search box is used in map screen
    boolean fromMap;

    /**
     * Placed at the right end of the text by updateClearButton, so it must be loaded before the
     * first call to that method.
     */
    private Drawable blankDrawable;

    /* Search request for search flow */
    SearchRequest2 searchRequest = null;

    /* Search listener */
    SearchResultItem searchListener = null;

    /**
     * Told onSearchFinished when a keyword result comes back canceled.
     */
    SearchStateListener asrListener = null;
    
    private TextWatcher textWatcher;

    /**
     * Constructor
     * 
     * @param parent
     *        The parent component of this search box
     * @param mode
     *        SingleSearchBox mode
     */
    public SingleSearchBox(BaseActivity parent, int mode, int flag) {
        // Uses the default layout, with R.id.fb_text as the edit text.
        super(parent);
        initView(parent, mode, R.id.fb_text, null);
    }

    public SingleSearchBox(BaseActivity parent, int mode, int flag, Integer customLayout) {
        super(parent);
        initView(parent, mode, R.id.fb_text, customLayout);
    }

    /**
     * Constructor
     * 
     * @param context
     *        The parent component of this search box
     * @param attrs
     *        AttributeSet
     */
    public SingleSearchBox(BaseActivity context, AttributeSet attrs, int flag) {
        // Here the flag argument is what initView stores as the mode.
        super(context, attrs);
        initView(context, flag, R.id.fb_text, null);
    }

    public SingleSearchBox(BaseActivity context, int mode) {
        super(context);
        initView(context, mode, R.id.fb_text, null);
    }

    /**
     * A custom layout must contain R.id.fb_text, R.id.fb_text_more and R.id.asr_btn, because those
     * views are looked up and used without null checks.
     */
    private void initView(BaseActivity context, int flag, int editTextId, Integer customLayout) {
        this.mode = flag;
        activity = context;
        if (null != customLayout) {
            activity.getLayoutInflater().inflate(customLayout, this);
        } else {
            activity.getLayoutInflater().inflate(R.layout.single_search_box, this);
        }

        // Bound to the main looper, so messages posted through it run on the UI thread and not on
        // the search threads that dispatch requests.
        Handler handler = new Handler(activity.getMainLooper());
        searchHandler = new SearchBoxFlow(this, activity, handler);
        
        searchText = (SearchAutoCompleteTextView) findViewById(editTextId);
        searchText.setHintRes(getHintResId());
        searchText.setFocusableInTouchMode(false);
        if (mode == MODE_PLACE || mode == MODE_ADDRESS) {
            searchText.setHintTextColor(this.getResources().getColor(ThemeManager.getInstance().getHintColorRes()));
        }
        // A keyword passed in the intent prefills the box with the cursor at its end; for example,
        // "pizza" puts the cursor at 5.
        String keyword = activity.getIntent().getStringExtra("map_original_keyword");
        if (null != keyword) {
            searchText.setText(keyword);
            searchText.setSelection(keyword.length());
        }
        // The watcher is attached after the prefill, so the prefill does not reach it.
        textWatcher= new SearchBoxTextWatcher(this);
        searchText.addTextChangedListener(textWatcher);
        // Get blank drawable
        blankDrawable = activity.getResources().getDrawable(R.drawable.blank);
        searchText.setOnKeyListener(new SearchBoxKeyListener(this));
        searchText.setOnTouchListener(new SearchBoxTouchListener(this));
        searchText.setOnFocusChangeListener(new SearchBoxFocusListener(this));
        searchText.setOnEditorActionListener(new SearchBoxEditorActionListener(this));
        moreButton = (ImageButton) findViewById(R.id.fb_text_more);
        moreButton.setOnClickListener(new SearchBoxClickListener2(this));
        asrButton = (ImageButton) findViewById(R.id.asr_btn);
        asrButton.setOnClickListener(new SearchBoxStartListener(this));
        // Runs after blankDrawable, moreButton and asrButton are set, since it uses all three.
        updateClearButton();
        // True if the intent says so or the flag is 1, which is also the value of MODE_MAIN.
        fromMap = activity.getIntent().getBooleanExtra("from_map", false) || (flag == MODE_MAP);
        setSingleSearchHandler(new SearchBoxCallback(this));
    }
    
    /**
     * Convert search box mode to search type.
     * 
     * @param mode
     *        search box mode
     * @return search type
     */
    private byte toSearchType(int mode) {
        // Example: MODE_MAIN (1) and MODE_DEFAULT (0) fall through to 11, MODE_PLACE gives 12, and
        // MODE_ADDRESS gives 13.
        byte retVal = 11;
        switch (mode) {
            case MODE_PLACE:
                retVal = 12;
                break;
            case MODE_ADDRESS:
                retVal = 13;
                break;
            default:
                break;
        }
        return retVal;
    }

    /**
     * The activity must be a MainViewActivity or a TileMapFeatureActivity, or the cast fails.
     * Element 0 is stored as latitude and element 1 as longitude, and current GPS is turned off so
     * the request uses this point.
     */
    private void applyMapCenter(SearchRequest2 aSearchReq) {
        double[] mapCenter = null;
        if (activity instanceof MainViewActivity) {
            mapCenter = ((MainViewActivity) activity).getMapPosition();
        } else {
            mapCenter = ((TileMapFeatureActivity) activity).getMapCenter();
        }
        aSearchReq.setLatitude(mapCenter[0]);
        aSearchReq.setLongitude(mapCenter[1]);
        aSearchReq.setUseCurrentGps(false);
    }



    /**
     * The keyword is trimmed, so "   " counts as empty. When empty, the roaming check picks
     * whether the more or the voice button shows, with padding 0 and size 24. Any text shows only
     * the more button, with padding 50 and size 20.
     */
    final void updateClearButton() {
        String keyword = getKeyword();
        searchText.setCompoundDrawablesWithIntrinsicBounds(null, null, blankDrawable, null);
        if (null == keyword || keyword.length() == 0) {
            if (!UiUtilities.isNotRoaming()) {
                moreButton.setVisibility(View.VISIBLE);
                asrButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.GONE);
                asrButton.setVisibility(View.VISIBLE);
            }
            searchText.setCompoundDrawablePadding(0);
            searchText.setTextSize(TEXT_SIZE_EMPTY);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            asrButton.setVisibility(View.GONE);
            searchText.setCompoundDrawablePadding(50);
            searchText.setTextSize(TEXT_SIZE_ACTIVE);
        }
    }



    /**
     * Modes other than place and address, including unknown values, get the theme's search hint.
     */
    private int getHintResId() {
        int hint = 0;
        switch (mode) {
            case MODE_MAIN:
            case MODE_DEFAULT:    
                hint = ThemeManager.getInstance().getSearchHintRes();
                break;
            case MODE_PLACE:
                hint = R.string.IDS_ENTER_A_PLACE_NAME;
                break;
            case MODE_ADDRESS:
                hint = R.string.IDS_ENTER_AN_ADDRESS;
                break;
            default:
                hint = ThemeManager.getInstance().getSearchHintRes();
        }
        return hint;
    }

    /**
     * Saves the current keyword in the search history.
     */
    final void startQuery() {
        // Only a non-empty trimmed keyword is stored, under history type 10; a failure to store is
        // logged and never reaches the caller.
        try {
            if (!StringUtil.stringEmpty(getKeyword())) {
                Utilities.insertHistoryEntry(activity, 10, getKeyword());
            }
        } catch (ErrorCodeException e) {
            Logger.error(this, e.toString());
        }
    }


	/**
	 * The ids match the dialogs SearchDialogHandler shows, and each is built by the handler of the
	 * last search; any other id returns null.
	 */
	public Dialog createDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            // Progress msgbox
            case 3927471:
                dialog = activeHandler.showProgressDialog();
                break;
            case 3927472:
                dialog = activeHandler.showOkDialog();
                break;
            case 3927473:
                dialog = activeHandler.getErrorDialog();
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * The pending flag is cleared only if a provider was accepted, while the text is cleared every
     * time.
     */
    public void resetState() {
        if (needsRefresh) {
            hasPendingParam = false;
            needsRefresh = false;
        }
        clearText();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        intentPending = false;
    }

    /**
     * A successful result with non-empty text goes into the box with the cursor at its end, then
     * the more button is clicked. A canceled result only tells the voice listener. Other codes, or
     * empty text, only clear searchInProgress.
     */
    public void onKeywordResult(int responseCode, String keyword) {
        searchInProgress = false;
        if (responseCode == Activity.RESULT_OK) {
            if (keyword != null && keyword.length() > 0) {
                updatingText = true;
                this.setText(keyword);
                updatingText = false;
                getSearchText().setSelection(keyword.length());
                this.moreButton.performClick();
            }
            
        } else if (responseCode == Activity.RESULT_CANCELED) {
            if (asrListener != null) {
                asrListener.onSearchFinished();
            }
            
        }
    }

    /**
     * Keyword search: the source follows the mode, the filter comes from the provider when it has
     * one, and the map centre is added only in mode 1. The started thread dispatches with
     * searchHandler, which also becomes the handler used for dialogs, isRunning and stopSearch.
     */
    public void search(SearchRequest2 param) {
        Logger.debug(this, "Single search key word: " + getKeyword());
        activeHandler = searchHandler;
        param.setSearchSource(toSearchType(mode));
        if (searchParamProvider != null && searchParamProvider.getFilter() != null) {
            param.setFilter(searchParamProvider.getFilter());
        }
        if (mode == MODE_MAIN) {
            applyMapCenter(param);
        }

        BoxKeywordSearchThread theThread = new BoxKeywordSearchThread(this, "SEARCH", param);
        theThread.start();
    }

    public void setSearchParamProvider(SearchItem paramProvider) {
        // While a provider is pending, later ones are ignored; for example, two calls in a row
        // keep the first provider and call onSearchReady once.
        if (!hasPendingParam) {
            this.searchParamProvider = paramProvider;
            hasPendingParam = true;
            this.readyHandler.onSearchReady();
            needsRefresh = true;
        }
    }

    /**
     * Sets the edit text to the specified value.
     * 
     * @param value
     *        The text to set
     */
    public void setText(CharSequence value) {
        searchText.setText(value);
    }

    public void resetPending() {
        clearPending();
    }

    /**
     * Nearby searches always use source 14 and location type 4, whatever the mode, and they skip
     * both the filter and the map centre.
     */
    public void searchNearby(SearchRequest2 param) {
        Logger.debug(this, "Single search key word: " + getKeyword());
        // Like search, this makes searchHandler the handler that dialogs and stopSearch act on.
        activeHandler = searchHandler;
        param.setSearchSource((byte) 14);
        param.setType(4);
        BoxSearchThread theThread = new BoxSearchThread(this, "SEARCH", param);
        theThread.start();
    }

    /**
     * Get the keyword field.
     * 
     * @return SearchAutoCompleteTextView
     */
    public SearchAutoCompleteTextView getSearchText() {
        return searchText;
    }

    /**
     * Check whether DropDown is showing.
     * 
     * @return true if the DropDown is showing
     */
    public boolean isDropDownShowing() {
        return (searchText != null && searchText.isPopupShowing());
    }

    /**
     * Get text input in the search box.
     * @return String
     */
    public String getKeyword() {
        // Trimmed, so "  cafe " gives "cafe"; every emptiness check in this class relies on this.
        return searchText.getText().toString().trim();
    }

    /**
     * clear pending state of the search box
     */
    public void clearPending() {
        hasPendingParam = false;
    }

    /**
     * check if current search is running.
     * 
     * @return true if the search process is running
     */
    public boolean isRunning() {
        // False before any search has started.
        return (activeHandler != null) ? activeHandler.isProgressShowing() : false;
    }

    /**
     * stop the running search process.
     */
    public void stopSearch() {
        // Does nothing before any search; otherwise it asks the last search's handler to refresh.
        if (activeHandler != null) {
            activeHandler.refresh();
        }
    }

    /**
     * clear the text filed of the search box.
     */
    public void clearText() {
        updatingText = true;
        // Surrounded by updatingText so text listeners can tell this clear came from code.
        searchText.setText("");
        updatingText = false;
    }

    /**
     * set search listener for listening voice action.
     */
    public void setASRStateListener(SearchStateListener listener) {
        asrListener = listener;
    }

    public void setFromMap(boolean fromMap) {
        // Overrides the value initView derived from the intent and flag.
        this.fromMap = fromMap;
    }

    /**
     * set search listener for listening search action
     */
    public void setOnSearchListener(SearchResultItem onSearchListener) {
        this.searchListener = onSearchListener;
    }

    /**
     * set single search handler.
     */
    public void setSingleSearchHandler(SearchReadyHandler singleSearchHandler) {
        this.readyHandler = singleSearchHandler;
    }

}
