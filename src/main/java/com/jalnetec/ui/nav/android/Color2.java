/*
 * Stores an RGBA color with each 0..255 channel rescaled by integer arithmetic to 0..65536, and
 * compares two colors channel by channel.
 */
package com.jalnetec.ui.nav.android;

/**
 * 16位色度，
 * 
 */
public class Color2
{
  public int alpha;
  public int blue;
  public int green;
  public int red;

  public Color2(int r, int g, int b)
  {
    this(r, g, b, 255);
  }

  public Color2(int r, int g, int b, int a)
  {
    // Truncating division: 255 maps to exactly 65536, and 128 maps to 8388608 / 255 = 32896.
    this.red = (r * 65536 / 255);
    this.green = (g * 65536 / 255);
    this.blue = (b * 65536 / 255);
    this.alpha = (a * 65536 / 255);
  }

  public boolean matches(Color2 c)
  {
    return (c.alpha == this.alpha) && (c.red == this.red) && (c.green == this.green) && (c.blue == this.blue);
  }
}
