package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A target that only warms Picasso's cache. Picasso keeps targets weakly, so each one is held
 * here until its load ends.
 */
public class PrefetchTarget implements Target {
    private static final Set<PrefetchTarget> pending = Collections.synchronizedSet(new HashSet<>());

    public PrefetchTarget() {
        pending.add(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        pending.remove(this);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        pending.remove(this);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
