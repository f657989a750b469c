// Stand-in for the verticalslidecolorpicker library: a vertical colour strip picked by touch.
package com.github.veritas1.verticalslidecolorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/**
 * White, the hues, then black from top to bottom, evenly spaced; a touch at y reports the colour
 * at that height and moves the marker line there.
 */
public class VerticalSlideColorPicker extends View {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private OnColorChangeListener listener;

    public VerticalSlideColorPicker(Context context, AttributeSet attrs) {
        // The strip colours and marker are fixed in this stub, which reads no custom XML
        // attributes, unlike the library's picker, which takes its colours and border from the
        // layout.
        super(context, attrs);
        markerPaint.setColor(Color.GRAY);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        stripPaint.setShader(new LinearGradient(0, 0, 0, h, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getWidth() / 4f;
        canvas.drawRoundRect(r, 0, getWidth() - r, getHeight(), r, r, stripPaint);
        float y = fraction * getHeight();
        canvas.drawLine(0, y, getWidth(), y, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
        invalidate();
        if (listener != null) {
            float p = fraction * (COLORS.length - 1);
            int i = Math.min((int) p, COLORS.length - 2);
            listener.onColorChange(ColorUtils.blendARGB(COLORS[i], COLORS[i + 1], p - i));
        }
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChange(int selectedColor);
    }
}
