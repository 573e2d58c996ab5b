/*
 * Turns each CameraX frame into the input ZXing needs. The luminance plane is copied out, checked
 * against the frame size and row stride, and padded when its last row is short. It is then decoded
 * as QR only, with TRY_HARDER, while FrameAnalyzer closes the frame and delivers any code.
 */
package util;

import android.content.Context;

import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads QR codes from camera frames with ZXing, using the frame's luminance (Y) plane. Codes are
 * reported on the main thread of context.
 */
public class BarcodeAnalyzer extends FrameAnalyzer {

    private final MultiFormatReader reader = new MultiFormatReader();

    public BarcodeAnalyzer(Context context, Listener listener) {
        // FrameAnalyzer delivers codes on the main executor of context.
        super(listener, ContextCompat.getMainExecutor(context));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    protected String decode(ImageProxy image) {
        ImageProxy.PlaneProxy luminance = image.getPlanes()[0];
        ByteBuffer buffer = luminance.getBuffer();
        // Rewound so the copy starts at the plane's first byte, whatever position the buffer was
        // left at.
        buffer.rewind();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        // For example, 640x480 with stride 704: the check below needs at least 704*479+640 =
        // 337856 bytes; fewer bytes, or a stride below the width, give no code.
        int rowStride = luminance.getRowStride();
        int width = image.getWidth();
        int height = image.getHeight();
        // The plane may end before the padding of its last row.
        if (rowStride < width || data.length < rowStride * (height - 1) + width) {
            return null;
        }
        byte[] rows = data;
        // A plane of 337856 bytes is grown to the full 704*480 = 337920, with the missing row
        // padding left as zeros, so every row can be read as stride long.
        if (data.length < rowStride * height) {
            rows = new byte[rowStride * height];
            System.arraycopy(data, 0, rows, 0, data.length);
        }
        // The stride is the data width and the frame size is the crop, so the padding bytes of
        // each row are never read.
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(rows, rowStride, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException notFound) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
