package text.overlay;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rect and point helpers of StickerTextView. Angles are in degrees, clockwise on screen (the
 * direction of Canvas.rotate).
 */
public class GeometryUtils {

    /**
     * Rotates the point around (cx, cy) in place; the result is rounded to whole pixels.
     */
    public static void rotatePoint(Point point, float cx, float cy, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = point.x - cx;
        float dy = point.y - cy;
        point.set((int) Math.round(cx + dx * cos - dy * sin), (int) Math.round(cy + dx * sin + dy * cos));
    }

    /**
     * Moves the rect so that its centre is rotated around (cx, cy); its size is kept.
     */
    public static void rotateRect(RectF rect, float cx, float cy, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float dx = rect.centerX() - cx;
        float dy = rect.centerY() - cy;
        float newX = (float) (cx + dx * cos - dy * sin);
        float newY = (float) (cy + dx * sin + dy * cos);
        rect.offset(newX - rect.centerX(), newY - rect.centerY());
    }

    /**
     * Stacks a line under the block: the block keeps its left and top, takes the wider of the two
     * widths and grows by the line's height (at least minHeight), plus spacing after the first line.
     */
    public static void appendRect(Rect block, Rect line, int spacing, int minHeight) {
        if (block.bottom > block.top) {
            block.bottom += spacing;
        }
        block.right = Math.max(block.right, block.left + line.width());
        block.bottom += Math.max(line.height(), minHeight);
    }

    /**
     * Scales the rect about its centre.
     */
    public static void scaleRect(RectF rect, float scale) {
        float halfW = rect.width() * scale / 2;
        float halfH = rect.height() * scale / 2;
        float cx = rect.centerX();
        float cy = rect.centerY();
        rect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }
}
