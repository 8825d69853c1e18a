/*
 * Converts an Android Bitmap into the grid of one byte per pixel that ZXing decoders read. The
 * constructor computes the whole grid once; getMatrix and getRow then copy out of it, offset by
 * left and top.
 */
package com.torrelia.tourist.util;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class BitmapLuminanceSource extends LuminanceSource {
   private final byte[] luminances;
   private final int width;
   private final int height;
   private final int left;
   private final int top;

   public BitmapLuminanceSource(Bitmap bitmap) {
      super(bitmap.getWidth(), bitmap.getHeight());
      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      // Pixels come back as packed ARGB ints, one per pixel, row by row with a stride of w.
      int[] pixels = new int[w * h];
      bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      this.width = w;
      this.height = h;
      this.left = 0;
      this.top = 0;
      this.luminances = new byte[this.width * this.height];

      for(int y = 0; y < this.height; ++y) {
         int offset = y * this.width;

         for(int x = 0; x < this.width; ++x) {
            int pixel = pixels[offset + x];
            // Shifts bind tighter than &, so these lines pull out the red, green and blue bytes;
            // alpha is ignored.
            int r = pixel >> 16 & 255;
            int g = pixel >> 8 & 255;
            int b = pixel & 255;
            // Grey pixels keep their exact level.
            if(r == g && g == b) {
               this.luminances[offset + x] = (byte)r;
            } else {
               // The sum is taken before the shift, giving (r + 2g + b) / 4. For r=100, g=200,
               // b=40 that is 540 >> 2 = 135, stored as a signed byte.
               this.luminances[offset + x] = (byte)(r + g + g + b >> 2);
            }
         }
      }

   }

   public final byte[] getMatrix() {
      int width = this.getWidth();
      int height = this.getHeight();
      byte[] matrix;
      // When the full frame is requested, the internal array itself is returned rather than a
      // copy, so callers must not write to it.
      if(width == this.width && height == this.height) {
         matrix = this.luminances;
      } else {
         int area = width * height;
         matrix = new byte[area];
         int inputOffset = this.top * this.width + this.left;
         // Full-width rows are contiguous and copy in one call. Narrower ones copy row by row,
         // stepping the source by the full width.
         if(width == this.width) {
            System.arraycopy(this.luminances, inputOffset, matrix, 0, area);
         } else {
            byte[] yuv = this.luminances;

            for(int y = 0; y < height; ++y) {
               int outputOffset = y * width;
               System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
               inputOffset += this.width;
            }
         }
      }

      return matrix;
   }

   public final byte[] getRow(int y, byte[] row) {
      if(y >= 0 && y < this.getHeight()) {
         int width = this.getWidth();
         // The caller's buffer is reused when it is big enough; otherwise a new one is allocated
         // and returned.
         if(row == null || row.length < width) {
            row = new byte[width];
         }

         int offset = (this.top + y) * this.width + this.left;
         System.arraycopy(this.luminances, offset, row, 0, width);
         return row;
      } else {
         throw new IllegalArgumentException("Requested row is outside the image: " + y);
      }
   }
}
