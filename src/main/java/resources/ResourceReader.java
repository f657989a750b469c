package resources;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

/**
 * Reads values out of styled attributes.
 */
public final class ResourceReader {

    /**
     * The dimension at index in pixels, or defValue when it is unset. A theme reference (?attr/x)
     * left unresolved in the array is looked up in the context's theme (defValue if not there).
     */
    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int index, int defValue) {
        TypedValue value = typedArray.peekValue(index);
        if (value == null || value.type != TypedValue.TYPE_ATTRIBUTE) {
            return typedArray.getDimensionPixelSize(index, defValue);
        }
        TypedArray resolved = context.getTheme().obtainStyledAttributes(new int[]{value.data});
        int size = resolved.getDimensionPixelSize(0, defValue);
        resolved.recycle();
        return size;
    }

    private ResourceReader() {
    }
}
