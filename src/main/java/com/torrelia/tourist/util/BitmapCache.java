/*
 * Byte-bounded LRU store that the Volley ImageLoader reads and fills. sizeOf returns each bitmap's
 * byte count, so the limit is in bytes: a 256 MB heap allows 32 MB, and the least recently used
 * bitmaps are evicted first.
 */
package com.torrelia.tourist.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of the Volley ImageLoader, up to an eighth of the heap.
 */
final class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	BitmapCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
