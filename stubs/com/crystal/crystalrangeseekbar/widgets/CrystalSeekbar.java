// Stand-in for the crystalrangeseekbar library's CrystalSeekbar: a single-thumb value slider.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

/**
 * A track from minValue (left) to maxValue (right) with one thumb; a touch at x moves the thumb
 * there and reports the Float value it stands for.
 */
public class CrystalSeekbar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0f;
    private float maxValue = 100f;
    private float startValue;
    private float value;
    private OnSeekbarChangeListener listener;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        // The bar colours, thickness and 0 to 100 default range are fixed here, and only the
        // setters change the range: this stub reads no custom XML attributes, unlike the library's
        // CrystalSeekbar, which can take its range and colours from the layout.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        barPaint.setColor(0xFF3F51B5);
        barPaint.setStrokeWidth(4 * density);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /** The value the thumb takes on the next {@link #apply()}. */
    public CrystalSeekbar setMinStartValue(float startValue) {
        this.startValue = startValue;
        return this;
    }

    /** Moves the thumb to the start value, without telling the listener. */
    public void apply() {
        value = startValue;
        invalidate();
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        float range = maxValue - minValue;
        float fraction = range == 0 ? 0 : Math.max(0f, Math.min(1f, (value - minValue) / range));
        float x = r + fraction * (getWidth() - 2 * r);
        canvas.drawLine(r, r, getWidth() - r, r, trackPaint);
        canvas.drawLine(r, r, x, r, barPaint);
        canvas.drawCircle(x, r, r * 0.6f, barPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        float r = getHeight() / 2f;
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - r) / Math.max(1f, getWidth() - 2 * r)));
        value = minValue + fraction * (maxValue - minValue);
        invalidate();
        if (listener != null) {
            listener.valueChanged(value);
        }
        return true;
    }
}
