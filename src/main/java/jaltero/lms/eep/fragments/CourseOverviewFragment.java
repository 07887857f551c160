/*
 * Builds a course's overview page with the same argument shape as the course detail page: one
 * Serializable ActivityCourse under the "course" key.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

import jaltero.lms.eep.datamodels.activity.ActivityCourse;

/**
 * A page of one course of an activity.
 */
public class CourseOverviewFragment extends ArgumentFragment {
    public static CourseOverviewFragment newInstance(ActivityCourse course) {
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        return withArguments(new CourseOverviewFragment(), args);
    }
}
