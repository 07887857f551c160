package jaltero.lms.eep.datamodels.activity;

import java.io.Serializable;

/**
 * An exam of an activity, handed to the exam result page.
 */
public class ActivityExam implements Serializable {
}
