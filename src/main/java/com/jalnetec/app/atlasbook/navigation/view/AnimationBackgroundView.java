/*
 * Paints a solid background behind a wrapped child view, then draws the child on top. Only a
 * GLNavigatorScreen child, or a ManeuverLookAheadScreen child in preview state, gets the fill. Any
 * other child is drawn over whatever the canvas already holds. The shade is light by day and dark
 * in night mode, read from UiEngine's navigation state on each draw.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

class AnimationBackgroundView extends View {
    /**
     * Set by the second constructor or setChild; onDraw draws it on every pass.
     */
    View child;
    final AnimationHelperLayer layer;

    public AnimationBackgroundView(AnimationHelperLayer animationHelperLayer, Context context) {
        super(context);
        this.layer = animationHelperLayer;
    }

    public AnimationBackgroundView(AnimationHelperLayer animationHelperLayer, Context context, View child) {
        super(context);
        this.layer = animationHelperLayer;
        this.child = child;
    }

    public void setChild(View child) {
        this.child = child;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is chosen only by the child's type; a look-ahead screen outside preview state
        // gets none.
        boolean shouldDraw = false;
        if (this.child instanceof GLNavigatorScreen) {
            shouldDraw = true;
        } else if (this.child instanceof ManeuverLookAheadScreen) {
            shouldDraw = ((ManeuverLookAheadScreen) this.child).isPreviewState();
        }
        if (shouldDraw) {
            // Each shade array holds red, green and blue at indexes 0 to 2; alpha is fixed at 255,
            // so the fill is fully opaque.
            int[] drawColor = AnimationHelperLayer.SHADE_LIGHT;
            if (UiEngine.getInstance().getNavigationState().isNightMode()) {
                drawColor = AnimationHelperLayer.SHADE_DARK;
            }
            canvas.drawARGB(255, drawColor[0], drawColor[1], drawColor[2]);
        }
        // The child is drawn after the fill, so the fill stays behind its content.
        this.child.draw(canvas);
        super.onDraw(canvas);
    }
}
