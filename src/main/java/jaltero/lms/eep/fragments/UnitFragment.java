/*
 * Builds one unit's page; the factory stores the activity id and unit id in the arguments under
 * activityId and unitId.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;

/**
 * One unit of an activity.
 */
public class UnitFragment extends ArgumentFragment {
    public static UnitFragment newInstance(int activityId, int unitId) {
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        args.putInt("unitId", unitId);
        return withArguments(new UnitFragment(), args);
    }
}
