/*
 * Gives static access to the AppSettings held by the running EEPApp instance.
 */
package jaltero.lms.eep.utils.helpers;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.common.AppSettings;

public final class ConfigHelper {
    private ConfigHelper() {
    }

    public static AppSettings getConfigurations() {
        return EEPApp.getInstance().getAppSettings();
    }
}
