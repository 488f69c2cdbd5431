/*
 * Slides a content panel in and out beside a handle, inside a LinearLayout. Layout attributes set
 * the direction, the content's share of the parent and the handle backgrounds. onFinishInflate
 * orders the two children by direction and starts with the content hidden. Movement is drawn as a
 * canvas translation: startTracking sets a target and takes the first step, dispatchDraw
 * translates by the offset and queues a handler message after each frame while tracking, and
 * animateStep moves the offset toward the target until the state returns to READY.
 */
package com.jalnetec.ui.tilemap.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.StyleableAttributes;

public class TrayHandle
  extends LinearLayout
{
  public static final int DIRECTION_FIRST = 0;
  public static final int DIRECTION_SECOND = 1;
  public static final int DIRECTION_THIRD = 2;
  public static final int DIRECTION_FOURTH = 3;
  int animationDuration;
  int direction;
  private float fraction;
  private Drawable closedDrawable;
  private Drawable openedDrawable;
  private int handleId;
  private int contentId;
  View handle;
  View content;
  int orientation;
  boolean opened = true;
  float offset;
  float offsetY;
  float velocity;
  MotionEvent lastEvent;
  int contentWidth;
  int contentHeight;
  private boolean attachedToFrame;
  TrayState state;
  boolean tracking;
  private int stepSize;
  private int targetOffset;
  View.OnTouchListener touchListener = new TrayDragListener(this);
  Runnable animationRunnable = new TrayScrollRunnable(this);
  Handler handler;
  GestureDetector gestureDetector;
  private TrayHandleGestureListener gestureListener;
  
  public TrayHandle(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttributes.Tray);
    
    this.animationDuration = attributes.getInteger(0, 500);
    
    this.direction = attributes.getInteger(1, 1);
    
    // The fraction falls back to 0, meaning no forced size, when the attribute is outside 0 to 1.
    this.fraction = attributes.getFraction(4, 0, 1, 0.0F);
    if ((this.fraction < 0.0F) || (this.fraction > 1.0F)) {
      this.fraction = 0.0F;
    }
    this.closedDrawable = attributes.getDrawable(6);
    this.openedDrawable = attributes.getDrawable(5);
    this.handleId = attributes.getResourceId(2, 0);
    this.contentId = attributes.getResourceId(3, 0);
    attributes.recycle();
    
    // Directions 0 and 1 slide vertically (LinearLayout vertical, 1); directions 2 and 3 slide
    // horizontally (0).
    this.orientation = ((this.direction == 0) || (this.direction == 1) ? 1 : 0);
    
    setOrientation(this.orientation);
    this.state = TrayState.READY;
    this.gestureListener = new TrayHandleGestureListener(this);
    this.gestureDetector = new GestureDetector(this.gestureListener);
    this.gestureDetector.setIsLongpressEnabled(false);
    this.handler = new TrayHandler(this);
  }
  
  /**
   * Bounds value to the range [min, max]; for example, 7 with a range of 0 to 5 gives 5.
   */
  private float clamp(float value, int min, int max)
  {
    float f = Math.max(value, min);
    f = Math.min(f, max);
    return f;
  }
  
  /**
   * Moves of under 5 pixels are ignored. The step is one fifth of the distance, and the first step
   * is taken at once without passing the target: from 0 to 200 the step is 40 and the offset
   * becomes 40. Integer division means a 9-pixel move uses steps of 1.
   */
  final void startTracking(int start, int end)
  {
    if (Math.abs(start - end) < 5) {
      return;
    }
    this.targetOffset = end;
    this.tracking = true;
    this.state = TrayState.TRACKING;
    this.stepSize = (Math.abs(start - end) / 5);
    if (start > this.targetOffset)
    {
      this.offset = start;
      this.offset = (this.offset - this.stepSize <= this.targetOffset ? this.targetOffset : this.offset - this.stepSize);
    }
    else if (start < this.targetOffset)
    {
      this.offset = start;
      this.offset = (this.offset + this.stepSize >= this.targetOffset ? this.targetOffset : this.offset + this.stepSize);
    }
    invalidate();
  }
  
  /**
   * Once the offset equals the target, tracking ends, the state returns to READY, the content is
   * set to GONE if the tray is marked opened, and the handle background is refreshed. Otherwise
   * one step is taken, upward when the target is 0 and downward for any other target, never
   * passing it. Example: offset -120, target 0, step 40 gives -80.
   */
  final void animateStep()
  {
    if (this.offset == this.targetOffset) {
      this.tracking = false;
    }
    if ((!this.tracking) && (this.offset == this.targetOffset))
    {
      this.state = TrayState.READY;
      if (this.opened) {
        this.content.setVisibility(View.GONE);
      }
      updateHandleBackground();
    }
    else
    {
      if (this.targetOffset == 0) {
        this.offset = (this.offset + this.stepSize >= this.targetOffset ? this.targetOffset : this.offset + this.stepSize);
      } else {
        this.offset = (this.offset - this.stepSize <= this.targetOffset ? this.targetOffset : this.offset - this.stepSize);
      }
      invalidate();
    }
  }
  
  /**
   * Leaves the current background in place when the drawable for the current state is missing.
   */
  final void updateHandleBackground()
  {
    if ((this.opened) && (this.openedDrawable != null)) {
      this.handle.setBackgroundDrawable(this.openedDrawable);
    } else if ((!this.opened) && (this.closedDrawable != null)) {
      this.handle.setBackgroundDrawable(this.closedDrawable);
    }
  }
  
  public boolean isOpened()
  {
    return this.opened;
  }
  
  public View getHandle()
  {
    return this.handle;
  }
  
  public View getContent()
  {
    return this.content;
  }
  
  /**
   * Feeds the handle's touch listener a synthetic down at (0, 0) and an up 200 ms later, recycling
   * each event. It then queues message 0 on the tray handler after 3 seconds; forceUpdate removes
   * that pending message.
   */
  public void simulateClick()
  {
    this.lastEvent = MotionEvent.obtain(100L, System.currentTimeMillis(), 0, 0.0F, 0.0F, 1);
    this.touchListener.onTouch(this.handle, this.lastEvent);
    this.lastEvent.recycle();
    this.lastEvent = MotionEvent.obtain(100L, System.currentTimeMillis() + 200L, 1, 0.0F, 0.0F, 1);
    this.touchListener.onTouch(this.handle, this.lastEvent);
    this.lastEvent.recycle();
    this.handler.sendEmptyMessageDelayed(DIRECTION_FIRST, 3000L);
  }
  
  /**
   * While a closed tray is about to animate, children are shifted by the content size along the
   * sliding axis, negatively for directions 0 and 2. For example, content 300 tall with direction
   * 0 shifts up by 300. During tracking or flying, the shift is the current offset pair.
   */
  protected void dispatchDraw(Canvas canvas)
  {
    if ((this.state == TrayState.ABOUT_TO_ANIMATE) && (!this.opened))
    {
      int i = this.orientation == 1 ? this.contentHeight : this.contentWidth;
      if ((this.direction == 2) || (this.direction == 0)) {
        i = -i;
      }
      if (this.orientation == 1) {
        canvas.translate(0.0F, i);
      } else {
        canvas.translate(i, 0.0F);
      }
    }
    if ((this.state == TrayState.TRACKING) || (this.state == TrayState.FLYING)) {
      canvas.translate(this.offset, this.offsetY);
    }
    super.dispatchDraw(canvas);
    // Message 1 is queued after every drawn frame while tracking, so drawing and stepping
    // alternate until tracking stops.
    if (this.tracking) {
      this.handler.sendEmptyMessage(DIRECTION_SECOND);
    }
  }
  
  /**
   * Drops any delayed message 0 before sending one now, so that message is not delivered twice.
   */
  public void forceUpdate()
  {
    this.handler.removeMessages(DIRECTION_FIRST);
    this.handler.sendEmptyMessage(DIRECTION_FIRST);
  }
  
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    
    ViewParent parent = getParent();
    if ((parent != null) && ((parent instanceof FrameLayout))) {
      this.attachedToFrame = true;
    }
  }
  
  /**
   * Both child ids from the attributes must resolve, since handle and content are used without
   * checks. The children are re-added with the content first for directions 0 and 2 and the handle
   * first otherwise.
   */
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.handle = findViewById(this.handleId);
    this.handle.setOnTouchListener(this.touchListener);
    
    this.content = findViewById(this.contentId);
    this.content.setOnTouchListener(new TrayTouchListener(this));
    
    removeView(this.handle);
    removeView(this.content);
    if ((this.direction == 0) || (this.direction == 2))
    {
      addView(this.content);
      addView(this.handle);
    }
    else
    {
      addView(this.handle);
      addView(this.content);
    }
    if (this.openedDrawable != null) {
      this.handle.setBackgroundDrawable(this.openedDrawable);
    }
    this.content.setClickable(true);
    this.content.setVisibility(View.GONE);
    // A fraction above 0 stretches the content along the sliding axis: its height when vertical,
    // its width when horizontal.
    if (this.fraction > 0.0F)
    {
      ViewGroup.LayoutParams params = this.content.getLayoutParams();
      if (this.orientation == 1) {
        // The actual size is forced in onMeasure.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      } else {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
      this.content.setLayoutParams(params);
    }
  }
  
  /**
   * Stores the content size for the initial shift in dispatchDraw; a new key listener is attached
   * to the handle on every layout pass.
   */
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    this.contentWidth = this.content.getWidth();
    this.contentHeight = this.content.getHeight();
    
    this.handle.setOnKeyListener(new TrayKeyListener(this));
  }
  
  /**
   * Example: a parent height of 1000 and a fraction of 0.4 measure the tray at exactly 400 pixels.
   * With the content gone or the fraction at 0, both specs pass through unchanged.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // size the open content as a fraction of the parent
    if ((this.fraction > 0.0F) && (this.content.getVisibility() == View.VISIBLE))
    {
      View parent = (View)getParent();
      if (parent != null) {
        if (this.orientation == 1) {
          // While the content is visible, the tray is measured
          // to exactly fraction times the parent size along its sliding axis. This uses the
          // parent's last laid-out size.
          heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)(parent.getHeight() * this.fraction), View.MeasureSpec.EXACTLY);
        } else {
          widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)(parent.getWidth() * this.fraction), View.MeasureSpec.EXACTLY);
        }
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
