/*
 * Makes the app's loading dialog, already shown and not cancelable; the caller must dismiss the
 * one returned.
 */
package jaltero.lms.eep.ui.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.jaltero.finarmoni.R;

public final class ProgressDialogFactory {
    private ProgressDialogFactory() {
    }

    /** A shown, modal progress dialog whose view holds R.id.pb_loading. */
    public static ProgressDialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        // Set after show, since showing installs the dialog's own layout, which would replace this
        // one.
        dialog.setContentView(R.layout.dialog_progress);
        if (dialog.getWindow() != null) {
            // Only the layout stays visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
