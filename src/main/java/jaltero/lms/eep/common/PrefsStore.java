/*
 * Wraps one private SharedPreferences file named by PREFS_NAME: each getter reads a key with a
 * default and each saver writes one key with apply, which returns before the write reaches disk.
 * putString differs in that it writes to any named file and takes its Context from
 * EEPApp.getInstance, so it needs the app's onCreate to have run.
 */
package jaltero.lms.eep.common;

import android.content.Context;
import android.content.SharedPreferences;

import jaltero.lms.eep.EEPApp;

/**
 * Small values kept in SharedPreferences: the language, the selected company and the user id.
 */
public final class PrefsStore {
    public static final String PREFS_NAME = "eep_prefs";
    public static final String KEY_LANGUAGE = "language";
    private static final String KEY_COMPANY_CODE = "companyCode";
    private static final String KEY_USER_ID = "userId";

    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** "" when no language was chosen. */
    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "");
    }

    public static String getCompanyCode(Context context) {
        // Returns "" until a code is saved; EEPApp.isCompanySelected relies on that default.
        return prefs(context).getString(KEY_COMPANY_CODE, "");
    }

    public static void saveCompanyCode(Context context, String companyCode) {
        prefs(context).edit().putString(KEY_COMPANY_CODE, companyCode).apply();
    }

    public static void saveUserId(Context context, int userId) {
        prefs(context).edit().putInt(KEY_USER_ID, userId).apply();
    }

    public static void putString(String prefsName, String key, String value) {
        EEPApp.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
