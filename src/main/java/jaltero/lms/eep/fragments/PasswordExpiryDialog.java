/*
 * Shows a one-button dialog naming the day the password expires.
 */
package jaltero.lms.eep.fragments;

import android.app.Activity;
import android.app.AlertDialog;

import com.jaltero.finarmoni.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Tells the user on which day the password expires.
 */
public class PasswordExpiryDialog {

    public AlertDialog show(Activity activity, Date expireDate) {
        // Long date style in the device's default locale, giving the day with no time of day.
        String day = DateFormat.getDateInstance(DateFormat.LONG).format(expireDate);
        // Returned already showing; the OK button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.password_expires_on, day))
                .setPositiveButton(R.string.okeyReal, null)
                .show();
    }
}
