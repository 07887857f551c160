/*
 * Turns a menu link into an ACTION_VIEW intent started from the given activity; its three public
 * methods behave alike and differ only by name.
 */
package jaltero.lms.eep.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the single sign-on links of the menu (corporate TV, portals, EEP) outside the app.
 */
public final class SsoLauncher {
    private static final SsoLauncher INSTANCE = new SsoLauncher();

    private SsoLauncher() {
    }

    public static SsoLauncher getInstance() {
        return INSTANCE;
    }

    public void openKurumsalTube(Activity activity, String link) {
        open(activity, link);
    }

    public void openPortal(Activity activity, String link) {
        open(activity, link);
    }

    public void openEep(Activity activity, String link) {
        open(activity, link);
    }

    private void open(Activity activity, String link) {
        // A null or empty link is ignored without notice; any other string is parsed and started
        // as given.
        if (link != null && !link.isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
