// Stand-in for the colorseekbar library: the horizontal gradient bar its two seek bars share.
package com.rtugeek.android.colorseekbar;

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
 * A bar drawn with a gradient of evenly spaced colours and a ring thumb. A touch at x picks the
 * fraction of the bar left of x (0 at the left end, 1 at the right) and hands it to onPick.
 */
abstract class GradientBar extends View {
    private final int[] colors;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;

    GradientBar(Context context, AttributeSet attrs, int[] colors, float startFraction) {
        super(context, attrs);
        this.colors = colors;
        fraction = startFraction;
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.GRAY);
    }

    /** Called on each touch with the picked fraction. */
    abstract void onPick(float fraction);

    /** The colour the gradient shows at this fraction. */
    int colorAt(float fraction) {
        float p = fraction * (colors.length - 1);
        int i = Math.min((int) p, colors.length - 2);
        return ColorUtils.blendARGB(colors[i], colors[i + 1], p - i);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = Math.round(32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                resolveSize(height, heightSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float r = h / 2f;
        barPaint.setShader(new LinearGradient(r, 0, w - r, 0, colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        canvas.drawRoundRect(r, r / 2, getWidth() - r, r * 1.5f, r / 2, r / 2, barPaint);
        canvas.drawCircle(r + fraction * (getWidth() - 2 * r), r, r - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        float r = getHeight() / 2f;
        fraction = Math.max(0f, Math.min(1f, (event.getX() - r) / Math.max(1f, getWidth() - 2 * r)));
        invalidate();
        onPick(fraction);
        return true;
    }
}
