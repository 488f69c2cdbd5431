package com.jalnetec.ui.tilemap.android;

import android.graphics.Point;

public class ScreenPointUtil {

    /**
     * Constants
     */
    public static final float UNIT_SCALE = 1.0f;

    /**
     * projectOffset function
     *
     * Returns argX and argY as scaled, direction-specific offsets from argCenterX and argCenterY.
     */
    public static Point projectOffset(float argX, float argY, int argCenterX, int argCenterY,
                    float argScale) {

        int points[] = new int[2];

        // Divides by the scale, the inverse of projectOffsetInt; a zero scale gives infinity.
        float adjustmentY = Math.abs(argY - argCenterY) / argScale;
        float adjustmentX = Math.abs(argX - argCenterX) / argScale;

        // Up and Left
        if (argX < argCenterX && argY < argCenterY) {
            points[0] = (int)(argCenterX - adjustmentX);
            points[1] = (int)(argCenterY - adjustmentY);
        }
        // Up and Right
        else if (argX >= argCenterX && argY < argCenterY) {
            points[0] = (int)(argCenterX + adjustmentX);
            points[1] = (int)(argCenterY - adjustmentY);
        }
        // Down and Left
        else if (argX < argCenterX && argY >= argCenterY) {
            points[0] = (int)(argCenterX - adjustmentX);
            points[1] = (int)(argCenterY + adjustmentY);
        }
        // Down and Right
        else if (argX >= argCenterX && argY >= argCenterY) {
            points[0] = (int)(argCenterX + adjustmentX);
            points[1] = (int)(argCenterY + adjustmentY);
        } else {
            // The four branches cover every case, so this is reached only when a comparison
            // involves NaN.
            points[0] = -1;
            points[1] = -1;
        }

        return new Point(points[0],points[1]);

    }

    public static Point projectOffsetInt(int argX, int argY, int argCenterX, int argCenterY,float argScale) {

        /**
         * Returns argX and argY as scaled, direction-specific offsets from argCenterX and argCenterY.
         */

        int points[] = new int[2];

        // Multiplies by the scale. Example: with center 100, x 150 and scale 2, the result is 200.
        float adjustmentY = Math.abs(argY - argCenterY) * argScale;
        float adjustmentX = Math.abs(argX - argCenterX) * argScale;

        // Up and Left
        if (argX < argCenterX && argY < argCenterY) {
            points[0] = (int)(argCenterX - adjustmentX);
            points[1] = (int)(argCenterY - adjustmentY);
        }
        // Up and Right
        else if (argX >= argCenterX && argY < argCenterY) {
            points[0] = (int)(argCenterX + adjustmentX);
            points[1] = (int)(argCenterY - adjustmentY);
        }
        // Down and Left
        else if (argX < argCenterX && argY >= argCenterY) {
            points[0] = (int)(argCenterX - adjustmentX);
            points[1] = (int)(argCenterY + adjustmentY);
        }
        // Down and Right
        else if (argX >= argCenterX && argY >= argCenterY) {
            points[0] = (int)(argCenterX + adjustmentX);
            points[1] = (int)(argCenterY + adjustmentY);
        } else {
            points[0] = -1;
            points[1] = -1;
        }

        return new Point(points[0],points[1]);

    }

    /**
     * Returns true when the argScale argument differs from the baseline scaling value.
     * Intended to indicate when shapes or icons need to be modified to account for their being
     * scaled.
     */

    public static boolean isScaled( ZoomScale argZoomScale ) {

        // Exact comparison with 1.0; a negative scale of -1 also counts as unscaled.
        return (Math.abs( argZoomScale.getScale() ) != ScreenPointUtil.UNIT_SCALE);

    }

}
