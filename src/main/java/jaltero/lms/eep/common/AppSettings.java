package jaltero.lms.eep.common;

import android.content.Context;

import com.jaltero.finarmoni.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, read from res/values/settings.xml.
 */
public class AppSettings {
    private final String eepUrl;
    private final boolean downloadEnabled;
    private final Map<String, String> updateUrls = new HashMap<>();

    public AppSettings(Context context) {
        eepUrl = context.getString(R.string.eep_url);
        downloadEnabled = context.getResources().getBoolean(R.bool.download_enabled);
        for (String entry : context.getResources().getStringArray(R.array.update_urls)) {
            String[] parts = entry.split("\\|", 2);
            if (parts.length == 2) {
                updateUrls.put(parts[0], parts[1]);
            }
        }
    }

    /** The learning server's base URL, without a trailing slash. */
    public String GetEEPUrl() {
        return eepUrl;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }

    /** Package name to update URL; empty when none is set. */
    public Map<String, String> getUpdateUrls() {
        return updateUrls;
    }
}
