/*
 * Encodes a message as a square QR code with no quiet-zone margin and renders it into a
 * black-and-white RGB_565 bitmap of the requested pixel size, returning null for a null message or
 * when encoding fails.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

/**
 * QR code creator.
 */
public class QrCodeGenerator {

    /**
     * Create QR square code bitmap of size px with the given message.
     */
    public static Bitmap createQrBitmap(String message, int size) {
        if (message == null) {
            return null;
        }

        Bitmap img = null;
        final long ini = System.currentTimeMillis();
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = writer.encode(message, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are row-major, one per matrix cell at index y * size + x, so with size 3 the
            // cell at x 2, y 1 goes to index 5, matching the stride passed to setPixels.
            int []colors = new int[size * size];
            for (int y = 0; y < size; y++) {
                final int yOffset = y * size;
                for (int x = 0; x < size; x++) {
                    colors[yOffset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            img = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            img.setPixels(colors, 0, size, 0, 0, size, size);

        } catch (WriterException e) {
            // On failure img stays null and that is what the caller gets back; the render time is
            // still logged.
            e.printStackTrace();
        }

        Logger.debug("render time: %d", System.currentTimeMillis() - ini);
        return img;
    }
}
