package listener;

import android.graphics.Bitmap;

/**
 * Receives a chosen sticker or shape picture.
 */
public interface BitmapCallback {
    void onBitmapApplied(Bitmap bitmap);
}
