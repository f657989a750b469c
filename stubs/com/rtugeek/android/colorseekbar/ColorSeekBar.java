// Stand-in for the colorseekbar library's ColorSeekBar: a colour gradient bar picked by touch.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Black, the hues, then white along the bar; a touch reports the position and its colour. */
public class ColorSeekBar extends GradientBar {
    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
    /** Positions run from 0 at the left end to this at the right. */
    private static final int MAX_POSITION = 100;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, COLORS, 0f);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void onPick(float fraction) {
        if (listener != null) {
            listener.onColorChange(Math.round(fraction * MAX_POSITION), colorAt(fraction));
        }
    }

    public interface OnColorChangeListener {
        void onColorChange(int position, int color);
    }
}
