/*
 * Shows the menu_text_format popup at the anchor and forwards the picked item to one of the
 * editor's three alignment methods. The panel keeps no state but the anchor and fetches the editor
 * instance afresh on each show().
 */
package panels;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;

/**
 * Popup for the selected text's alignment: left, centre or right.
 */
public class TextFormatPanel {

    private final View anchor;

    public TextFormatPanel(View anchor) {
        this.anchor = anchor;
    }

    public void show() {
        final NameOnPicsEditor editor = NameOnPicsEditor.getInstance();
        editor.showPopupMenu(R.menu.menu_text_format, anchor, new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int id = item.getItemId();
                // Items are matched by id, so menu order does not matter; an id outside the three
                // does nothing.
                if (id == R.id.menu_align_left) {
                    editor.alignTextLeft();
                } else if (id == R.id.menu_align_center) {
                    editor.alignTextCenter();
                } else if (id == R.id.menu_align_right) {
                    editor.alignTextRight();
                }
                // True is returned for every item, so the menu treats the selection as handled.
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
    }
}
