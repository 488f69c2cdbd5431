/*
 * Declares an empty final class with no fields or methods, so nothing can extend it.
 */
package com.jalnetec.pal.android.gps;

public final class GpsHelper {
}
