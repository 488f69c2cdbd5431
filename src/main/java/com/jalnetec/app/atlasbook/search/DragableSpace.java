/*
 * Horizontal pager that lays its children out side by side and lets the user drag or fling between
 * pages, each page measured with this view's own width. Only the page at the starting index holds
 * the given view; the others start as empty placeholders. dispatchTouchEvent decides for each
 * gesture whether it is horizontal or vertical. A horizontal gesture scrolls this view and ends in
 * a fling or a snap through scrollToScreen; a vertical one is passed to the children.
 * scrollToScreen starts a Scroller that computeScroll advances frame by frame, and it reports the
 * target page to the LoadMoreListener; a fling beyond the last page calls onLoadMore instead.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;

/**
 * the Class support drag to page
 * 
 * */
public class DragableSpace extends ViewGroup {

    private Scroller scroller; // scroller for page
    /**
     * Horizontal offset in pixels that the page arithmetic relies on; it is refreshed from
     * getScrollX on each touch event and from the scroller while animating.
     */
    private int scrollX = 0; // scroll X
    private float lastX; // last X position
    private int currentScreen = 0; // current page
    private VelocityTracker velocityTracker;
    /**
     * Page a running scroll is heading to, or NO_TARGET; computeScroll copies it into
     * currentScreen once the scroller finishes.
     */
    private int pendingScreen = -1;
    private static final int NO_TARGET = -1;
    /**
     * Serves both as the units argument to computeCurrentVelocity (pixels per second) and as the
     * speed above which a release counts as a fling.
     */
    private static final int FLING_VELOCITY = 1000;
    /**
     * Makes the first dispatchDraw report the starting page exactly once.
     */
    private boolean needsInitialNotify = true;
    /**
     * Chosen on the first move of 5 px or more in either axis, and fixed until the next
     * ACTION_DOWN resets gestureDecided.
     */
    private boolean verticalGesture = false;

    public LoadMoreListener pageListener;
    private boolean gestureDecided = false;

    /**
     * Sum of drag deltas applied during the current gesture; cleared on down and up, and used in
     * the edge clamps.
     */
    private int accumulatedScroll;
    private float lastY;
    private boolean dragEnabled = true;

    /**
     * Adds items children. Only index selected receives currentView; the others are blank views
     * with the same params. If selected is outside 0 to items minus 1, currentView is never added.
     */
    public DragableSpace ( Context context, int selected, LoadMoreListener listener,
            int items, LayoutParams params, View currentView ) {
        super ( context );
        currentScreen = 0;

        this.currentScreen = selected;
        scroller = new Scroller ( context );
        if ( listener != null ) this.pageListener = listener;

        setLayoutParams ( new LayoutParams ( LayoutParams.WRAP_CONTENT,
                LayoutParams.FILL_PARENT ) );
        enableDrawingCache ();
        setBackgroundResource ( ThemeManager.getInstance ().getBackgroundRes () );

        // looping the add layout
        for ( int i = 0; i < items; i++ ) {
            if ( i != currentScreen )
                addView ( new View ( context ), i, params );
            else
                addView ( currentView, i, params );
        }
    }

    /**
     * Animates from scrollX to whichScreen times width. For example, width 480, scrollX 500 and
     * target 2 give delta 460. A target more than three page widths away is ignored. currentScreen
     * changes at once, and the listener hears the target as the scroll starts.
     */
    private void scrollToScreen ( int whichScreen ) {

        final int newX = whichScreen * getWidth ();
        final int delta = newX - scrollX;

        // ignore targets more than three screens away
        if ( Math.abs ( (float) delta / getWidth () ) > 3.0 ) return;

        currentScreen = whichScreen;
        pendingScreen = whichScreen;
        // Five ms per pixel, capped at 500 ms: the 460 px move above would take 2300 ms and is
        // capped, while a 60 px snap takes 300 ms.
        int duration = 5 * Math.abs ( delta );
        if ( duration > 500 ) duration = 500;
        scroller.startScroll ( scrollX, 0, delta, 0, duration );

        postInvalidate (); // Redraw immediately

        if ( pageListener != null ) {

            pageListener.onItemLoaded ( this.currentScreen );

        }
    }

