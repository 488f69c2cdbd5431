package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.SessionType;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.ui.nav.android.camera.RenderMode;

import java.util.Iterator;
import java.util.Vector;

/**
 * the root screen for navigation including Map, popup, other customized views.
 */
public class NavigationRootScreen extends FrameLayout {


    /**
     * Not read anywhere in this class.
     */
    private static final float TOUCH_AREA_SCALE = 1.5f;
    /**
     * listener for the root gesture detector
     */
    GestureDetector.OnGestureListener gestureListener = new NavigationRootGestureListener(this);
    /**
     * touch events inside these rectangles are dispatched to the children directly
     */
    private volatile Vector excludeRects;
    private boolean touchStarted;
    boolean useGestureFirst = true;
    private GestureDetector gestureDetector;
    /**
     * if true, the map is consuming the touch event.
     */
    boolean consumedByMap = false;
    /**
     * if false, touch events go to the children without gesture handling (a screen over the
     * map, such as the route selector, takes them).
     */
    private boolean touchEnabled = true;
    Context context;
    AbsNavActivity activity;

    public NavigationRootScreen(Context context) {

        super(context);
        this.context = context;
        activity = (AbsNavActivity) context;
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Check if we are currently in the enhanced 3D detail map mode.
     *
     * @return true if in enhanced 3D detail map mode, false otherwise
     */
    final boolean isEnhancedDetailMap() {
        // Every check must pass; any null or non-matching state means normal touch handling.
        if (!(activity instanceof NavigationMainActivity)) return false;
        if (activity.getCurrentTrip() == null) return false;
        if (((NavigationMainActivity) activity).getNavScreen().createNavLayer().getCameraModel()
                .getRenderMode() != RenderMode.ENHANCED_3D)
            return false;

        if (!TripUtils.isDetailMapFrame(activity.getCurrentTrip()))
            return false;

        // View mode 11 is also the gesture-capture mode in dispatchTouchEvent.
        if (activity.getNavHandler().getScreenType() != 11) return false;

        if (((NavigationMainActivity) activity).getNavScreen().createNavLayer().getCameraModel()
                .isLocked()) return false;

        return true;
    }

    private boolean isInExcludeRect(MotionEvent ev) {
        boolean inRect = false;
        if (excludeRects != null && excludeRects.size() > 0) {
            Iterator it = excludeRects.iterator();
            while (it.hasNext()) {
                Rect excludeRect = (Rect) it.next();
                // Coordinates are truncated to ints and are relative to this view.
                if (null != excludeRect && excludeRect.contains((int) ev.getX(), (int) ev.getY())) {
                    inRect = true;
                    break;
                }
            }
        }
        return inRect;
    }

    /**
     * handle the pointer up event if this is acton pointer up and we are in enhanced 3D detail map mode
     * we terminate current zoom operation
     *
     * @param ev
     */
    private void handlePointerUp(MotionEvent ev) {
        final int action = ev.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            if (isEnhancedDetailMap()) {
                ((NavigationMainActivity) activity).getNavScreen().createNavLayer().recenter();
                touchStarted = false;
            }
        }
    }

    /**
     * super touch dispatching
     *
     * @param event
     */
    final void superDispatchTouch(MotionEvent event) {
        super.dispatchTouchEvent(event);
    }

    /**
     * Called when the user touches the main layout. In view mode 11 the touch events are
     * handled by the gesture detector instead of the children.
     *
     * @param event
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Pass-through skips all gesture handling and the exclude areas.
        if (!touchEnabled) {
            return super.dispatchTouchEvent(event);
        } else {
            // Reset on every event so it only describes the current event.
            consumedByMap = false;
            if (isInExcludeRect(event)) {
                return super.dispatchTouchEvent(event);
            }
            else if (activity.getNavHandler().getScreenType() == 11 &&
                    (!TripUtils.isNonStandardVehicle(activity.getCurrentTrip()) ||
                            activity.getNavController().getSessionType() == SessionType.Plan_trip)) {
                consumedByMap = true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchStarted = true;
                        break;
                }

                // Events are ignored until an ACTION_DOWN arrives; handlePointerUp clears the flag
                // again.
                if (touchStarted) {
                    // Two-finger events never reach the detector, and only a pointer-up from them
                    // ends the zoom.
                    if (event.getPointerCount() == 2) {
                        handlePointerUp(event);
                    } else {
                        gestureDetector.onTouchEvent(event);
                    }
                }
                return true;
            }
            else {
                // forward to the children what the gesture detector did not handle
                if (useGestureFirst ? !gestureDetector.onTouchEvent(event) : !consumedByMap) {
                    super.dispatchTouchEvent(event);
                }
                // Always returns true, so parents treat the event as consumed.
                return true;
            }
        }
    }

    public void setExcludeRect(Vector rectList) {
        this.excludeRects = rectList;
    }

    void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * @return true while the map takes the touch events (see dispatchTouchEvent)
     */
    boolean isMapInteractive() {
        return consumedByMap;
    }

    void setUseGestureFirst(boolean gestureFirst) {
        this.useGestureFirst = gestureFirst;
    }

}
