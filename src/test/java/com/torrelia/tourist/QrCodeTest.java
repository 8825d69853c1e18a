/*
 * Round-trips a QR code. ZXing encodes the text into a 240x240 BitMatrix, and the matrix is
 * painted pixel by pixel into an ARGB_8888 Bitmap. BitmapLuminanceSource then feeds that Bitmap
 * through HybridBinarizer to QRCodeReader, which must return the same text.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrelia.tourist.util.BitmapLuminanceSource;

/** A QR code drawn into an android Bitmap reads back to its text through BitmapLuminanceSource. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Test
    public void bitmapOfAQrCodeReadsBackToItsText() throws Exception {
        String text = "tourist://spot/3?name=Yuelu%20Academy";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Row-major layout, which is the order Bitmap.createBitmap expects: pixel (x, y)
                // goes to index y * width + x. Set modules are black and the rest white, so the
                // reader sees full contrast.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);

        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
        assertEquals(text, new QRCodeReader().decode(binary).getText());
    }
}
