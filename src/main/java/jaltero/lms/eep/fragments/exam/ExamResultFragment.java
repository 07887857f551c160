/*
 * Builds the result page of an exam unit; the unit id is stored as an int, and the ActivityExam
 * and ActivityUnit as Serializables under "exam" and "unit".
 */
package jaltero.lms.eep.fragments.exam;

import android.os.Bundle;

import jaltero.lms.eep.datamodels.activity.ActivityExam;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.fragments.ArgumentFragment;

/**
 * The result of an exam unit.
 */
public class ExamResultFragment extends ArgumentFragment {
    public static ExamResultFragment newInstance(int unitId, ActivityExam exam, ActivityUnit unit) {
        Bundle args = new Bundle();
        args.putInt("unitId", unitId);
        args.putSerializable("exam", exam);
        args.putSerializable("unit", unit);
        return withArguments(new ExamResultFragment(), args);
    }
}
