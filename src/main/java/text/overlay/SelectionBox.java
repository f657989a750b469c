package text.overlay;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One sticker of the StickerView: its bitmap, the matrix placing it on screen and the paint it is
 * drawn with (alpha and colour filter).
 */
public class SelectionBox {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public boolean selected;

    public SelectionBox(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The bitmap's rect mapped by the matrix, in view coordinates.
     */
    public RectF getBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Moves the sticker so that its top-left corner is at (x, y); the size is kept.
     */
    public void setPosition(float x, float y) {
        RectF bounds = getBounds();
        matrix.postTranslate(x - bounds.left, y - bounds.top);
    }
}
