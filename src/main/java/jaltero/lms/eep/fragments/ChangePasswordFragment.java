package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * The page where the user changes the password.
 */
public class ChangePasswordFragment extends ArgumentFragment {
    public static ChangePasswordFragment newInstance() {
        return withArguments(new ChangePasswordFragment(), new Bundle());
    }
}
