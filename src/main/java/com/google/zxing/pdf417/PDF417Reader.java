package com.google.zxing.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.pdf417.decoder.Decoder;
import com.google.zxing.pdf417.detector.Detector;

import java.util.Hashtable;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 */
public final class PDF417Reader implements Reader {

  /**
   * Shared empty array used as the result points when the pure-barcode path skips detection.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return a Result representing the content encoded by the PDF417 code
   * @throws NotFoundException if a PDF417 code cannot be found,
   * @throws FormatException if a PDF417 cannot be decoded
   */
  public final Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    return decode(image, null);
  }

  /**
   * hints may be null. Only the presence of PURE_BARCODE is checked; its value is ignored.
   */
  public final Result decode(BinaryBitmap image, Hashtable hints)
      throws NotFoundException, FormatException {
    DecoderResult decoderResult;
    ResultPoint[] points;
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      // In pure mode, detection is skipped and the whole black matrix is taken as the code, so
      // there are no corner points to report.
      BitMatrix bits = extractPureBits(image.getBlackMatrix());
      decoderResult = decoder.decode(bits);
      points = NO_POINTS;
    } else {
      DetectorResult detectorResult = new Detector(image).detect();
      decoderResult = decoder.decode(detectorResult.getBits());
      points = detectorResult.getPoints();
    }
    return new Result(decoderResult.getText(), decoderResult.getRawBytes(), points,
        BarcodeFormat.PDF_417);
  }

  /**
   * The pure-barcode bit extraction of zxing 1.7's QRCodeReader, where it is private: the whole black
   * area from the top-left to the bottom-right on bit, sampled once per module.
   */
  private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
    int[] leftTopBlack = image.getTopLeftOnBit();
    int[] rightBottomBlack = image.getBottomRightOnBit();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw NotFoundException.getNotFoundInstance();
    }
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    while (x < image.getWidth() && y < image.getHeight() && image.get(x, y)) {
      x++;
      y++;
    }
    int moduleSize = x - leftTopBlack[0];
    if (x == image.getWidth() || y == image.getHeight() || moduleSize == 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    int matrixWidth = (rightBottomBlack[0] - leftTopBlack[0] + 1) / moduleSize;
    int matrixHeight = (rightBottomBlack[1] - leftTopBlack[1] + 1) / moduleSize;
    if (matrixWidth == 0 || matrixHeight == 0 || matrixHeight != matrixWidth) {
      throw NotFoundException.getNotFoundInstance();
    }
    int nudge = moduleSize >> 1;
    int top = leftTopBlack[1] + nudge;
    int left = leftTopBlack[0] + nudge;
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int row = 0; row < matrixHeight; row++) {
      int iOffset = top + row * moduleSize;
      for (int column = 0; column < matrixWidth; column++) {
        if (image.get(left + column * moduleSize, iOffset)) {
          bits.set(column, row);
        }
      }
    }
    return bits;
  }

  /**
   * Nothing to clear: the only field is the final decoder, which is set once.
   */
  public final void reset() {
    // do nothing
  }

}
