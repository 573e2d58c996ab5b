/*
 * Makes a square bitmap whose side is the shorter source edge and paints the source through a
 * shader onto a circle of that square, so Picasso can cache and show it.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to a centred circle. inset leaves that many transparent pixels between the
 * circle and the edge of the square result.
 */
public class CircleTransformation implements Transformation {
    private final int inset;

    public CircleTransformation() {
        this(0);
    }

    public CircleTransformation(int inset) {
        this.inset = inset;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final int size = Math.min(source.getWidth(), source.getHeight());
        final Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        final BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        final Matrix matrix = new Matrix();
        // Centres the crop: a 400x300 source gives size 300 and shifts the shader by -50 in x and
        // 0 in y, so the middle 300 columns fill the circle.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Example: size 300 with inset 10 gives radius 140; an inset past half the size clamps to
        // 0.
        final float radius = Math.max(0f, size / 2f - inset);
        new Canvas(output).drawCircle(size / 2f, size / 2f, radius, paint);

        // Picasso expects a transformation that returns a new bitmap to recycle the source itself.
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The inset is part of the cache key, so results with different insets are cached apart.
        return "circle(" + inset + ")";
    }
}
