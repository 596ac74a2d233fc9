/*
 * Shows local image files in ImageViews, reading from an LRU memory cache sized to an eighth of
 * the heap, and otherwise queuing a BitmapLoadTask on a thread pool where a semaphore lets at most
 * MAX_TASKS run at once. The view's tag holds the path it asked for last, and the main-thread
 * handler uses that tag to drop results meant for an earlier request.
 */
package com.image.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * Loads local image files into ImageViews: from a memory cache when the image is there, else
 * decoded at the view's size by a BitmapLoadTask on a worker thread.
 */
public class ImageLoader {
    private static final int MAX_TASKS = 3;

    private final LruCache<String, Bitmap> cache;
    /**
     * A cached pool starts a thread for every queued load, and the threads beyond MAX_TASKS wait
     * on the semaphore.
     */
    private final ExecutorService workers = Executors.newCachedThreadPool();
    /** One permit a running task; each BitmapLoadTask releases its own. */
    final Semaphore semaphore = new Semaphore(MAX_TASKS);

    /** Sets a result's bitmap on its view while that view still waits for that url. */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LoadResult result = (LoadResult) msg.obj;
            // A view that was reused for another path after the load began has a different tag, so
            // the stale bitmap is dropped.
            if (result.bitmap != null && result.url.equals(result.imageView.getTag())) {
                result.imageView.setImageBitmap(result.bitmap);
            }
        }
    };

    public ImageLoader() {
        // The budget is in kilobytes: with a 256 MB heap limit, 268435456 / 1024 / 8 = 32768.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Measured in kilobytes to match maxKilobytes.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Shows the image at path in imageView; a later call for the same view wins.
     */
    public void loadImage(final String path, final ImageView imageView) {
        imageView.setTag(path);
        Bitmap bitmap = getBitmapFromCache(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        final BitmapLoadTask task = new BitmapLoadTask(this, imageView, path);
        workers.execute(new Runnable() {
            @Override
            public void run() {
                semaphore.acquireUninterruptibly();
                task.run();
            }
        });
    }

    void addBitmapToCache(String key, Bitmap bitmap) {
        // An existing entry is kept.
        if (bitmap != null && getBitmapFromCache(key) == null) {
            cache.put(key, bitmap);
        }
    }

    Bitmap getBitmapFromCache(String key) {
        return cache.get(key);
    }

    class LoadResult {
        Bitmap bitmap;
        ImageView imageView;
        String url;
    }
}
