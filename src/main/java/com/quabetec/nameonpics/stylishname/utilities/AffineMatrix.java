/*
 * Keeps a 3x3 transform as nine floats, indexed the same way as android.graphics.Matrix, and
 * copies arrays on the way in and out so callers never share the stored array. inverse reads only
 * the two scale entries and the two translation entries, and builds the inverse of that
 * scale-plus-translate mapping.
 */
package com.quabetec.nameonpics.stylishname.utilities;

import android.graphics.Matrix;

public class AffineMatrix {

    private float[] values = new float[9];

    
    public void setValues(float[] float_values) {
        // Copies as many entries as the input holds. More than nine throws
        // ArrayIndexOutOfBoundsException, and fewer leaves the remaining entries unchanged.
        for (int i = 0, j = float_values.length; i < j; i++) {
            values[i] = float_values[i];
        }
    }

    /**
     * Leaves all nine entries at zero, which is not the identity matrix.
     */
    public AffineMatrix() {
    }

    public AffineMatrix(float[] values) {
        this();
        setValues(values);
    }

    public float[] getValues() {
        float[] copy = new float[9];
        System.arraycopy(values, 0, copy, 0, 9);
        return copy;
    }

    public AffineMatrix copy() {
        return new AffineMatrix(getValues());
    }

    // Inverts a scale + translate matrix; skew and perspective are reset
    public AffineMatrix inverse() {
        float[] inverse = copy().getValues();

        float a = inverse[Matrix.MSCALE_X];
        float d = inverse[Matrix.MSCALE_Y];

        inverse[Matrix.MSCALE_X] = 1 / a;
        inverse[Matrix.MSKEW_X] = 0;
        // With scale 2 and translation 10, x' = 2x + 10 inverts to scale 0.5 and translation -5. A
        // zero scale gives infinite or NaN entries rather than an exception.
        inverse[Matrix.MTRANS_X] = -1 * values[Matrix.MTRANS_X] / a;
        inverse[Matrix.MSKEW_Y] = 0;
        inverse[Matrix.MSCALE_Y] = 1 / d;
        inverse[Matrix.MTRANS_Y] = -1 * values[Matrix.MTRANS_Y] / d;
        inverse[Matrix.MPERSP_0] = 0;
        inverse[Matrix.MPERSP_1] = 0;
        inverse[Matrix.MPERSP_2] = 1;

        return new AffineMatrix(inverse);
    }
}
