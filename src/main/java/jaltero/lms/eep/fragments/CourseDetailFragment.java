/*
 * Builds a course's page; the ActivityCourse goes into the arguments under "course" as a
 * Serializable, so it can be read back after the page is re-made.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

import jaltero.lms.eep.datamodels.activity.ActivityCourse;

/**
 * A page of one course of an activity.
 */
public class CourseDetailFragment extends ArgumentFragment {
    public static CourseDetailFragment newInstance(ActivityCourse course) {
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        return withArguments(new CourseDetailFragment(), args);
    }
}
