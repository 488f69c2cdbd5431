/*
 * onDraw draws the shape twice: first with the fill paint the ShapeDrawable passes in, then with
 * an anti-aliased stroke paint, so the outline sits on top of the fill.
 */
package com.jalnetec.app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A filled shape drawn with an outline: the fill uses getPaint(), the outline getStrokePaint().
 */
class ShapeBackground extends ShapeDrawable {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ShapeBackground(Shape shape) {
        super(shape);
        this.strokePaint.setStyle(Paint.Style.STROKE);
    }

    Paint getStrokePaint() {
        return this.strokePaint;
    }

    @Override
    protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
        shape.draw(canvas, paint);
        shape.draw(canvas, this.strokePaint);
    }
}
