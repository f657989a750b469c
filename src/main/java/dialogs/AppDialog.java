/*
 * Wraps an AlertDialog built with the app's AppCompat alert style. The Builder collects the title,
 * the message and the two buttons, and build() creates the dialog without showing it, so callers
 * call show() afterwards and dismiss() to close it.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.quabetec.nameonpics.stylishname.R;

/**
 * A two-button alert dialog built by its Builder.
 */
public class AppDialog {

    private final AlertDialog dialog;

    /**
     * Private, so instances come only from Builder.build().
     */
    private AppDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {

        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            // Every dialog from this builder takes R.style.AppCompatAlertDialogStyle as its theme.
            builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AppDialog build() {
            // create() makes the dialog but does not display it; each build() call returns a new
            // dialog from the same settings.
            return new AppDialog(builder.create());
        }
    }
}
