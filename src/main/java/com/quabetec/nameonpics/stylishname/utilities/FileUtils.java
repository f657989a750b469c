package com.quabetec.nameonpics.stylishname.utilities;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Hand-over slot for a picture opened in the editor, the album's fragment argument keys, and file
 * removal.
 */
public class FileUtils {

    /** A picture taken or picked on the home screen; the editor takes it and clears it. */
    public static Bitmap pendingBitmap;

    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String KEY_IMAGE_POSITION = "image_position";

    /** Deletes the file; true when it is gone. */
    public static boolean deleteFile(Context context, File file) {
        return file.delete();
    }
}
