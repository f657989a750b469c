// Stand-in for the colorpickerseekbar library: a SeekBar whose progress picks a colour.
package com.ak.android.widget.colorpickerseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.graphics.ColorUtils;

/**
 * The track shows white, the hues, then black, evenly spaced; progress 0..max walks along that
 * gradient and the listener gets the colour under the thumb.
 */
public class ColorPickerSeekBar extends AppCompatSeekBar {
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    /** Progress steps between two neighbouring colours. */
    private static final int STEPS = 100;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS * (COLORS.length - 1));
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
    }

    /** Reports the colour of each progress change, and the start and end of each touch. */
    public void setOnColorSeekbarChangeListener(OnColorSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int i = Math.min(progress / STEPS, COLORS.length - 2);
                int color = ColorUtils.blendARGB(COLORS[i], COLORS[i + 1], (progress - i * STEPS) / (float) STEPS);
                listener.onColorChanged(seekBar, color, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
