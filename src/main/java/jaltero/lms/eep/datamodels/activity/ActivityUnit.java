package jaltero.lms.eep.datamodels.activity;

import java.io.Serializable;

/**
 * A unit of an activity. Completion status 8 means the exam result is still being evaluated.
 */
public class ActivityUnit implements Serializable {
    private int completionStatus;
    private boolean canSeeExamResult;

    public int getCompletionStatus() {
        return completionStatus;
    }

    public boolean isCanSeeExamResult() {
        return canSeeExamResult;
    }
}
