/*
 * Shows the menu_text_bg popup at the anchor through the editor instance. Depending on the item
 * picked, it either toggles the editor's text background colour panel or makes its background
 * image list visible.
 */
package panels;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;

/**
 * Popup for the selected text's background: the colour panel or the background image list.
 */
public class TextBgColorPanel {

    private final View anchor;

    public TextBgColorPanel(View anchor) {
        this.anchor = anchor;
    }

    public void show() {
        final NameOnPicsEditor editor = NameOnPicsEditor.getInstance();
        editor.showPopupMenu(R.menu.menu_text_bg, anchor, new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_text_bg_color) {
                    editor.toggleTextBgPanel();
                } else if (id == R.id.menu_text_bg_image) {
                    // This only shows the list; nothing here hides it again or closes the colour
                    // panel.
                    editor.binding.textBgRecycler.setVisibility(View.VISIBLE);
                }
                // Returning true marks any item as handled, even an unmatched one.
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
    }
}
