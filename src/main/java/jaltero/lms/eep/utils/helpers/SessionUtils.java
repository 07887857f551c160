/*
 * Ends the user's session and sends the user back to sign-in.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.Intent;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.activities.InitalLoginActivity;
import jaltero.lms.eep.common.network.RequestManager;

public final class SessionUtils {
    private SessionUtils() {
    }

    /** Ends the session and opens sign-in over a cleared task. */
    public static void logout() {
        RequestManager.getInstance().cancelAll();
        EEPApp app = EEPApp.getInstance();
        app.clearSession();
        Intent intent = new Intent(app, InitalLoginActivity.class);
        // NEW_TASK lets the application context start an activity; CLEAR_TASK removes the task's
        // earlier activities so back cannot return into the ended session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }
}
