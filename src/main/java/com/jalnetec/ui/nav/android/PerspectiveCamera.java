/*
 * Keeps tilt, near/far and field-of-view parameters for a tilted camera, and computes
 * tilt-adjusted offsets from a point's angle atan(y/x). Tilt is stored twice, as tiltRadians and
 * as its tangent tiltFactor. setTiltDegrees and setTiltFromRatio keep the two in step, and the
 * offset helpers read both, so a tilt setter has to run first. The class also holds a trip, an
 * index range and private copies of front and back CameraState2 values for callers.
 */
package com.jalnetec.ui.nav.android;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.nav.android.camera.CameraState2;

/**
 * Perspective camera parameters and projection helpers.
 */
public class PerspectiveCamera
{
  /**
   * Screen row used as the reference row by horizontalOffset and computeFrustumEdges.
   */
  int offsetY;
  ITrip trip;
  CameraState2 frontState;
  CameraState2 backState;
  /**
   * Tangent of tiltRadians; the helpers divide viewHeight / 2 by it to get a focal length, so a
   * zero tilt makes that length infinite.
   */
  double tiltFactor;
  double tiltRadians;
  int startIndex;
  int endIndex;
  int currentIndex;
  IUpdatePosition positionListener;
  float nearDistance;
  float farDistance;
  float nearSpan;
  float farSpan;
  /**
   * Tangent of half the field of view: tan 22.5° ≈ 0.4142, set once in the constructor and used by
   * setTiltFromRatio.
   */
  double halfFovTan;
  float lastAngle;

  public static final int MODE_FIRST = 1;

  public static final int MODE_SECOND = 2;

  public static final int MODE_THIRD = 3;

  public static final int MODE_FOURTH = 4;

  public static final int MODE_NONE = -1;

  public static final int MODE_ZERO = 0;
  /**
   * Same value as MODE_FIRST.
   */
  public static final int MODE_DEFAULT = 1;

  /**
   * The two flags are separate bits, 2 and 4, so they can be combined.
   */
  public static final byte FLAG_SMALL = 2;
  public static final byte FLAG_LARGE = 4;

  boolean tiltEnabled;

  /**
   * Starts with no trip, indices 1/1/−1, tilt disabled, near 250 and far 900 with spans equal to
   * those distances, and lastAngle −999; tilt stays 0 until a tilt setter runs.
   */
  public PerspectiveCamera()
  {
    this.trip = null;
    this.startIndex = 1;
    this.endIndex = 1;
    this.currentIndex = -1;
    this.tiltEnabled = false;

    this.farDistance = 900.0F;
    this.nearDistance = 250.0F;
    this.farSpan = this.farDistance;
    this.nearSpan = this.nearDistance;
    this.lastAngle = -999.0F;
    this.halfFovTan = Math.tan(Math.toRadians(22.5D));
  }

  double getTiltDegrees()
  {
    return Math.toDegrees(this.tiltRadians);
  }

  /**
   * Subtracts from the point's angle atan(y/x) the angle at which row offsetY sits off the view
   * center, then scales that tangent back by x. Worked example: viewHeight 800, tiltFactor 1 and
   * offsetY 0 give focal 400 and an angle of π/4, so x 1, y 1 returns 0. For x 0, the float
   * division y/x yields an infinity or NaN.
   */
  double horizontalOffset(float x, float y, float viewHeight)
  {
    double focal = viewHeight / 2.0F / this.tiltFactor;
    double offsetAngle = Math.atan((viewHeight / 2.0F - this.offsetY) / focal);
    return Math.tan(Math.atan(y / x) - offsetAngle) * x;
  }

  /**
   * Same as horizontalOffset, with the reference row given by screenY instead of the stored
   * offsetY.
   */
  double horizontalOffsetAt(float x, float y, float viewHeight, float screenY)
  {
    double offsetAngle = Math.atan((viewHeight / 2.0F - screenY) / (viewHeight / 2.0F / this.tiltFactor));
    return Math.tan(Math.atan(y / x) - offsetAngle) * x;
  }

