/*
 * Read-only view of a position update: latitude, longitude, heading and speed.
 */
package com.jalnetec.nb.data;

public abstract interface IUpdatePosition
{
  public abstract double getLat();

  public abstract double getLon();

  public abstract double getHeading();

  public abstract double getSpeed();
}
