package jaltero.lms.eep.utils.helpers;

import jaltero.lms.eep.EEPApp;

public final class AppInitializer {
    private AppInitializer() {
    }

    /** Sets up the app-wide helpers once a user is signed in. */
    public static void initialize() {
        AnalyticsHelper.getInstance(EEPApp.getInstance());
        ImageLoader.getInstance();
    }
}
