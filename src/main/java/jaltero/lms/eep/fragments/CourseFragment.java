package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * A course page; -1 stands for an id that is not known.
 */
public class CourseFragment extends ArgumentFragment {
    public static CourseFragment newInstance(int activityId, int unitId, int courseId) {
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        args.putInt("unitId", unitId);
        args.putInt("courseId", courseId);
        return withArguments(new CourseFragment(), args);
    }
}
