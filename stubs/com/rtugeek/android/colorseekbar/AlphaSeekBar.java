// Stand-in for the colorseekbar library's AlphaSeekBar: an alpha bar picked by touch.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Transparent to opaque along the bar; a touch reports the progress and its alpha (0..255). */
public class AlphaSeekBar extends GradientBar {
    private int maxProgress = 100;
    private OnAlphaChangeListener listener;

    public AlphaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, new int[]{Color.TRANSPARENT, Color.BLACK}, 1f);
    }

    /** Progress runs from 0 at the left end to maxProgress at the right. */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setOnAlphaChangeListener(OnAlphaChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void onPick(float fraction) {
        int progress = Math.round(fraction * maxProgress);
        if (listener != null) {
            listener.onAlphaChange(progress, 255 * progress / maxProgress);
        }
    }

    public interface OnAlphaChangeListener {
        void onAlphaChange(int progress, int alpha);
    }
}
