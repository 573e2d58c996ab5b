// Stand-in for the RxJava 1 image picker the code reaches as picker.ImagePicker (shaped like RxPaparazzo).
// There is no camera or gallery app here, so the picked image is the file named by the system property
// "imagepicker.file", which a run (-Dimagepicker.file=...) or a test (System.setProperty) can give. The
// picker crops it to the options' aspect ratio (centred), scales it down to their largest result size,
// writes it as a JPEG into the activity's cache folder and emits RESULT_OK with that path. Without such a
// file, or when it cannot be read, the user is taken to have backed out: RESULT_CANCELED with no path.
// Results are emitted on the main thread.
package picker;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import crop.CropOptions;
import crop.CropResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ImagePicker {

    private ImagePicker() {
    }

    public static <T extends Activity> Builder<T> with(T activity) {
        return new Builder<>(activity);
    }

    public static final class Builder<T extends Activity> {
        private final T activity;
        private CropOptions options = new CropOptions();

        private Builder(T activity) {
            this.activity = activity;
        }

        public Builder<T> options(CropOptions options) {
            this.options = options;
            return this;
        }

        public Request<T> build() {
            return new Request<>(activity, options.getOptionBundle());
        }
    }

    public static final class Request<T extends Activity> {
        private final T activity;
        private final Bundle options;

        private Request(T activity, Bundle options) {
            this.activity = activity;
            this.options = options;
        }

        public Observable<CropResult<T, String>> fromCamera() {
            return pick();
        }

        public Observable<CropResult<T, String>> fromGallery() {
            return pick();
        }

        private Observable<CropResult<T, String>> pick() {
            return Observable.fromCallable(this::cropPickedFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        private CropResult<T, String> cropPickedFile() {
            String path = System.getProperty("imagepicker.file");
            Bitmap source = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
            if (source == null) {
                return new CropResult<>(activity, Activity.RESULT_CANCELED, null);
            }
            try {
                Bitmap cropped = crop(source);
                File dir = new File(activity.getCacheDir(), "picker");
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                File out = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream stream = new FileOutputStream(out)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                return new CropResult<>(activity, Activity.RESULT_OK, out.getAbsolutePath());
            } catch (IOException e) {
                Log.w("ImagePicker", "Could not crop " + path, e);
                return new CropResult<>(activity, Activity.RESULT_CANCELED, null);
            }
        }

        private Bitmap crop(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            float ratioX = options.getFloat("aspect_ratio_x", 0f);
            float ratioY = options.getFloat("aspect_ratio_y", 0f);
            if (ratioX > 0f && ratioY > 0f) {
                if (width * ratioY > height * ratioX) {
                    width = Math.max(1, Math.round(height * ratioX / ratioY));
                } else {
                    height = Math.max(1, Math.round(width * ratioY / ratioX));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            int maxX = options.getInt("max_size_x", 0);
            int maxY = options.getInt("max_size_y", 0);
            float scale = 1f;
            if (maxX > 0 && width > maxX) {
                scale = Math.min(scale, maxX / (float) width);
            }
            if (maxY > 0 && height > maxY) {
                scale = Math.min(scale, maxY / (float) height);
            }
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                        Math.max(1, Math.round(height * scale)), true);
            }
            return cropped;
        }
    }

    private static Application application;

    /**
     * Readies the picker for the screens of application, as the picker library asks before its
     * first use. The stand-in only keeps the application.
     */
    public static void register(Application application) {
        ImagePicker.application = application;
    }
}
