/*
 * Draws onto a copy of an image off the UI thread, using that image's own pixel coordinates.
 * onPreExecute snapshots the editor image view's current matrix on the UI thread. doInBackground
 * makes a mutable ARGB_8888 copy of the first bitmap passed to execute, inverts the snapshot with
 * AffineMatrix, and passes the canvas and the inverse to the subclass's drawContent. onPostExecute
 * then hands the finished bitmap to onRendered on the UI thread, so subclasses supply only the
 * drawing and the delivery.
 */
package com.quabetec.nameonpics.stylishname.utilities;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;

import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;

public abstract class BitmapDrawTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private NameOnPicsEditor editor;
    private Matrix viewMatrix;


    public BitmapDrawTask(NameOnPicsEditor editor) {
        this.editor = editor;
    }


    @Override

    protected Bitmap doInBackground(Bitmap... params) {
        // A copy taken on the UI thread in onPreExecute, so a zoom or pan meanwhile can't tear it.
        Matrix imageMatrix = viewMatrix;
        Bitmap newStickerBitmap;
        newStickerBitmap = Bitmap.createBitmap(params[0]);
        // Canvas needs a mutable bitmap, so the copy is made with mutable set to true. Drawing
        // then lands on this copy and not on the bitmap passed in.
        newStickerBitmap = newStickerBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newStickerBitmap);
        float[] float_values = new float[9];
        imageMatrix.getValues(float_values);
        AffineMatrix affineMatrix = new AffineMatrix(float_values);
        AffineMatrix inverted = affineMatrix.inverse();
        imageMatrix = new Matrix();
        // The inverse maps view coordinates back to bitmap pixels. With a view scale of 2 and an
        // offset of 10, a point at view x 30 lands at pixel x 10.
        imageMatrix.setValues(inverted.getValues());
        drawContent(canvas, imageMatrix);
        return newStickerBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap newStickerBitmap) {
        super.onPostExecute(newStickerBitmap);
        onRendered(newStickerBitmap);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    @Override
    protected void onCancelled(Bitmap newStickerBitmap) {
        super.onCancelled(newStickerBitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        editor.isFinishing();
        viewMatrix = new Matrix(editor.binding.imageView.getImageViewMatrix());
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public abstract void drawContent(Canvas canvas, Matrix matrix);

    public abstract void onRendered(Bitmap newStickerBitmap);

}
