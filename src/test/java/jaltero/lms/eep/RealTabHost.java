package jaltero.lms.eep;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost and TabSpec run under Robolectric (robolectric.properties). Robolectric's
 * own shadows keep tabs out of the TabWidget and fire a change for every setCurrentTab, even to
 * the current tab, where MainActivity relies on the framework's behaviour.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
