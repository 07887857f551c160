package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's pages: a page is made by its newInstance factory and keeps what it was made
 * with in its arguments, so the system can make it again.
 */
public class ArgumentFragment extends Fragment {

    protected static <T extends Fragment> T withArguments(T fragment, Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setClickable(true);
        return page;
    }
}
