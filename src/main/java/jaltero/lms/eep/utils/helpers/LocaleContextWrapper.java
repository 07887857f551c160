/*
 * Produces a context whose resources use the given language code. An empty language leaves the
 * configuration untouched and wraps the original context. A null language throws on the equals
 * call.
 */
package jaltero.lms.eep.utils.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = context.getResources().getConfiguration();

        if (!language.equals("")) {
            Locale locale = new Locale(language);
            // This also changes the JVM-wide default locale, which affects default-locale
            // formatting elsewhere, such as CommonUtils.formatDate.
            Locale.setDefault(locale);

            // API 24 and up use Configuration.setLocale, which also sets the locale list; older
            // versions assign the locale field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setLocaleApi24(config, locale);
            } else {
                setLocale(config, locale);
            }

            // From API 17, a new context is created with the configuration; before that, the
            // existing resources are updated in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                context = context.createConfigurationContext(config);
            } else {
                context.getResources().updateConfiguration(config,
                        context.getResources().getDisplayMetrics());
            }
        }

        return new LocaleContextWrapper(context);
    }

    @SuppressWarnings("deprecation")
    public static void setLocale(Configuration config, Locale locale) {
        config.locale = locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setLocaleApi24(Configuration config, Locale locale) {
        config.setLocale(locale);
    }
}
