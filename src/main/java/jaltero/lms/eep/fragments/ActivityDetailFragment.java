package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * An activity's detail page.
 */
public class ActivityDetailFragment extends ArgumentFragment {
    /** Set when the page is opened from outside the activity list (a push or a search result). */
    public static boolean openedExternally;

    public static ActivityDetailFragment newInstance(int activityId) {
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        return withArguments(new ActivityDetailFragment(), args);
    }

    public static ActivityDetailFragment newInstanceWithDetail(int activityId, int detailId) {
        ActivityDetailFragment fragment = newInstance(activityId);
        fragment.requireArguments().putInt("detailId", detailId);
        return fragment;
    }
}
