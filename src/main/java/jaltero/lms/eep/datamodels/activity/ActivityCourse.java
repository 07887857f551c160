package jaltero.lms.eep.datamodels.activity;

import java.io.Serializable;

/**
 * A course of an activity, handed to the course pages.
 */
public class ActivityCourse implements Serializable {
}
