package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.jalnetec.nb.navigation.ITrip;

/**
 * Subclasses own the arrows, state and visibility; this base only keeps the style, the position
 * and the arrow listener.
 */
public abstract class NavigatorHeaderView extends LinearLayout implements TripSelectionListener {

    protected StateListener stateListener;
    protected short headerStyle;
    protected int position;
    protected Context context;

    public NavigatorHeaderView(Context context, short headerType) {
        super(context);
        this.context = context;
        headerStyle = headerType;
    }

    /**
     * The position defaults to 0 when the two-argument constructor is used.
     */
    public NavigatorHeaderView(Context context, short headerType, int position) {
        this(context, headerType);
        this.position = position;
    }

    abstract void updateState(ITrip trip, byte state);

    /**
     * Called when the header is refreshed; does nothing here.
     */
    void onShow() {
    }

    /**
     * Shows the header's alert again (after a recalculation); does nothing here.
     */
    void showAlert() {
    }

    /**
     * Hides the header's alert (while a route is recalculated); does nothing here.
     */
    void hideAlert() {
    }

    void onResume() {
    }

    void onPause() {
    }

    public void onCancel() {
    }

    void setArrowClickListener(StateListener listener) {
        stateListener = listener;
    }

    /**
     * Does nothing here; a subclass must override it for header clicks to do anything.
     */
    public void setHeaderClickListener(OnClickListener listener) {
    }

    abstract void setLeftArrowVisibility(boolean visibility);

    abstract void setRightArrowVisibility(boolean visibility);

    abstract void hideArrows();

    abstract void showArrows();
}
