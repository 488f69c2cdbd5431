package com.jalnetec.pal.gps;

/**
 * A plain point given by latitude and longitude; its position type is POINT_TYPE.
 */
public interface Point extends Position {
}
