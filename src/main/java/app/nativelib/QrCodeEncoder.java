/*
 * Has ZXing encode the text into a bit matrix, then copies each cell as a black or white pixel
 * into a bitmap of the matrix's size.
 */
package app.nativelib;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a square QR code, black on white with its quiet zone.
 */
public final class QrCodeEncoder {
    private QrCodeEncoder() {
    }

    public static Bitmap encode(String text, int sizePx) throws WriterException {
        // ZXing uses the requested size as a minimum, so the matrix can be larger than sizePx when
        // the code needs more room; that is why width and height are taken from the matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rows are laid out one after another: cell (x, y) goes to index y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 has no alpha and uses two bytes per pixel, which is enough for black and white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
