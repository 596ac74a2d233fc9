/*
 * Overlay view that records, on each resize, whether both of its sides reach LARGE_SIDE, and gives
 * that answer through the static b().
 */
package com.edmodo.cropper.cropwindow;

import android.content.Context;
import android.view.View;

/**
 * The overlay drawn over the image being cropped. It keeps whether the crop window is large, which
 * decides whether a touch inside it picks an edge before the window's middle.
 */
public class CropOverlayView extends View {
    /** Below this side, in pixels, the window counts as small. */
    private static final int LARGE_SIDE = 100;

    /**
     * Static, so every overlay shares it and the one resized last sets it for all.
     */
    private static boolean large = true;

    public CropOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both sides must reach 100: a view of 100 by 80 counts as small.
        large = w >= LARGE_SIDE && h >= LARGE_SIDE;
    }

    /**
     * True while the crop window is large, so that its edges take a touch before its middle.
     */
    public static boolean b() {
        return large;
    }
}
