// Stand-in for the uCrop library's crop screen: crops at once to the requested ratio, no UI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.IntentCompat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the input URI, cuts the largest centred area of the requested ratio (the whole picture
 * when no ratio is given), writes it as PNG to the output file URI, and finishes with RESULT_OK
 * and the output URI, or with {@link UCrop#RESULT_ERROR} and the exception.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = IntentCompat.getParcelableExtra(request, UCrop.EXTRA_OUTPUT_URI, Uri.class);
        try {
            Uri input = IntentCompat.getParcelableExtra(request, UCrop.EXTRA_INPUT_URI, Uri.class);
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(input)) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) {
                throw new IOException("The picture could not be decoded");
            }
            float x = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
            float y = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
            int width = source.getWidth();
            int height = source.getHeight();
            if (x > 0 && y > 0) {
                if (width * y > height * x) {
                    width = Math.max(1, Math.round(height * x / y));
                } else {
                    height = Math.max(1, Math.round(width * y / x));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