  /**
   * Takes the +sqrt root r of quadA·r² + quadB·r + (quadA − y) = 0, where quadA and quadB scale x
   * and y by one tangent. Results go out through the one-element arrays: edgeY[0] = x·r and
   * edgeX[0] = x·tan(atan r − offsetAngle + tilt). A negative discriminant gives NaN, and quadA 0
   * divides by zero.
   */
  void computeFrustumEdges(float x, float y, float screenY, float viewHeight, float[] edgeX, float[] edgeY)
  {
    double focal = viewHeight / 2.0F / this.tiltFactor;
    // Each row angle is measured from the tilt axis: the tilt minus that row's angle from the view
    // center, once for offsetY and once for screenY.
    double offsetAngle = this.tiltRadians - Math.atan((viewHeight / 2.0F - this.offsetY) / focal);
    double screenAngle = this.tiltRadians - Math.atan((viewHeight / 2.0F - screenY) / focal);
    double _tan = Math.tan(2.0D * this.tiltRadians - offsetAngle - screenAngle);
    double quadA = x * _tan;
    double quadB = _tan * y;
    // 一元二次方程的根
    double root = -quadB;
    root = (root + Math.sqrt(quadB * quadB - 4.0D * quadA * (quadA - y))) / (quadA * 2.0D);
    
    edgeY[0] = (float) (x * root);
    edgeX[0] = (float) (Math.tan(Math.atan(root) - offsetAngle + this.tiltRadians) * x);
  }

  /**
   * Offset setter
   * 
   * @param offsetY
   */
  void setOffsetY(int offsetY)
  {
    this.offsetY = offsetY;
  }

  /**
   * Trip setter
   * 
   * @param trip
   */
  void setTrip(ITrip trip)
  {
    this.trip = trip;
  }

  /**
   * Trip & Index setter
   * 
   * @param trip
   * @param startIndex
   * @param endIndex
   * @param currentIndex
   */
  void setTripState(ITrip trip, int startIndex, int endIndex, int currentIndex)
  {
    this.trip = trip;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.currentIndex = currentIndex;
  }

  /**
   * set trip with front state
   * 
   * @param trip
   * @param state
   */
  void setTripWithFront(ITrip trip, CameraState2 state)
  {
    this.trip = trip;
    addFrontState(state);
  }

  /**
   * add front state
   * 
   * @param state
   */
  void addFrontState(CameraState2 state)
  {
    // frontState is created once and then refilled through copyFrom, so the caller's object
    // reference is not kept.
    if (this.frontState == null)
      this.frontState = new CameraState2();
    this.frontState.copyFrom(state);
  }

  /**
   * set tilt enabled flag
   * 
   * @param tiltEnabled
   */
  void setTiltEnabled(boolean tiltEnabled)
  {
    this.tiltEnabled = tiltEnabled;
  }

  /**
   * Sets both tilt fields together; 45° gives tiltFactor 1.
   */
  void setTiltDegrees(double degrees)
  {
    this.tiltRadians = Math.toRadians(degrees);
    this.tiltFactor = Math.tan(this.tiltRadians);
  }

  /**
   * 根据比例设置倾斜角
   * 
   * @param viewHeight
   * @param boundaryRate
   */
  void setTiltFromRatio(float viewHeight, float boundaryRate)
  {
    // boundaryRate equal to viewHeight gives tiltFactor 0.4142 and so a 22.5° tilt.
    this.tiltFactor = (boundaryRate * this.halfFovTan / viewHeight);
    this.tiltRadians = Math.atan(this.tiltFactor);
  }

  /**
   * Projection method
   * 
   * @param x
   * @param y
   * @return
   */
  double projectWithTilt(float x, float y)
  {
    // Rotates the point's angle by the full tilt and scales back by x; with tilt 45°, x 1 and y 1
    // give 0.
    return Math.tan(Math.atan(y / x) - this.tiltRadians) * x;
  }

  /**
   * overload projection with a screen position
   * 
   * @param x
   * @param y
   * @param screenY
   * @param viewHeight
   * @return
   */
  double projectWithTiltAt(float x, float y, float screenY, float viewHeight)
  {
    // Same as horizontalOffsetAt, with screenY and viewHeight in the opposite argument order.
    return Math.tan(Math
        .atan(y / x)
        - Math.atan((viewHeight / 2.0F - screenY) / (viewHeight / 2.0F / this.tiltFactor)))
        * x;
  }

  /**
   * set trip with back state
   * 
   * @param trip
   * @param state
   */
  void setTripWithBack(ITrip trip, CameraState2 state)
  {
    this.trip = trip;
    addBackState(state);
  }

  /**
   * add back state
   * 
   * @param state
   */
  void addBackState(CameraState2 state)
  {
    if (this.backState == null)
      this.backState = new CameraState2();
    this.backState.copyFrom(state);
  }
}