    private void snapToNearestScreen () {
        int screenWidth = getWidth ();

        // Adding half a width rounds to the nearest page: with width 480, scrollX 250 gives (250 +
        // 240) / 480 = 1, and scrollX 230 gives 0. The result is then clamped to the last child.
        int whichScreen = ( ( scrollX + ( screenWidth / 2 ) ) / screenWidth );
        if ( whichScreen > getChildCount () - 1 ) {
            whichScreen = getChildCount () - 1;
        }
        scrollToScreen ( whichScreen );
    }

    // enable the drawing cache
    private void enableDrawingCache () {
        for ( int i = 0; i < getChildCount (); i++ ) {
            View layout = getChildAt ( i );
            layout.setDrawingCacheEnabled ( true );
        }
    }

    // get current page screen
    public int getCurrentScreen () {
        return currentScreen;
    }

    public boolean isAtLastScreen () {
        return currentScreen == getChildCount () - 1;
    }

    // next page
    public void nextScreen () {
        if ( currentScreen + 1 < getChildCount () )
            scrollToScreen ( currentScreen + 1 );
    }

    // Compute things when scroll
    public void computeScroll () {
        // Called by the framework during drawing. Each frame copies the scroller's position into
        // scrollX and scrolls there, asking for another frame. Once the scroller is done, the
        // pending target becomes currentScreen.
        if ( scroller.computeScrollOffset () ) {
            scrollX = scroller.getCurrX ();
            scrollTo ( this.scrollX, 0 );
            postInvalidate ();
        } else if ( pendingScreen != NO_TARGET ) {
            currentScreen = pendingScreen;
            pendingScreen = NO_TARGET;
        }
    }

    // previous screen
    public void previousScreen () {
        if ( currentScreen - 1 >= 0 ) {
            scrollToScreen ( currentScreen - 1 );
        }
    }

    @Override
    protected void dispatchDraw ( Canvas canvas ) {
        super.dispatchDraw ( canvas );
        // pageListener is called without a null check, so it must be set before the first draw.
        if ( needsInitialNotify ) {
            pageListener.onItemRemoved ( currentScreen );
            needsInitialNotify = false;
        }
    }

