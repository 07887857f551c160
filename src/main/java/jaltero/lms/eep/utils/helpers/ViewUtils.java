package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.widget.Toast;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isDownloadEnabled() {
        return ConfigHelper.getConfigurations().isDownloadEnabled();
    }

    /** A dialog with the message and an OK button. */
    public static void showAlert(Context context, String message) {
        CommonUtils.showAlert(context, null, message);
    }

    /** A short message that goes away by itself. */
    public static void showMessage(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show();
    }

    public static String safeString(String value) {
        return value == null ? "" : value;
    }
}
