/*
 * Nine handle positions of the crop window: four corners, four edges and the centre.
 */
package com.edmodo.cropper.cropwindow.b;

/**
 * The handles of the crop window: its corners, its edges and its middle.
 */
public enum c_2 {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER
}
