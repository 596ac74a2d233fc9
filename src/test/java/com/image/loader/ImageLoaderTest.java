/*
 * Drives ImageLoader end to end. Before each test a 200 by 100 red PNG is written to the app cache
 * folder, and each test loads it into ImageViews of fixed layout size. Looping.idleUntil then runs
 * the main looper until a bitmap shows up, since results are posted there from other threads. The
 * tests cover shrinking to a small view, reuse from the cache, and loads of absent files.
 */
package com.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.course.Looping;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own
     * ImageLoader.
     */
    private final ImageLoader loader = new ImageLoader();
    private String path;

    @Before
    public void writeImage() throws Exception {
        // The 2:1 image matches the 2:1 views of 50 by 25, so shrinking it four times on each side
        // gives exactly the size the first test asserts.
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so every pixel decodes back to
            // exactly Color.RED.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        path = file.getPath();
    }

    private static ImageView view(int width, int height) {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    private static Bitmap bitmapOf(ImageView view) {
        // Returns null until the loader sets a drawable, which keeps the polling going; the cast
        // expects that drawable to be a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadsTheImageSampledForASmallView() throws Exception {
        ImageView small = view(50, 25);
        loader.loadImage(path, small);

        assertTrue(Looping.idleUntil(() -> bitmapOf(small) != null));
        assertEquals(50, bitmapOf(small).getWidth());
        assertEquals(25, bitmapOf(small).getHeight());
        assertEquals(Color.RED, bitmapOf(small).getPixel(10, 10));
    }

    @Test
    public void loadsAgainFromTheCache() throws Exception {
        ImageView first = view(50, 25);
        loader.loadImage(path, first);
        Looping.idleUntil(() -> bitmapOf(first) != null);

        ImageView second = view(50, 25);
        // No looping follows this call, so the same Bitmap is only seen if a cached image is put
        // on the view during loadImage itself.
        loader.loadImage(path, second);

        assertSame(bitmapOf(first), bitmapOf(second));
    }

    @Test
    public void missingFileLeavesTheViewEmptyAndLaterLoadsWork() throws Exception {
        ImageView[] missing = new ImageView[4];
        // Four loads of an absent file are queued ahead of the real one, so the real one only
        // appears if failures do not stop later loads from running.
        for (int i = 0; i < missing.length; i++) {
            missing[i] = view(50, 25);
            loader.loadImage(path + ".missing", missing[i]);
        }
        ImageView after = view(50, 25);
        loader.loadImage(path, after);

        assertTrue(Looping.idleUntil(() -> bitmapOf(after) != null));
        for (ImageView view : missing) {
            assertNull(view.getDrawable());
        }
    }
}
