// Stand-in for the uCrop library: builds the crop request and reads the crop screen's result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.IntentCompat;

/**
 * {@code UCrop.of(src, dst).withAspectRatio(x, y).withOptions(o).start(activity, code)} opens
 * {@link UCropActivity}, which crops src to x:y, writes dst and answers RESULT_OK with
 * {@link #getOutput}, or {@link #RESULT_ERROR} with {@link #getError}.
 */
public class UCrop {
    /** Result code of a failed crop. */
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    /** A request to crop source into the file URI destination. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Crops the largest centred area of ratio x:y. */
    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    /** Opens the crop screen; its result comes to activity.onActivityResult with requestCode. */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UCropActivity.class).putExtras(extras), requestCode);
    }

    /** The cropped picture's URI in a RESULT_OK intent, else null. */
    public static Uri getOutput(Intent result) {
        return IntentCompat.getParcelableExtra(result, EXTRA_OUTPUT_URI, Uri.class);
    }

    /** The failure in a RESULT_ERROR intent, else null. */
    public static Throwable getError(Intent result) {
        return IntentCompat.getSerializableExtra(result, EXTRA_ERROR, Throwable.class);
    }

    /** The crop screen's look; carried in the request's extras (the stand-in screen shows no UI). */
    public static class Options {
        private final Bundle bundle = new Bundle();

        public void setToolbarColor(int color) {
            bundle.putInt("com.yalantis.ucrop.ToolbarColor", color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("com.yalantis.ucrop.StatusBarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("com.yalantis.ucrop.ToolbarWidgetColor", color);
        }

        public void setActiveControlsWidgetColor(int color) {
            bundle.putInt("com.yalantis.ucrop.ActiveControlsWidgetColor", color);
        }

        public void setToolbarCancelDrawable(int drawableId) {
            bundle.putInt("com.yalantis.ucrop.ToolbarCancelDrawable", drawableId);
        }

        public void setToolbarCropDrawable(int drawableId) {
            bundle.putInt("com.yalantis.ucrop.ToolbarCropDrawable", drawableId);
        }

        public void setToolbarTitle(String title) {
            bundle.putString("com.yalantis.ucrop.ToolbarTitle", title);
        }
    }
}
