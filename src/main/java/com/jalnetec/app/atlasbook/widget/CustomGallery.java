/*
 * Lays its children side by side as pages and lets the user drag between them, settling on a page
 * when the finger lifts. While dragging, dispatchTouchEvent scrolls the view directly. On release
 * it picks the next or previous page from the fling velocity, or the nearest page otherwise.
 * scrollToScreen then animates there with a Scroller that computeScroll advances each frame.
 * scrollX mirrors the scroll offset and currentScreen holds the target page, which onMeasure
 * reapplies.
 */
package com.jalnetec.app.atlasbook.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;

public class CustomGallery extends ViewGroup {
	/**
	 * Serves as the velocity unit, giving pixels per second, and also as the fling threshold of
	 * 1000 pixels per second.
	 */
	private static final int FLING_VELOCITY = 1000;
	private int currentScreen = 0; 
	private Scroller scroller;
	private float lastTouchX, lastTouchY;
	/**
	 * Cached offset kept in step by computeScroll, dispatchTouchEvent and onMeasure.
	 */
	private int scrollX; 
	private boolean isDragging = false;
	private VelocityTracker velocityTracker;
	private boolean dragable = true;
	private int childWidth = 0;
	private int spacingWidth = 0;

	public CustomGallery(Context context) {
		super(context);
		scroller = new Scroller(context);
		enableDrawingCache();
		
		setBackgroundResource(ThemeManager.getInstance().getBackgroundRes());
	}

	private void scrollToScreen(int stopPosition) {
		int delta    = stopPosition * childWidth  - scrollX;
		currentScreen = stopPosition;
		
		// 5 ms per pixel, capped at 500 ms: a 60-pixel move takes 300 ms, a 480-pixel move 500 ms.
		int delay		= Math.abs(delta) * 5; 
		int duration	= delay <= 500 ? delay : 500;
        scroller.startScroll(scrollX, 0, delta, 0, duration);
        postInvalidate(); 
    }


    private void snapToScreen() {
        // Rounds to the nearest page. With childWidth 480 and scrollX 700, (700 + 240) / 480 gives
        // page 1. A result past the last child is clamped to it.
        int whichScreen = (scrollX + (childWidth / 2)) / childWidth;
        scrollToScreen(whichScreen > (getChildCount() - 1) ? (getChildCount() - 1) : whichScreen );
    }

    private void enableDrawingCache() {
        int iChildCount = getChildCount();
        for (int i = 0; i < iChildCount; i++) {
        	getChildAt(i).setDrawingCacheEnabled(true);
        }
    }
    
    public void scrollToNext(){
    	if((currentScreen + 1) < getChildCount()) {
    		scrollToScreen(currentScreen + 1);
    	}
    }
    
    public void scrollToPrevious(){
    	if((currentScreen - 1) >= 0) {
    		scrollToScreen(currentScreen - 1);    		
    	}
    }

    public void scrollToCurrent(){
    	if(currentScreen < getChildCount()) {
    		scrollToScreen(currentScreen);
    	}
    }
    
