package jaltero.lms.eep.datamodels.survey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.EEPApp;

/**
 * A survey that the user is asked to fill in, as the server's "survey" object gives it.
 */
public class ActivitySurvey {
    private int surveyID;
    private String surveyName;

    public void setSurveyID(int surveyID) {
        this.surveyID = surveyID;
    }

    /** Asks the user, on the screen in front, to open the survey's page on the learning server. */
    public void showSurvey() {
        final Activity activity = EEPApp.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.survey)
                .setMessage(surveyName != null ? surveyName : activity.getString(R.string.survey_id, surveyID))
                .setPositiveButton(R.string.open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = EEPApp.getInstance().getAppSettings().GetEEPUrl() + "/Survey/" + surveyID;
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
