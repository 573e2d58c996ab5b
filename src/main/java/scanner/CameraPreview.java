/*
 * Shows the legacy camera's preview in a SurfaceView child and reads QR codes from its frames with
 * ZXing. The camera opens only when the surface exists and startPreview has been called, whichever
 * comes last, and stopPreview or the loss of the surface releases it. Each preview frame arrives
 * in onPreviewFrame, and one frame at a time is decoded on a new thread. A hit, with a JPEG of
 * that frame, is posted to the listener on the main looper, and frames that arrive during a decode
 * are dropped.
 */
package scanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * Camera preview on the legacy camera API that reads QR codes from the preview frames with ZXing.
 * The listener hears each code read (with a JPEG of the frame), the preview size once the camera
 * is set up, and camera errors.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * onCodeRead is posted to the main looper; onPreviewSizeChanged and showCameraError are called
     * directly from inside openCamera.
     */
    public interface Listener {
        /**
         * photoData is a quality-80 JPEG of the whole preview frame the code was read from.
         */
        void onCodeRead(String code, byte[] photoData);

        void onPreviewSizeChanged(int previewWidth, int previewHeight);

        void showCameraError();
    }

    private final boolean useFrontCamera;
    private final SurfaceView surfaceView;
    /**
     * The decode threads share this reader; the decoding flag keeps them to one at a time, and
     * decode resets it after each frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Listener listener;
    private Camera camera;
    /**
     * The camera opens only once both this and previewRequested are true.
     */
    private boolean surfaceReady;
    private boolean previewRequested;
    /**
     * The torch state as last set through toggleFlash; openCamera clears it for each newly opened
     * camera.
     */
    private boolean flashOn;
    /**
     * True from the moment a frame is handed to a thread until its result is posted back; frames
     * seen in the meantime are skipped.
     */
    private boolean decoding;

    public CameraPreview(Context context, Listener listener, boolean useFrontCamera) {
        super(context);
        this.listener = listener;
        this.useFrontCamera = useFrontCamera;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits the reader to QR codes, so no other format in a frame is reported.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
        surfaceView = new SurfaceView(context);
        // surfaceCreated and surfaceDestroyed decide when the camera may open and when it must
        // close.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        // With a null listener, onPreviewFrame skips every frame and openCamera reports neither
        // the size nor errors.
        this.listener = listener;
    }

    /**
     * Opens the camera and starts the preview once the surface exists.
     */
    public void startPreview() {
        // Set first so that, if the surface is not ready yet, surfaceCreated opens the camera
        // later.
        previewRequested = true;
        if (surfaceReady) {
            openCamera(surfaceView.getHolder());
        }
    }

    public void stopPreview() {
        // Cleared so that a surface created again afterwards does not reopen the camera.
        previewRequested = false;
        releaseCamera();
    }

    /**
     * Asks the camera to focus again on the centre of the preview.
     */
    public void focus() {
        if (camera == null) {
            return;
        }
        try {
            // Cancelling first stops a focus pass still running; the new pass reports to no
            // callback.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Logger.w(e, "Focus failed");
        }
    }

    /**
     * Switches the torch; returns whether it is now on. Without a camera or a torch it stays off.
     */
    public boolean toggleFlash() {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // A camera without torch mode reports off and leaves flashOn as it is.
            if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return false;
            }
            // Flipped before setParameters; if that throws, the catch below reports the torch as
            // off.
            flashOn = !flashOn;
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            Logger.w(e, "Torch switch failed");
            flashOn = false;
        }
        return flashOn;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (previewRequested) {
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // previewRequested is kept, so a new surface reopens the camera without another
        // startPreview.
        releaseCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Lets startPreview and surfaceCreated both call this while the camera opens only once.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(findCameraId());
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only where the camera supports it; elsewhere the
            // default focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            Camera.Size size = camera.getParameters().getPreviewSize();
            // A freshly opened camera starts with the torch off, so the stored state follows it.
            flashOn = false;
            if (listener != null && size != null) {
                listener.onPreviewSizeChanged(size.width, size.height);
            }
        } catch (Exception e) {
            Logger.e(e, "Failed to open the camera");
            // Any failure on the way, Camera.open included, releases whatever was opened before
            // the error is reported.
            releaseCamera();
            if (listener != null) {
                listener.showCameraError();
            }
        }
    }

    private int findCameraId() {
        int wanted = useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == wanted) {
                return id;
            }
        }
        // No camera faces the wanted way, so id 0 is used; on a device whose only cameras face
        // back, useFrontCamera still opens camera 0. With no camera at all, Camera.open then fails
        // and openCamera reports the error.
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            // Cleared before stopping so that no frame reaches onPreviewFrame for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (decoding || listener == null || data == null) {
            return;
        }
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // The luminance plane alone must fit; for example, 640x480 needs at least 307200 bytes.
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        decoding = true;
        final int width = size.width;
        final int height = size.height;
        // Frames are read one at a time off the main thread; later frames are skipped meanwhile.
        new Thread(() -> {
            final String code = decode(data, width, height);
            // The JPEG is built only when a code was found, and still on the worker thread.
            final byte[] photo = code == null ? null : toJpeg(data, width, height);
            mainHandler.post(() -> {
                // Cleared on the main looper before the listener runs, so the next frame is
                // decoded even when this one held no code.
                decoding = false;
                if (code != null && listener != null) {
                    listener.onCodeRead(code, photo);
                }
            });
        }).start();
    }

    private String decode(byte[] data, int width, int height) {
        // The whole frame is the crop, the row width is the data width, and the image is not
        // mirrored.
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException notFound) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static byte[] toJpeg(byte[] nv21, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame bytes are taken as NV21 and compressed whole at quality 80.
        new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 80, out);
        return out.toByteArray();
    }
}
