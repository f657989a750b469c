package font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * A font file of the app's assets and its typeface.
 */
public class FontEntry {
    private final String path;
    private final Typeface typeface;

    public FontEntry(AssetManager assets, String path) {
        this.path = path;
        this.typeface = Typeface.createFromAsset(assets, path);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * The asset path, e.g. "abeezreg.otf".
     */
    public String getPath() {
        return path;
    }
}
