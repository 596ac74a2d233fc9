/*
 * Asserts fixed results of b_2's static a overloads under Robolectric: one taking the application
 * context, one taking seven numbers and one taking a c_2 value and six numbers. Null is expected
 * both for a point far outside 0..100 and for a null c_2.
 */
package com.edmodo.cropper.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.b.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {

    /**
     * The same seven-number call expects LEFT after a 400-pixel overlay and CENTER after a
     * 50-pixel one. These assertions therefore depend on state that this throwaway layout leaves
     * behind, and they must keep their order.
     */
    private static void overlaySized(int side) {
        new CropOverlayView(RuntimeEnvironment.getApplication()).layout(0, 0, side, side);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void picksTheHandleUnderATouchAndItsOffset() {
        assertEquals(48f, b_2.a(RuntimeEnvironment.getApplication()), 0.001f);

        overlaySized(400);
        assertEquals(c_2.LEFT, b_2.a(5, 50, 0, 0, 100, 100, 10));
        overlaySized(50);
        assertEquals(c_2.CENTER, b_2.a(5, 50, 0, 0, 100, 100, 10));
        assertEquals(c_2.TOP_LEFT, b_2.a(5, 5, 0, 0, 100, 100, 10));
        assertNull(b_2.a(200, 200, 0, 0, 100, 100, 10));

        assertEquals(new Pair<>(-4f, 6f), b_2.a(c_2.TOP_LEFT, 14, -6, 10, 0, 100, 100));
        assertEquals(new Pair<>(0f, 90f), b_2.a(c_2.BOTTOM, 14, 10, 10, 0, 100, 100));
        assertEquals(new Pair<>(-4f, 0f), b_2.a(c_2.LEFT, 14, 10, 10, 0, 100, 100));
        assertEquals(new Pair<>(41f, 40f), b_2.a(c_2.CENTER, 14, 10, 10, 0, 100, 100));
        assertNull(b_2.a(null, 14, 10, 10, 0, 100, 100));
    }
}
