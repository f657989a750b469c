package com.quabetec.nameonpics.stylishname.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger painting over a picture drawn scaled to the view. Each stroke keeps its own paint; the
 * strokes live on a layer of their own, so eraser strokes clear them and the picture shows again.
 * Colour, size, alpha and eraser apply to the next stroke.
 */
public class DrawingView extends View {

    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private Bitmap canvasBitmap;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private int color = Color.BLACK;
    private float brushSize = 10f;
    private float lastBrushSize = 10f;
    /** Alpha in percent: 100 is opaque. */
    private int paintAlpha = 100;
    private boolean erase;
    private View undoButton;
    private View redoButton;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanvasBitmap(Bitmap bitmap) {
        canvasBitmap = bitmap;
        invalidate();
    }

    /**
     * A new bitmap of the picture's size: the picture with the strokes, mapped from view to
     * picture pixels.
     */
    public Bitmap getCanvasBitmap() {
        Bitmap result = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(canvasBitmap, 0, 0, null);
        canvas.scale((float) result.getWidth() / getWidth(), (float) result.getHeight() / getHeight());
        drawStrokes(canvas);
        return result;
    }

    /**
     * @param color a colour string such as "#FF0000"
     */
    public void setColor(String color) {
        this.color = Color.parseColor(color);
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setLastBrushSize(float size) {
        lastBrushSize = size;
    }

    public float getLastBrushSize() {
        return lastBrushSize;
    }

    /**
     * @param percent 0 (transparent) to 100 (opaque)
     */
    public void setPaintAlpha(int percent) {
        paintAlpha = percent;
    }

    public int getPaintAlpha() {
        return paintAlpha;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
    }

    /**
     * Clears all strokes and the undo / redo history.
     */
    public void resetCanvas() {
        strokes.clear();
        undone.clear();
        updateButtons();
        invalidate();
    }

    /**
     * Undoes the last stroke.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            updateButtons();
            invalidate();
        }
    }

    /**
     * Redoes the last undone stroke.
     */
    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            updateButtons();
            invalidate();
        }
    }

    /**
     * The undo and redo views are enabled, or dimmed and disabled, as the history allows.
     */
    public void setButtons(View undo, View redo) {
        undoButton = undo;
        redoButton = redo;
        updateButtons();
    }

    private void updateButtons() {
        if (undoButton == null) {
            return;
        }
        undoButton.setEnabled(!strokes.isEmpty());
        undoButton.setAlpha(strokes.isEmpty() ? 0.3f : 1f);
        redoButton.setEnabled(!undone.isEmpty());
        redoButton.setAlpha(undone.isEmpty() ? 0.3f : 1f);
    }

    private Paint newStrokePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(brushSize);
        if (erase) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(color);
            paint.setAlpha(paintAlpha * 255 / 100);
        }
        return paint;
    }

    private void drawStrokes(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        drawStrokes(canvas);
    }

    /**
     * A down starts a stroke (and drops the redo history), moves extend it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke(newStrokePaint());
                stroke.path.moveTo(x, y);
                strokes.add(stroke);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                updateButtons();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
