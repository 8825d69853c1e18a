/*
 * Bitmap helpers for scaling, drawing a detached view, decoding a file at reduced size and
 * JPEG-encoding for upload; UserProfileManager chains decodeSampledBitmap and then compressBitmap
 * to prepare an avatar.
 */
package com.torrelia.tourist.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class BitmapUtils {
	public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		// The last argument turns on filtering, so scaled pixels are smoothed.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Draws a view that is not attached to a window into a bitmap of the given size.
	 */
	public static Bitmap captureView(View view, int width, int height) {
		// EXACTLY specs force the requested size whatever the view's layout parameters say; layout
		// must follow before draw, or children have no positions.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Decodes the image file at a power-of-two sample size that keeps it at least reqWidth x
	 * reqHeight; null if the file can't be decoded.
	 */
	public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass fills only the dimensions in options and decodes no pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubling stops before either side would fall below the request: a 4000x3000 file asked
		// for at 1600x1200 gets 2 and decodes to 2000x1500.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmap as a stream of JPEG bytes, for upload.
	 */
	public static InputStream compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 of 100; JPEG keeps no transparency, and the whole encoded image stays in
		// memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
