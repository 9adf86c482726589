/*
 * Glide calls the two long callbacks, and the defaults drop Glide's arguments and call the short
 * methods. An implementation never sees the model, the target or the GlideException.
 */
package imageload;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The image listener the app hands to Glide's listener(...). Implementations write only the two
 * short methods; the two Glide callbacks forward to them.
 */
public interface ImageLoadListener extends RequestListener<Drawable> {

    /** The image arrived; Glide still sets it on the target. */
    void onResourceReady(Object result);

    /** The image failed; true means the listener handled the target itself. */
    boolean onLoadFailed();

    @Override
    default boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                    @NonNull DataSource dataSource, boolean isFirstResource) {
        // The drawable is passed up as a plain Object, and returning false lets Glide go on to set
        // it on the target.
        onResourceReady(resource);
        return false;
    }

    @Override
    default boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target,
                                 boolean isFirstResource) {
        // The short method's answer goes straight back to Glide: false lets the target's own
        // failure handling run, and true stops it.
        return onLoadFailed();
    }
}
