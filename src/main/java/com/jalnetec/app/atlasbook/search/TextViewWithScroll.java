/*
 * A single-line TextView that, when its text is wider than the view, scrolls it forward and back
 * in a loop with a linear Scroller. updateForWidth runs on size and text changes: an overflow
 * posts repeat after 2 s, and repeat calls startScroll for the forward pass. computeScroll runs on
 * each draw: it calls scrollBack when a forward pass ends and reposts repeat 800 ms after a back
 * pass ends. restartPending, isScrolling and restartScheduled make each phase start once.
 * repeatLimit -1 means no limit.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.StyleableAttributes;

public class TextViewWithScroll extends TextView {
	boolean isScrolling = false;
	private int scrollOffset = 0;
	private boolean restartPending = false;
	private boolean atStart = true;
	private Scroller scroller;
	private boolean centerWhenFits = false;;
	private boolean overflows = true;

	private int textWidth;
	private int scrollDuration;
	private int repeatCount;
	private int repeatLimit;
	private int scrollPadding;
	private Runnable repeat = new TextScrollRunnable(this);
	boolean restartScheduled = false;

	public TextViewWithScroll(Context context) {
		this(context,null);
	}

	public TextViewWithScroll(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	/**
	 * Styled attributes are read by index: 1 duration (1000 ms), 2 repeat limit (-1), 3 padding
	 * (0), 4 centre when fits. doesTextOverflow later replaces the duration. Ellipsizing is turned
	 * off so the whole text can scroll.
	 */
	public TextViewWithScroll(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		setSingleLine();
		setEllipsize(null);
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.AutoTextView);
		scrollDuration = array.getInt(1, 1000);
		repeatLimit = array.getInt(2, -1);
		scrollPadding = array.getInt(3, 0);
		centerWhenFits = array.getBoolean(4, false);
	}

	/**
	 * atStart ensures only the first overflow posts repeat. Text that fits stops any scroll and
	 * detaches the Scroller.
	 */
	private void updateForWidth(int width) {
		if (doesTextOverflow(width)) {
			if (atStart) {
				setGravity(Gravity.CENTER_VERTICAL);
				setHorizontalFadingEdgeEnabled(true);
				setFadingEdgeLength(20);
				postDelayed(repeat, 2000);
				atStart = false;
			}
		} else {
			if (scroller != null) {
				scroller.abortAnimation();
				scroller.forceFinished(true);
			}
			setFadingEdgeLength(0);
			removeCallbacks(repeat);
			setScroller(null);
			atStart=true;
			if (centerWhenFits) {
				setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			}
		}
	}

	/**
	 * Also sets the scroll extent and duration. For example, 300 px of text in a 200 px view gives
	 * textWidth 510, a duration of 100×50 = 5000 ms, and overflows true.
	 */
	private boolean doesTextOverflow(int boundingWidth) {

		TextPaint paint = getPaint();
		Rect bounds = new Rect();
		String text = getText().toString();
		paint.getTextBounds(text, 0, text.length(), bounds);

		textWidth = bounds.width() + boundingWidth + 10;
		scrollDuration = Math.abs(bounds.width() - boundingWidth) * 50;
		overflows = bounds.width() > boundingWidth;
		return overflows;
	}

	final void repeat() {
			scrollOffset = 0;
			if( !restartPending) {
				restartPending = true;
				repeatCount++;
				startScroll();
			} 

	}

	/**
	 * Runs from the forward end back to zero. With textWidth 510, width 200, offset 0 and padding
	 * 0, it goes from X 110 to 0.
	 */
	private void scrollBack() {
		int remainingDistance = textWidth - (getWidth() + scrollOffset);

		scroller.startScroll(remainingDistance - getWidth() + scrollPadding, 0, -remainingDistance + getWidth()
				- scrollPadding, 0, scrollDuration);
		isScrolling = false;
		restartScheduled=false;
	}

	/**
	 * Only clears state if a scroll was armed, that is, when atStart is false.
	 */
	public void resetScroll() {
		if (scroller!=null) {
			scroller.abortAnimation();
		}
		if(!atStart) {
			scrollOffset=0;
			scrollTo(0, 0);
			atStart = true;
			removeCallbacks(repeat);
			setScroller(null);
		}
	}

	/**
	 * Runs only while restartPending is set. With textWidth 510, width 200 and offset 0,
	 * remainingDistance is 310 and dx is 110 px: the 100 px overflow plus the 10 px margin.
	 */
	public void startScroll() {
		if (restartPending) {
			setHorizontallyScrolling(true);

			if (scroller==null) {
				scroller = new Scroller(getContext(), new LinearInterpolator());
			}
			setScroller(scroller);
			int remainingDistance = textWidth - (getWidth() + scrollOffset);
			
			scroller.startScroll(scrollOffset, 0, remainingDistance - getWidth()+ scrollPadding, 0, scrollDuration);
			restartPending = false;
			isScrolling = true;
			restartScheduled=false;
		}
	}

	/**
	 * Keeps the current X in scrollOffset for a later startScroll call; repeat() resets it to 0.
	 */
	public void pauseScroll() {
		if (scroller==null) {
			restartPending = true;
		} else if( !restartPending) {
			restartPending = true;
			scrollOffset = scroller.getCurrX();
			setFadingEdgeLength(0);
			scroller.abortAnimation();
		} 
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (scroller != null) {
			// Once repeatCount passes a non-negative repeatLimit, each draw pauses instead of
			// continuing.
			if (repeatCount > repeatLimit && repeatLimit != -1) {
				pauseScroll();
			} else if (!overflows) {
				scroller.abortAnimation();
				scroller.setFinalX(0);

			} else if (scroller.isFinished() && !restartPending && isScrolling) {
				scrollBack();
			} else if (scroller.isFinished() && !restartPending && !isScrolling&&!restartScheduled) {
				postDelayed(repeat, 800);
				restartScheduled=true;

			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		updateForWidth(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		int w = getWidth();

		// Width is 0 before layout; onSizeChanged measures in that case.
		if (w != 0) {
			updateForWidth(w);
		}
	}

}
