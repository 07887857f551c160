package jaltero.lms.eep.common;

import androidx.fragment.app.FragmentActivity;

import jaltero.lms.eep.EEPApp;

/**
 * Base of the app's screens: the screen in front is the app's current activity.
 */
public class BaseActivity extends FragmentActivity {
    @Override
    protected void onResume() {
        super.onResume();
        EEPApp.getInstance().setCurrentActivity(this);
    }
}
