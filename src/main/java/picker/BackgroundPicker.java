package picker;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;

/**
 * Popup at the anchor for a new background: camera, gallery or the bundled backgrounds grid.
 */
public class BackgroundPicker {

    private final View anchor;
    private final NameOnPicsEditor editor;

    /** The activity is the editor's own host; the editor does the work. */
    public BackgroundPicker(View anchor, Activity activity, NameOnPicsEditor editor) {
        this.anchor = anchor;
        this.editor = editor;
    }

    public void show() {
        editor.showPopupMenu(R.menu.menu_background_picker, anchor, new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_camera) {
                    editor.openCamera();
                } else if (id == R.id.menu_gallery) {
                    editor.openGallery();
                } else if (id == R.id.menu_backgrounds) {
                    editor.showBackgroundGrid();
                }
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
    }
}
