package util;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

/**
 * Base of the scanner's camera frame analysers. CameraX hands each frame to analyze on its
 * executor; a subclass reads a code from it, and the code is passed to the listener on the
 * listener's executor. While disabled, frames are closed unread.
 */
public abstract class FrameAnalyzer implements ImageAnalysis.Analyzer {

    public interface Listener {
        void onCodeScanned(String rawCode);
    }

    private final Listener listener;
    private final Executor listenerExecutor;
    private volatile boolean enabled = true;

    protected FrameAnalyzer(Listener listener, Executor listenerExecutor) {
        this.listener = listener;
        this.listenerExecutor = listenerExecutor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void analyze(@NonNull ImageProxy image) {
        try {
            if (!enabled) {
                return;
            }
            final String code = decode(image);
            if (code != null) {
                listenerExecutor.execute(() -> {
                    // Disabled while the code was on its way: it is dropped.
                    if (enabled) {
                        listener.onCodeScanned(code);
                    }
                });
            }
        } finally {
            image.close();
        }
    }

    /**
     * The code in the frame, or null when none is found. The frame is closed by the caller.
     */
    protected abstract String decode(ImageProxy image);
}
