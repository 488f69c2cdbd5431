/*
 * Shows a tappable field with the location chosen for one search slot and opens the location
 * wizard for it. One of the setType overloads has to run first: it gets the shared SessionCache,
 * obtains or reuses a key and fills the label. After that, every read of the stored status, text,
 * place or coordinates goes through that key. The label text is reread from the store each time
 * the window regains focus. The pending flag blocks a second wizard launch until the Refreshable
 * refresh() callback clears it.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.jalnetec.app.atlasbook.search.FindBusinessView;
import com.jalnetec.app.atlasbook.search.FindEventsView;
import com.jalnetec.app.atlasbook.search.FindMoviesView;
import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.Place;
import com.alvedor.DROIDRAZR.R;

public class LocWizardDropDownBtn extends LinearLayout implements Refreshable {
    /**
     * Kept for inflating, string lookups and the wizard launch, because init runs before any type
     * or key exists.
     */
    private Context context;
    private String key;
    private int type;
    private TextView label;
    /**
     * Set when the wizard is launched and cleared by refresh(), so repeated taps open only one
     * wizard.
     */
    private boolean pending = false;
    private boolean hasPrefix = true;
    /**
     * Passed to the wizard; true when the host activity is a FavoriteDetailActivity.
     */
    private boolean fromFavoriteDetail = false;
    private String displayText;
    /**
     * Null until setType runs, so every method that reads the store depends on setType being
     * called first.
     */
    private SessionCache store;
    private boolean changeFlag = false;

    /**
     * Decides whether openWizard hands the current text to the wizard; updateFlags sets it.
     */
    private boolean useDisplayText = false;

    public LocWizardDropDownBtn(Context context) {
        super(context);
        init(context);
        if (context instanceof FavoriteDetailActivity) {
            fromFavoriteDetail = true;
        }
    }

    public LocWizardDropDownBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        if (context instanceof FavoriteDetailActivity) {
            fromFavoriteDetail = true;
        }
    }

    private void init(Context context) {
        this.context = context;
        // The three find screens get the spinner layout, where both the row and its button use the
        // refresh click listener; every other host gets a plain text label with
        // DropDownBtnClickListener.
        if (context instanceof FindBusinessView || context instanceof FindMoviesView  || context instanceof FindEventsView) {
            final View spinnerView = inflate(context, R.layout.spinner_find, null);
            label = (TextView) spinnerView.findViewById(R.id.l_spinner_find_text).findViewById(R.id.spinner_find_text);
            addView(spinnerView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            setPadding(context.getResources().getDimensionPixelSize(R.dimen.content_margin), 0, context.getResources().getDimensionPixelSize(R.dimen.content_margin), 0);
            DropDownBtnRefreshClickListener dropDownBtnrefreshClickListener = new DropDownBtnRefreshClickListener(this);
            spinnerView.setOnClickListener(dropDownBtnrefreshClickListener);
            spinnerView.findViewById(R.id.spinner_btn).setOnClickListener(dropDownBtnrefreshClickListener);

        } else {
            label = (TextView) inflate(context, R.layout.drop_down_btn, null);
            addView(label, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            setPadding(context.getResources().getDimensionPixelSize(R.dimen.content_margin), 0, context.getResources().getDimensionPixelSize(R.dimen.content_margin), 0);
            label.setOnClickListener(new DropDownBtnClickListener(this));
        }
        // Long place names are cut with an ellipsis at the end, not wrapped.
        label.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Picks the text and wizard flag from the stored status. Status -1 with type 6 shows the
     * destination prompt and status -1 with any other type shows the address prompt. Status 8
     * shows the My Location entry of loc_wizard_items. Statuses 9 and 10 keep the stored text but
     * do not pass it to the wizard. Any other status passes the text on.
     */
    private void updateFlags() {

        if (store.getInt(key, 0) == -1 && type == 6 ) {
            displayText = getResources().getString(R.string.IDS_ENTER_DESTINATION);
            useDisplayText = false;
        } else if (store.getInt(key, 0) == -1) {
            displayText = context.getString(R.string.IDS_ENTER_ADDRESS);
            useDisplayText = false;
        } else if (store.getInt(key, 0) == 8) {
            displayText = context.getResources().getStringArray(R.array.loc_wizard_items)[LocWizardListView.TYPE_MY_LOCATION];
            useDisplayText = false;
        } else if (store.getInt(key, 0) == 9
            || store.getInt(key, 0) == 10) {
            useDisplayText = false;
        } else {
            useDisplayText = true;
        }
    }

    /**
     * A null or empty stored text resets the slot through clearLocation, which also writes the
     * default text back to the store; otherwise updateFlags adjusts the text from the stored
     * status.
     */
    private void refreshText() {
        displayText = store.getText(key);

        if (displayText == null || (displayText != null && displayText.length() == 0)) {
            clearLocation();
        } else {
            updateFlags();
        }

        CharSequence text = displayText;

        // With the prefix on, the label is HTML: a gray "Place:" prefix for types 5 and 2 and a
        // gray "Near:" prefix for every other type, followed by the themed title.
        if (hasPrefix) {
            StringBuffer b = new StringBuffer();
            b.append("<font color=\"gray\">");
            if ((type != 5) && (type !=2))
            {
                b.append(getContext().getString(R.string.IDS_NEAR));
            } else {
                b.append(getContext().getString(R.string.IDS_PLACE));
            }
            b.append(": </font>");
            b.append(ThemeManager.getInstance().formatTitle(displayText));
            text = Html.fromHtml(b.toString());
        }
        label.setText(text);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && "motorola".equalsIgnoreCase("motorola")) {
            label.setTextColor(getResources().getColor(R.color.black));
        }


    }

    /**
     * Writes the shared tab index that LocWizardListView.buildItems reads when deciding whether to
     * offer the route entries.
     */
    public static void setNavigationStatus(byte intStatus) {
        AppStateHolder.tabIndex = intStatus;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public TextView getLabel() {
        return label;
    }

    public boolean hasLocation() {
        // A missing key counts as no location. After clearLocation only types 4 and 6 go back to
        // -1; other types are reset to status 8 and still report a location.
        return store.getInt(key, -1) != -1;
    }

    public Place getPlace() {
        return store.getPlace(key);
    }

    public Place getPlaceAndRecord() {
        Place place = store.getPlace(key);
        // The place is saved through AppNavigator only when its address lines are not blank; the
        // place is returned either way.
        if (place != null && Utilities.getAddressLinesDefault(place.getLocation()).trim().length() > 0) {
            AppNavigator.savePlace(context, place);
        }
        return place;
    }

    public int getStatus() {
        return store.getInt(key, -1);
    }

    // Maps the stored location type to an icon type.
    public int getIconType() {
        return (store.getInt(key, 0) == 8) ? 1
                : (store.getInt(key, 0) == 9) ? 4
                        : (store.getInt(key, 0) == -3) ? 5
                                : (store.getInt(key, 0) == 10) ? 7
                                        : (store.getInt(key, 0) != 0) ? 2 : 8;
    }

    public void openWizard() {
        if (pending == false) {
            String locationStr = null;
            // The wizard receives the current text only when updateFlags marked it as a real
            // entry; otherwise it gets null.
            if (useDisplayText) {
                locationStr = displayText;
            }
            LocWizardActivity.start2(context, key, fromFavoriteDetail, this, locationStr);
            pending = true;
        }
    }

    /**
     * Types 4 and 6 go back to status -1 with their prompt text, and every other type goes to
     * TYPE_MY_LOCATION with its label. The coordinates are reset to 0,0 and the change flag is
     * cleared in all cases.
     */
    public void clearLocation() {
        if (type == 4) {
            String value = context.getString(R.string.IDS_ENTER_ADDRESS);
            store.setValue(key, -1);
            displayText = value;
            store.setText(key, value);
        } else if (type == 6) {
            store.setValue(key, -1);
            displayText = getResources().getString(R.string.IDS_ENTER_DESTINATION);
            store.setText(key, displayText);
        } else {
            int value = LocWizardListView.TYPE_MY_LOCATION;
            store.setValue(key, value);
            displayText = context.getResources().getStringArray(R.array.loc_wizard_items)[value];
            store.setText(key, displayText);
        }

        store.setLocation(key, 0.0, 0.0);
        setChangeFlag(false);

    }

    public void refresh2() {
        refreshText();
    }

    @Override
    public void refresh() {
        // Clears only the launch guard; the text is redrawn by refresh2 or on window focus.
        pending = false;
    }

    public boolean isChangeFlag() {
        return changeFlag;
    }

    public boolean requestTextFocus() {
        label.setFocusable(true);
        label.setFocusableInTouchMode(true);
        return label.requestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Rereads the store whenever the window gains focus, so values written elsewhere under
        // this key show up. The view takes focus except for types 3 and 5.
        if (hasWindowFocus) {
            refreshText();
            if (type != 3 && type != 5) {
                requestFocus();
            }
        }
    }

    public void setChangeFlag(boolean changeFlag) {
        this.changeFlag = changeFlag;
    }

    public void setHasPrefix(boolean b) {
        hasPrefix = b;
    }

    public void setOnContentChangedListener(LocationChangeListener listener) {
        // Has no effect when the store holds no request for the key. A null listener detaches the
        // current one; any other listener is wrapped in a LocationChangeRelay tied to this button.
        LocWizardPlaceHolder holder = store.getRequest(key);
        if (holder != null) {
            if (listener == null) {
                holder.setListener((LocationPairListener) null);
            } else {
                holder.setListener(new LocationChangeRelay(this, listener));
            }
        }
    }

    public void setType(int type) {
        this.type = type;
        store = SessionCache.getInstance(context);
        // Always creates a new store entry, so an older key held by this view is no longer used.
        key = store.create(this.type);
        refreshText();
    }

    public void setType(String key, int type) {
        this.type = type;
        store = SessionCache.getInstance(context);
        // Keeps the caller's key only when the store accepts the update for this type; a null key
        // or a refused update creates a new entry.
        if (key != null && store.update(key, type)) {
            this.key = key;
        } else {
            this.key = store.create(this.type);
        }
        refreshText();
    }

}
