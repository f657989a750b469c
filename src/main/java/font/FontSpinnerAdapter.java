/*
 * Adapts a list of font names to a Spinner and draws both the selected row and each drop-down row
 * in the typeface the name maps to. The names list sets the order and count of rows, while the map
 * only supplies typefaces.
 */
package font;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * Spinner items showing each font name in its own typeface.
 */
public class FontSpinnerAdapter extends ArrayAdapter<String> {
    private final Map<String, FontEntry> fonts;

    public FontSpinnerAdapter(Context context, Map<String, FontEntry> fonts, List<String> names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.fonts = fonts;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The platform spinner item layout is a single TextView, which is what makes this cast
        // hold.
        return styled((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return styled((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private TextView styled(TextView view, int position) {
        // Each name in the list must be a key of the map; for a missing name, get returns null and
        // the call throws.
        view.setTypeface(fonts.get(getItem(position)).getTypeface());
        return view;
    }
}
