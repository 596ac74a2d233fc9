/*
 * Runnable that decodes the bitmap at url, scaled to the ImageView's size. It stores the bitmap in
 * the loader's cache, posts a LoadResult to the loader's handler, and then releases one permit on
 * the loader's semaphore.
 */
package com.image.loader;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import com.ixraren.jixue.model.ViewSize;
import com.ixraren.jixue.util.BitmapUtils;

class BitmapLoadTask implements Runnable {
	
	private final ImageView imageView;
	private final String url;
	final ImageLoader loader;
	
	BitmapLoadTask(ImageLoader loader, ImageView imageView, String url) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
	}
	
	@Override
	public void run() {
		
		ViewSize viewSize = BitmapUtils.getImageViewSize(imageView);
		int requiredWidth = viewSize.width;
		int requiredHeight = viewSize.height;
		
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(url, requiredWidth, requiredHeight);
		
		loader.addBitmapToCache(url, bitmap);
		ImageLoader.LoadResult res = loader.new LoadResult();
		// The bitmap is read back from the cache instead of using the decoded one directly.
		res.bitmap = loader.getBitmapFromCache(url);
		res.imageView = imageView;
		res.url = url;
		Message message = Message.obtain();
		message.obj = res;
		loader.handler.sendMessage(message);
		// The permit is released only after the message has been sent.
		loader.semaphore.release();
	}
}
