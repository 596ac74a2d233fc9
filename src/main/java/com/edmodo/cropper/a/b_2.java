/*
 * Hit-tests a touch point against a rectangle and reports which part was grabbed: one of four
 * corners, one of four edges, the interior, or none (null). It also computes the offset from the
 * touch to that part's reference point. a(Context) turns the fixed 24 dp touch radius into pixels,
 * which callers can pass as margin. The order of tests sets the priority between overlapping
 * zones, and the interior test is placed before or after the edge tests depending on b().
 */
package com.edmodo.cropper.a;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.b.c_2;

public class b_2 {

    // touch radius in dp
    private static final int a = 24;

    /**
     * TypedValue scales dip values by the display density, so on a density of 2.0 this returns 48
     * px.
     */
    public static float a(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a, context.getResources().getDisplayMetrics());
    }

    /**
     * Corners are tested first, so a touch within margin of two edges counts as a corner. When b()
     * is true the interior wins over the edges; otherwise the edges win and the interior is the
     * fallback. Example: rect 0,0,100,100 with margin 10 and touch (5,50) gives CENTER when b() is
     * true and LEFT when it is false. A touch outside every zone gives null.
     */
    public static c_2 a(float x, float y, float left, float top, float right, float bottom, float margin) {
        c_2 result;

        if (a(x, y, left, top, margin)) {
            result = c_2.TOP_LEFT;
        } else if (a(x, y, right, top, margin)) {
            result = c_2.TOP_RIGHT;
        } else if (a(x, y, left, bottom, margin)) {
            result = c_2.BOTTOM_LEFT;
        } else if (a(x, y, right, bottom, margin)) {
            result = c_2.BOTTOM_RIGHT;
        } else if (c(x, y, left, top, right, bottom) && b()) {
            result = c_2.CENTER;
        } else if (a(x, y, left, right, top, margin)) {
            result = c_2.TOP;
        } else if (a(x, y, left, right, bottom, margin)) {
            result = c_2.BOTTOM;
        } else if (b(x, y, left, top, bottom, margin)) {
            result = c_2.LEFT;
        } else if (b(x, y, right, top, bottom, margin)) {
            result = c_2.RIGHT;
        } else if (c(x, y, left, top, right, bottom) && !b()) {
            result = c_2.CENTER;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Each offset is the handle's reference coordinate minus the touch, so touch plus offset lands
     * on that point. An edge handle zeroes the axis it does not control. A null handle gives null.
     * Example CENTER: rect 0..100 and touch (40,70) give center (50,50) and offset (10,-20).
     */
    public static Pair<Float, Float> a(c_2 handle, float xTouch, float yTouch, float left, float top, float right, float bottom) {
        Pair<Float, Float> result;

        if (handle == null) {
            result = null;
        } else {
            float xOffset = 0;
            float yOffset = 0;
            switch (handle) {
                case TOP_LEFT:
                    xOffset = left - xTouch;
                    yOffset = top - yTouch;
                    break;
                case TOP_RIGHT:
                    xOffset = right - xTouch;
                    yOffset = top - yTouch;
                    break;
                case BOTTOM_LEFT:
                    xOffset = left - xTouch;
                    yOffset = bottom - yTouch;
                    break;
                case BOTTOM_RIGHT:
                    xOffset = right - xTouch;
                    yOffset = bottom - yTouch;
                    break;
                case LEFT:
                    xOffset = left - xTouch;
                    yOffset = 0;
                    break;
                case RIGHT:
                    xOffset = right - xTouch;
                    yOffset = 0;
                    break;
                case TOP:
                    xOffset = 0;
                    yOffset = top - yTouch;
                    break;
                case BOTTOM:
                    xOffset = 0;
                    yOffset = bottom - yTouch;
                    break;
                case CENTER:
                    float xCenter = (right + left) / 2;
                    float yCenter = (top + bottom) / 2;
                    xOffset = xCenter - xTouch;
                    yOffset = yCenter - yTouch;
                    break;
            }
            result = new Pair<>(xOffset, yOffset);
        }

        return result;
    }

    /**
     * Both axes are checked against margin inclusively, so the hit zone is a square box, not a
     * circle.
     */
    private static boolean a(float x1, float y1, float x2, float y2, float margin) {
        return Math.abs(x1 - x2) <= margin && Math.abs(y1 - y2) <= margin;
    }

    /**
     * The x range is strict, so x exactly at left or right never matches a horizontal edge. Such
     * points are left to the corner tests.
     */
    private static boolean a(float x, float y, float left, float right, float top, float margin) {
        return x > left && x < right && Math.abs(y - top) <= margin;
    }

    /**
     * This is the vertical-edge counterpart, with y kept strictly between top and bottom.
     */
    private static boolean b(float x, float y, float left, float top, float bottom, float margin) {
        return Math.abs(x - left) <= margin && y > top && y < bottom;
    }

    /**
     * The interior test is strict on all four sides, so a point on the border is not inside.
     */
    private static boolean c(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    /**
     * This negates CropOverlayView.b(), and the result decides whether the interior is tested
     * before or after the edges.
     */
    private static boolean b() {
        return !CropOverlayView.b();
    }
}
