package listener;

import android.graphics.Bitmap;

/**
 * Receives a finished picture (the magic brush drawing).
 */
public interface ImageLoadListener {
    void onImageLoaded(Bitmap bitmap);
}