    public void computeScroll() {
        // The framework calls this while drawing; each step copies the scroller position into
        // scrollX and requests another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
			scrollX = scroller.getCurrX();
        	scrollTo(scrollX, 0);
            postInvalidate();
        }
    }

    public boolean isDragable() {    	
    	return dragable;
    }


    public boolean dispatchTouchEvent(MotionEvent event) {
    	// With dragging off, children receive every event unchanged and the gallery still reports
    	// it consumed.
    	if(!isDragable()){
    		super.dispatchTouchEvent(event);
    		return true;
    	}
    	
    	if(velocityTracker == null){
    		velocityTracker = VelocityTracker.obtain();
    	}
    	
    	velocityTracker.addMovement(event);

    	scrollX = getScrollX();
		final int action = event.getAction();
		// These locals shadow the field: below, scrollX is the finger delta and this.scrollX the
		// current offset.
		final float scrollX;
		final float scrollY;

		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// A down event that arrives while an animation is still running is not passed to
				// children.
				if (scroller.isFinished()) {
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					isDragging = false;
                    super.dispatchTouchEvent(event);
	    		}
				break;
			}
			// Move events are never forwarded to children.
			case MotionEvent.ACTION_MOVE: {
				
				scrollX = (int) (lastTouchX - event.getX());
				scrollY = (int) (lastTouchY - event.getY());
				
				// Moves under 5 pixels do not start a drag
				if (isDragging || ((Math.abs(scrollX) >= 5) || (Math.abs(scrollY) >= 5))) {
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					
					if(!isDragging) isDragging = true;
					
					// A rightward drag is clamped so the offset never drops below 0. A leftward
					// drag stops once the offset reaches the last child's right edge, minus half
					// the spacing, minus one page width.
					if (scrollX < 0) {
						this.scrollBy((int)Math.max(scrollX, -this.scrollX), 0);
					} else if (scrollX > 0) {
						this.scrollBy((int)Math.min(scrollX, this.getChildAt(getChildCount() - 1).getRight() - (spacingWidth / 2) - this.scrollX - childWidth), 0);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
                super.dispatchTouchEvent(event);
                break;
            }
			case MotionEvent.ACTION_UP: {
				VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(FLING_VELOCITY);
				
			    int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity means the finger moved right, so the previous page shows. A
				// fling faster than 1000 px/s moves one page, and anything slower snaps to the
				// nearest page.
				if (velocityX > FLING_VELOCITY && currentScreen > 0) {
			    	
					scrollToScreen(currentScreen - 1);
					
				} else if (velocityX < -FLING_VELOCITY && currentScreen < (getChildCount() - 1)) {
					
					scrollToScreen(currentScreen + 1);
				} else {
					snapToScreen();
				}
				
				// The tracker is released on every up and obtained again on the next event.
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
                super.dispatchTouchEvent(event);
				break;
			}
		}
    	return true; 
    }

    public int getCurrentScreen() {
    	return currentScreen;
    }
    
    public boolean isLastScreen() {
	    // With no children the last index is -1, so this returns false.
	    if (currentScreen == (getChildCount() - 1)) {
	    	return true;
	    }
	    return false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Layout starts at half the spacing; GONE children take no space, so the next child moves
    	// left to fill it.
    	int childLeft = spacingWidth / 2;
    	int count  = getChildCount();
    	
    	for (int i = 0; i < count; i++) {
    		View childView = getChildAt(i);
    		if (childView.getVisibility() != View.GONE) {
    			int childWidth = childView.getMeasuredWidth();
    			childView.layout(childLeft, 0, childLeft + childWidth, b - t);
    			childLeft += childWidth;
    		}
    	}
    }
    



	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The page width is the available width less spacingWidth, and children are measured with
		// the same reduced spec.
		childWidth = MeasureSpec.getSize(widthMeasureSpec - spacingWidth);

		int count = getChildCount();
		for (int index = 0; index < count; ++index) {
			getChildAt(index).measure(widthMeasureSpec - spacingWidth , heightMeasureSpec);
		}

		// Reapplies the current page after every measure, so a size change or setCurrentScreen
		// takes effect here without animation.
		scrollTo(currentScreen * childWidth , 0);
		scrollX = currentScreen * childWidth ;
	}

    /**
     * Only records the page; the view moves on the next onMeasure or scrollToCurrent.
     */
    public void setCurrentScreen (int currentScreen) {
    	this.currentScreen = currentScreen;
    }
    
    public void setDragable (boolean isDragable) {
    	dragable = isDragable;
    }
    
	/**
	 * Takes effect on the next measure and layout.
	 */
	public void setSpacingWidth(int spacingWidth) {
		this.spacingWidth = spacingWidth;
	}
}
