/*
 * Picks a decode size for an ImageView and decodes an image file, scaled down by a power of two,
 * to about that size.
 */
package com.ixraren.jixue.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.jixue.model.ViewSize;

import java.io.File;

public class BitmapUtils {
    /**
     * The size to decode at: the view's own size once laid out, else its layout's size, else the
     * screen's.
     */
    public static ViewSize getImageViewSize(ImageView imageView) {
        ViewSize size = new ViewSize();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        size.width = imageView.getWidth();
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the screen width.
        if (size.width <= 0 && params != null) {
            size.width = params.width;
        }
        if (size.width <= 0) {
            size.width = metrics.widthPixels;
        }
        size.height = imageView.getHeight();
        if (size.height <= 0 && params != null) {
            size.height = params.height;
        }
        if (size.height <= 0) {
            size.height = metrics.heightPixels;
        }
        return size;
    }

    /**
     * Reads the image's bounds first, then decodes it at the largest power-of-two reduction that
     * still covers width by height. Returns null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        // A missing path or a folder returns null before BitmapFactory is called.
        if (!new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Bounds of zero or less mean the file is not an image that can be decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles while halving once more still covers both sides: 4000 by 3000 for 1000 by 750
        // goes to 2, then 4, and stops before 8 because 4000 / 8 is 500.
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels at that reduction.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
