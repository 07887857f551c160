/*
 * Holds app-wide state for the screens. onCreate stores the instance that getInstance returns,
 * plants a Timber debug tree and reads AppSettings, so getInstance and getAppSettings give null
 * until the platform has run onCreate. The user itself lives in AppDataManager, and getUser and
 * clearSession both go through it; clearSession also resets three of the four public flags,
 * leaving versionChecked as it was. The company code lives in SharedPreferences through
 * PrefsStore, so clearSession leaves it alone and isCompanySelected keeps answering true
 * afterwards.
 */
package jaltero.lms.eep;

import android.app.Activity;
import android.app.Application;

import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.common.AppSettings;
import jaltero.lms.eep.common.PrefsStore;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.utils.helpers.AppDataManager;
import jaltero.lms.eep.utils.helpers.CommonUtils;

import java.util.Map;

import timber.log.Timber;

/**
 * The application: its settings, the signed-in user and the app-wide flags that the screens share.
 */
public class EEPApp extends Application {
    private static EEPApp instance;

    public boolean versionChecked;
    public boolean openChangePassword;
    public boolean openAboutPending;
    public boolean passwordChangeRequired;

    private AppSettings appSettings;
    private String pushToken;
    private MainActivity mainActivity;
    private Activity currentActivity;

    public static EEPApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, before anything else reads getInstance; ApiClient reaches the settings and
        // the user, and BaseActivity records the screen in front, only through this instance.
        instance = this;
        Timber.plant(new Timber.DebugTree());
        appSettings = new AppSettings(this);
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public Map<String, String> getUpdateUrls() {
        return appSettings.getUpdateUrls();
    }

    public boolean isOnline() {
        return CommonUtils.isNetworkAvailable(this);
    }

    /**
     * Delegates to AppDataManager's singleton; ApiClient reads this user's token for the
     * Authorization header of each request.
     */
    public User getUser() {
        return AppDataManager.getInstance().getUser();
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The smallest width does not change with rotation, so a device counts as a tablet, from 600dp
     * up, in both orientations.
     */
    public boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Forgets the signed-in user and everything loaded for that user. The company stays selected.
     */
    public void clearSession() {
        AppDataManager.getInstance().clear();
        passwordChangeRequired = false;
        openChangePassword = false;
        openAboutPending = false;
    }

    public boolean isCompanySelected() {
        // An empty code, which is PrefsStore's default when none was saved, counts as no company
        // selected.
        return !PrefsStore.getCompanyCode(this).isEmpty();
    }
}
