/*
 * Lays out added views side by side in one horizontal LinearLayout, sizes each to the scroller's
 * measured width, and keeps the scroll position on whole pages. Touch drags are classed as
 * horizontal or vertical on the first move of 5 px or more. Horizontal drags scroll this view
 * directly, and on release it snaps to the nearest page. Flings and D-pad left/right step one page
 * at a time. currentPage, targetScrollX and animating are shared by all paging paths: snapToTarget
 * starts a smooth scroll, and computeScroll clears animating once getScrollX equals targetScrollX.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class FullScreenHorizontalScrollView extends android.widget.HorizontalScrollView {
	// Page index currently visible to the user
	private int currentPage = 0;

	// Whether a page switch animation is in progress
	private boolean animating = false;

	// Set after measuring, so that computeScroll keeps scrolling
	// towards the target position
	private boolean pendingScroll = false;

	// Last touch position / scroll position we are heading to
	private float touchStartX;
	private float touchStartY;
	private int targetScrollX;

    // Width to use for each page - set in onSizeChanged
    private int pageWidth;

    // Container for all the page views
    private LinearLayout pageContainer;

    // Params used to size each contained page to the full width
    private LinearLayout.LayoutParams pageLayoutParams;

    /**
     * When false, D-pad left and right are still consumed by executeKeyEvent but no longer change
     * the page.
     */
    private boolean keyControlEnabled = true;
    /**
     * Optional single listener, replaced on each setScollListener call. It gets onPageChanged when
     * a snap starts and onPageDetailUpdate from computeScroll.
     */
    private TrafficIncidentPageCallback scrollListener;
    private static final int FLAG_BACK = -1;
    private static final int FLAG_NONE = 0;
    private static final int FLAG_FORWARD = 2;

    /**
     * Gesture state is reset on each ACTION_DOWN. The direction is fixed once per gesture, and
     * activePointerId is -1 when no touch is active.
     */
    private boolean horizontalGestureDecided = false;
    private boolean verticalGesture = false;
    private int activePointerId = -1;

	public FullScreenHorizontalScrollView(Context context) {
        super(context);
        initView(context);
	}

	public FullScreenHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView(context);
	}

	public FullScreenHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initView(context);
	}

    private void initView(Context context) {
        // The HorizontalScrollView's single child holds every page, so pages are counted and
        // indexed through pageContainer, not through this view.
        pageContainer = new LinearLayout(context);
        pageContainer.setOrientation(LinearLayout.HORIZONTAL);

        pageLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );

        addView(pageContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setSmoothScrollingEnabled(true);

		targetScrollX = getScrollX();
    }

	/**
	 * Helper function, that kicks off the smooth scrolling animation towards
	 * the targetScrollX.
	 */
	private void snapToTarget(int flag) {
		// The listener learns the new page before the animation starts; computeScroll reports when
		// the target position is reached.
		if(null != scrollListener){
			scrollListener.onPageChanged(currentPage);
		}
		// While animating is true, scrollToNextPage, scrollToPreviousPage and touch-down handling
		// are ignored until computeScroll sees the target.
		animating = true;
		smoothScrollTo(targetScrollX, 0);
		invalidate();
	}

    /**
     * Return the previous index, while also moving back to it.
     */
    private int previousPageIndex() {
        // Clamps at page 0, and changes currentPage as a side effect.
        if (currentPage == 0) {
            return 0;
        } else {
            currentPage--;
            return currentPage;
        }
    }

    /**
     * Return the next index, while also advancing it.
     */
    private int nextPageIndex() {
        // Clamps at the last page. With no pages, getPageCount() - 1 is -1, so this returns -1.
        if (currentPage >= getPageCount() - 1) {
            return getPageCount() - 1;
        } else {
            currentPage++;
            return currentPage;
        }
    }

    private int getPageCount() {
        return pageContainer.getChildCount();
    }

    private boolean isAtTargetScroll() {
        return getScrollX() == targetScrollX;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View getPageByIndex(int index) {
        // Only the upper bound is checked. An index at or past the page count throws
        // NullPointerException instead of returning null.
        if (pageContainer.getChildCount() > index) {
            return pageContainer.getChildAt(index);
        }
        throw new NullPointerException("FullScreenHorizontalScrollView.getPageByIndex return NULL");
    }

    public void addPage(View view) {
        pageContainer.addView(view, pageLayoutParams);
    }

    public void removeFirstPage() {
    	if (pageContainer.getChildCount() > 0) {
	    	pageContainer.removeViewAt(0);
	    	// Shifting currentPage down keeps it on the same page after the removal. The scroll
	    	// offset is recomputed from currentPage on the next measure pass.
	    	if (currentPage > 0) {
	    		currentPage--;
	    	}
    	}
    }
    
    public void setCurrentPage(int pageIndex) {
      // Only the index changes and the listener is notified. The scroll itself follows when
      // onMeasure scrolls to currentPage * width.
      currentPage = pageIndex;
      if(null != scrollListener){
    	  scrollListener.onPageChanged(currentPage); 
      }
    }

    public View getFirstPage() {
        if (pageContainer.getChildCount() > 0) {
                return pageContainer.getChildAt(0);
        }
        throw new NullPointerException("FullScreenHorizontalScrollView.getFirstPage return NULL");
    }

    public void scrollToPage(int pageIndex) {
        // Out-of-range indices are ignored without notice. For example, pageWidth 480 and index 2
        // give targetScrollX 960.
        if (pageIndex >= 0 && pageIndex < getPageCount()) {
            currentPage = pageIndex;
            targetScrollX = currentPage * pageWidth;
            snapToTarget(FLAG_BACK);
        }
    }

	/**
	 * Ends the animation once the target scroll position is reached,
	 * otherwise keeps scrolling towards it after a measure pass.
	 */
	@Override
	public void computeScroll() {
		if (isAtTargetScroll()) {
			animating = false;
            // pendingScroll comes from onMeasure. While the target is not reached, smoothScrollTo
            // is called again on every computeScroll pass. The listener's onPageDetailUpdate fires
            // on each pass that finds the position at the target.
            if (pendingScroll) {
				pendingScroll = false;
			}
            if (null != scrollListener) {
            	scrollListener.onPageDetailUpdate(currentPage);
            }
        } else if (pendingScroll) {
			smoothScrollTo(targetScrollX, 0);
        }
        super.computeScroll();
    }

    public void scrollToPreviousPage() {
        if (!animating) {
            // targetScrollX is taken from the already decremented page index.
            targetScrollX = previousPageIndex() * pageWidth;
            snapToTarget(FLAG_FORWARD);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        float x = ev.getX();
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_UP) {
		    // Snap to the nearest page unless an animation is running
        	
        	activePointerId = -1;
        	
        	// For example, with pageWidth 480 and scrollX 1250, currentPage becomes 2 and the
        	// remainder 290 is at least 240, so it snaps to page 3, clamped to the last page. With
        	// scrollX 1100 the remainder is 140, so it snaps back to 960.
        	if (!animating) {
        		final int scrollX = getScrollX();
                currentPage = scrollX / pageWidth;
                // Are we more than halfway along the width of the screen to the next page?
                if (scrollX % pageWidth >= (pageWidth / 2)) {
                    targetScrollX = nextPageIndex() * pageWidth;
                    snapToTarget(FLAG_NONE);
                } else {
                    targetScrollX = currentPage * pageWidth;
                    snapToTarget(FLAG_BACK);
                }
            } else {
                smoothScrollTo(targetScrollX, 0);
            }
            // The base scroller sees the release only for undecided or vertical gestures, so its
            // own fling and scroll logic does not act on horizontal drags.
            if (!horizontalGestureDecided || verticalGesture) {
                super.dispatchTouchEvent(ev);
            }
            ret = true;
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch-down during an animation is consumed and never forwarded, and no gesture
            // state is recorded for it.
            if (animating) {
                // If an animation is in progress, ignore all touch events
                return true;
            } else {
            	touchStartX = x;
            	touchStartY = y;
            	horizontalGestureDecided = false;
            	activePointerId = ev.getPointerId(0);
            }
            ret = super.dispatchTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The touch start is overwritten on every accepted move, so these deltas measure from
            // the previous move, not from the original down point.
            int x_change = (int)(touchStartX - x);
            int y_change = (int)(touchStartY - y);

            // Filter tiny movements
            if (!horizontalGestureDecided && Math.abs(x_change) < 5 && Math.abs(y_change) < 5){
                // Skip everything
                return true;
            }
        	
            touchStartX = x;            
            touchStartY = y;
        	
            if (!horizontalGestureDecided) {
            	// A tie between the two deltas counts as horizontal.
            	verticalGesture = Math.abs(x_change) < Math.abs(y_change);
            	horizontalGestureDecided = true;

            	// For a horizontal gesture, a synthetic ACTION_UP ends the touch sequence the base
            	// class began on ACTION_DOWN. For a vertical gesture, a synthetic ACTION_DOWN at
            	// the current point starts a fresh one.
            	if (!verticalGesture) {
            		//end the pending touch
            		super.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            	} else {
            		super.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            	}
            }

            if (!verticalGesture) {
            	// Prevent scrolling beyond the first or last page
            	
                if (x_change < 0) {
                    // Dragging right gives a negative x_change, and each step left is capped at
                    // targetScrollX. For example, target 480 and x_change -600 give
                    // scrollBy(-480).
                    if (targetScrollX > 0) {
                        scrollBy(Math.max(-targetScrollX, x_change), 0);
                    }
                } else if (x_change > 0) {
                    // The last child is pageContainer itself, so its right edge is the full strip
                    // width. For example, three 480 px pages with target 480 leave 1440 - 480 -
                    // 480 = 480 px of room.
                    View lastChild = getChildAt(getChildCount() - 1);
                    int maxScrollPosition = lastChild.getRight() - targetScrollX - getWidth();

                    if (maxScrollPosition > 0) {
                        scrollBy(Math.min((maxScrollPosition), x_change), 0);
                    }
                }
                
            	// Horizontal moves are fully consumed here and never reach the base class or the
            	// pages.
            	return true;
            } else {
            	// A vertical move whose tracked pointer is missing from the event is consumed
            	// rather than forwarded.
            	if (ev.findPointerIndex(activePointerId) == -1) {
            		//ignore invalid pointer
            		return true;
            	}
            }

            
            ret = super.dispatchTouchEvent(ev);
        } else {
            ret = super.dispatchTouchEvent(ev);
        }
        return ret;
    }

    public void scrollToNextPage() {
        if (!animating) {
            targetScrollX = nextPageIndex() * pageWidth;
            snapToTarget(FLAG_NONE);
        }
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // Left and right always report the key as handled, whether or not key control is enabled.
        boolean ret = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyControlEnabled) {
                scrollToPreviousPage();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (keyControlEnabled) {
                scrollToNextPage();
            }
        } else {
            ret = super.executeKeyEvent(event);
        }
        return ret;
    }

	@Override
	public void fling(int velocityX) {
		// A zero velocity counts as a fling backwards.
		if (velocityX > 0) {
			scrollToNextPage();
		} else {
			scrollToPreviousPage();
		}
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The strip is measured at exactly width times pageCount, and each page at the scroller's
        // own width spec. For example, 3 pages at 480 give a 1440 px container.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int pageCount = getPageCount();
        final int scaledWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
        width * pageCount, MeasureSpec.EXACTLY);

        pageContainer.measure(scaledWidthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < pageCount; ++i) {
            final View child = pageContainer.getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        // keep the current page in view after measuring
        targetScrollX = currentPage * width;
        pendingScroll = true;
        scrollTo(targetScrollX, 0);
    }

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // pageWidth is set only here, so it stays 0 until the first size change.
        pageWidth = w;
    }

    @Override
    public void removeAllViews() {
        // Only the pages are cleared; pageContainer stays attached and currentPage is not reset.
        pageContainer.removeAllViews();
    }

    public void setEnableKeyControl(boolean enabled) {
        keyControlEnabled = enabled;
    }

    public void setScollListener(TrafficIncidentPageCallback _scrollListener) {
        scrollListener = _scrollListener;
    }

}
