package com.quabetec.nameonpics.stylishname.StickerViewUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import text.overlay.SelectionBox;

/**
 * Full-size overlay holding the stickers. Stickers are drawn in insertion order, so later ones
 * cover earlier ones; a touch selects the topmost sticker under the finger and a drag moves it.
 */
public class StickerView extends View {
    public LinkedHashMap<Integer, SelectionBox> stickers = new LinkedHashMap<>();
    /**
     * The sticker last added or touched; the opacity and hue panels act on it.
     */
    public SelectionBox currentItem;
    private int nextId;
    private float lastX;
    private float lastY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(Color.WHITE);
    }

    public LinkedHashMap<Integer, SelectionBox> getBank() {
        return stickers;
    }

    /**
     * Adds the bitmap centred in the view, shrunk to at most half the view's shorter side, and
     * makes it the only selected sticker. Both flags are kept for the callers' signature (every
     * caller passes false) and change nothing.
     */
    public void addBitmap(Bitmap bitmap, boolean unusedA, boolean unusedB) {
        SelectionBox item = new SelectionBox(bitmap);
        float maxSide = Math.min(getWidth(), getHeight()) / 2f;
        float longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && longest > maxSide) {
            item.matrix.postScale(maxSide / longest, maxSide / longest);
        }
        item.setPosition((getWidth() - item.getBounds().width()) / 2f,
                (getHeight() - item.getBounds().height()) / 2f);
        select(item);
        stickers.put(nextId++, item);
        invalidate();
    }

    /**
     * Sets a 4x5 colour matrix as the current sticker's colour filter.
     */
    public void setItemMatrix(float[] colorMatrix) {
        if (currentItem == null) {
            return;
        }
        currentItem.paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        invalidate();
    }

    /**
     * Sets the current sticker's alpha, 0 to 255.
     */
    public void setSelectedAlpha(int alpha) {
        if (currentItem == null) {
            return;
        }
        currentItem.paint.setAlpha(alpha);
        invalidate();
    }

    private void select(SelectionBox item) {
        for (SelectionBox box : stickers.values()) {
            box.selected = false;
        }
        if (item != null) {
            item.selected = true;
            currentItem = item;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (SelectionBox item : stickers.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, item.paint);
            if (item.selected) {
                canvas.drawRect(item.getBounds(), framePaint);
            }
        }
    }

    /**
     * A down outside every sticker deselects them all and returns false, so the gesture goes to
     * the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SelectionBox hit = null;
                List<SelectionBox> items = new ArrayList<>(stickers.values());
                for (int i = items.size() - 1; i >= 0 && hit == null; i--) {
                    if (items.get(i).getBounds().contains(x, y)) {
                        hit = items.get(i);
                    }
                }
                select(hit);
                invalidate();
                lastX = x;
                lastY = y;
                return hit != null;
            case MotionEvent.ACTION_MOVE:
                if (currentItem != null && currentItem.selected) {
                    currentItem.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
