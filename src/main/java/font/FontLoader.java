package font;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Reads the .ttf / .otf files at the root of the app's assets.
 */
public class FontLoader {
    private final AssetManager assets;
    private final LinkedHashMap<String, FontEntry> fontMap = new LinkedHashMap<>();

    public FontLoader(Context context) {
        this.assets = context.getAssets();
    }

    /**
     * Fills the map in asset-list order: file name without extension -> FontEntry.
     */
    public void loadFonts() {
        try {
            for (String file : assets.list("")) {
                String lower = file.toLowerCase(Locale.ROOT);
                if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                    fontMap.put(file.substring(0, file.length() - 4), new FontEntry(assets, file));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public LinkedHashMap<String, FontEntry> getFontMap() {
        return fontMap;
    }
}