    // capture the touch event
    public boolean dispatchTouchEvent ( MotionEvent event ) {

        // With drag off, events go straight to the children. In every case the method returns
        // true, so this view always claims the event.
        if ( !isDragEnabled () ) {
            super.dispatchTouchEvent ( event );
        } else {
            // The tracker is obtained on demand, fed every event, and recycled on ACTION_UP.
            if ( velocityTracker == null ) {
                // If we do not have velocity tracker, initialize
                velocityTracker = VelocityTracker.obtain ();
            }
            velocityTracker.addMovement ( event );
            scrollX = getScrollX ();

            // record the position record when touch
            final int action = event.getAction ();
            float touchX = event.getX ();
            float touchY = event.getY ();

            switch ( action ) {
                case MotionEvent.ACTION_DOWN:
                    // A down that arrives while a scroll is still animating is neither recorded
                    // nor passed on.
                    if ( scroller.isFinished () ) {
                        lastX = touchX;
                        lastY = touchY;
                        gestureDecided = false;
                        accumulatedScroll = 0;
                        super.dispatchTouchEvent ( event );
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    int deltaX = (int) ( lastX - touchX );
                    int deltaY = (int) ( lastY - touchY );

                    // Before a direction is chosen, moves under 5 px on both axes are ignored and
                    // lastX and lastY are kept. Small jitters therefore add up until one axis
                    // reaches 5 px.
                    if ( !gestureDecided
                            && Math.abs ( deltaX ) < 5 && Math.abs ( deltaY ) < 5 ) {
                        break;
                    }
                    lastX = touchX;
                    lastY = touchY;
                    // More vertical than horizontal movement means vertical, and a tie counts as
                    // horizontal (6 and 6 is horizontal). A horizontal gesture sends the children
                    // a synthetic ACTION_CANCEL so they drop the press; a vertical one sends a
                    // synthetic ACTION_DOWN at the current point, so they track from here.
                    if ( !gestureDecided ) {
                        verticalGesture = Math.abs ( deltaX ) < Math.abs ( deltaY );
                        gestureDecided = true;
                        if ( !verticalGesture ) {
                            MotionEvent e = MotionEvent.obtain ( 0, 0, MotionEvent.ACTION_CANCEL,
                                    touchX, touchY, 0 );
                            super.dispatchTouchEvent ( e );
                        } else {
                            MotionEvent e = MotionEvent.obtain ( 0, 0, MotionEvent.ACTION_DOWN,
                                    touchX, touchY, 0 );
                            super.dispatchTouchEvent ( e );
                        }
                    }

                    if ( !verticalGesture ) {
                        // A negative delta means the finger moved right, so the content scrolls
                        // left and is clamped so the offset can't drop below 0.
                        if ( deltaX < 0 ) {

                            if ( scrollX + accumulatedScroll > 0 ) {
                                deltaX = Math.max ( -scrollX - accumulatedScroll, deltaX );
                                accumulatedScroll += deltaX;
                                scrollBy ( deltaX, 0 );

                            }

                        } else if ( deltaX > 0 ) {

                            // Pixels left before the right edge of the last child reaches this
                            // view's right edge; the drag is clamped to this.
                            final int availableToScroll = getChildAt ( getChildCount () - 1 )
                                    .getRight () - scrollX - getWidth ();

                            if ( availableToScroll - accumulatedScroll > 0 ) {
                                deltaX = Math.min ( availableToScroll - accumulatedScroll, deltaX );
                                accumulatedScroll += deltaX;
                                scrollBy ( deltaX, 0 );
                            }
                        }
                    } else {
                        try {
                            super.dispatchTouchEvent ( event );
                        } catch ( ArrayIndexOutOfBoundsException e ) {

                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity in pixels per second, positive when the finger moved right. For
                    // example, 1500 on page 2 goes to page 1, -1500 on the last page calls
                    // onLoadMore without moving, and 600 either way snaps to the nearest page.
                    velocityTracker.computeCurrentVelocity ( FLING_VELOCITY );
                    int velocityX = (int) velocityTracker.getXVelocity ();

                    accumulatedScroll = 0;
                    // If the screen didn't fling will snap to nearest screen
                    if ( velocityX > FLING_VELOCITY && currentScreen > 0 ) {
                        // Fling left
                        scrollToScreen ( currentScreen - 1 );
                    } else if ( velocityX < -FLING_VELOCITY
                            && currentScreen <= getChildCount () - 1 ) {
                        // Fling right
                        if ( isAtLastScreen () ) {

                            pageListener.onLoadMore ();
                        } else
                            scrollToScreen ( currentScreen + 1 );
                    } else {
                        snapToNearestScreen ();
                    }

                    if ( this.velocityTracker != null ) {
                        // Release the velocity tracker
                        this.velocityTracker.recycle ();
                        this.velocityTracker = null;
                    }

                    super.dispatchTouchEvent ( event );
                    break;

                case MotionEvent.ACTION_CANCEL:
                    super.dispatchTouchEvent ( event );
                    break;
            }
        }
        return true;
    }

    // set current screen to the current layout
    public void settleOnCurrentScreen () {
        // Re-runs the animated scroll to the current page, which also notifies the listener.
        if ( currentScreen < getChildCount () ) scrollToScreen ( currentScreen );
    }

    public boolean isDragEnabled () {
        return dragEnabled;
    }

    // lay out the children side by side
    protected void onLayout ( boolean changed, int l, int t, int r, int b ) {
        final int count = getChildCount ();
        int childLeft = 0;
        // Children are placed left to right at their measured widths from x = 0; GONE children
        // take no space.
        for ( int i = 0; i < count; i++ ) {
            final View view = getChildAt ( i );
            if ( view.getVisibility () != View.GONE ) {
                final int width = view.getMeasuredWidth ();
                view.layout ( childLeft, 0, childLeft + width, view.getMeasuredHeight () );
                childLeft += width;
            }
        }
    }

    // measure the children and keep the current screen in view
    @Override
    protected void onMeasure ( int widthMeasureSpec, int heightMeasureSpec ) {

        super.onMeasure ( widthMeasureSpec, heightMeasureSpec );

        // Each child gets this view's own measure specs, so every page is as wide as the view.
        final int width = MeasureSpec.getSize ( widthMeasureSpec );
        final int count = getChildCount ();
        for ( int i = 0; i < count; i++ ) {
            getChildAt ( i ).measure ( widthMeasureSpec, heightMeasureSpec );
        }

        // Jumps to the current page after each measure; for example, page 2 at width 480 lands at
        // 960.
        scrollTo ( currentScreen * width, 0 );
        scrollX = currentScreen * width;
    }

    public void setDragable ( boolean dragable ) {
        this.dragEnabled = dragable;
    }

    /**
     * Changes only the index; the view moves at the next measure or settleOnCurrentScreen.
     */
    public void setmCurrentScreen ( int currentScreen ) {
        this.currentScreen = currentScreen;
    }

}
