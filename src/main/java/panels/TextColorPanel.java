/*
 * Shows the menu_text_color popup at the anchor through the editor instance. The picked item
 * either toggles the text colour panel or reveals the texture list on the editor's binding.
 */
package panels;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;

/**
 * Popup for the selected text's fill: the colour panel or the texture list.
 */
public class TextColorPanel {

    private final View anchor;

    public TextColorPanel(View anchor) {
        this.anchor = anchor;
    }

    public void show() {
        final NameOnPicsEditor editor = NameOnPicsEditor.getInstance();
        editor.showPopupMenu(R.menu.menu_text_color, anchor, new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_text_color) {
                    editor.toggleTextColorPanel();
                } else if (id == R.id.menu_text_texture) {
                    // Visibility is set directly on the editor's binding, so the list stays shown
                    // until other code hides it.
                    editor.binding.textureRecycler.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the selection, whether or not the id matched.
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
    }
}
