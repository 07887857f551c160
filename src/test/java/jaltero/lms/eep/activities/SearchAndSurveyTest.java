/*
 * Drives the main screen's search flow and its survey prompt under Robolectric, signed in against
 * the shared test server. The first test clicks the search button and captures the request. It
 * then builds SearchActivity from that intent and runs queries. For each clicked result it feeds
 * the returned intent back to MainActivity and checks which tab, fragment and argument open. The
 * second test signs in with two accounts and checks that only the second gets a survey dialog,
 * whose positive button opens the survey page in a browser intent.
 */
package jaltero.lms.eep.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.AppTestBase;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.searchResultItem;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.CatalogDetailFragment;
import jaltero.lms.eep.fragments.CourseFragment;
import jaltero.lms.eep.fragments.GroupFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchAndSurveyTest extends AppTestBase {

    @Test
    public void searchResultsOpenTheirPages() {
        signIn("ACME", "ayse", "Ayse.2026");
        ActivityController<MainActivity> main = launch(new Intent(EEPApp.getInstance(), MainActivity.class));
        main.get().findViewById(R.id.search_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), request.intent.getComponent().getClassName());
        // The search screen is started for a result with request code 0, and the same captured
        // intent is passed back through receiveResult below so MainActivity sees a reply to that
        // request.
        assertEquals(0, request.requestCode);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request.intent).setup().get();
        // Pressing search with an empty box shows a prompt dialog instead of querying, so the list
        // is still empty afterwards.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.enter_search_query), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ListView results = search.findViewById(R.id.lv_results);
        assertEquals(0, results.getCount());

        // Each row holds the query, the list position to click, the expected tab tag, the expected
        // fragment class, the argument key and its value. For example, the third row clicks
        // position 2 of the four results for the first query and expects the catalog tab showing
        // CatalogDetailFragment with catalogItemId 221.
        Object[][] expected = {
            {"risk", 0, "activityTab", CourseFragment.class, "courseId", 501},
            {"risk", 1, "groupsTab", GroupFragment.class, "groupId", 61},
            {"risk", 2, "catalogTab", CatalogDetailFragment.class, "catalogItemId", 221},
            {"risk", 3, "activityTab", ActivityDetailFragment.class, "activityId", 371},
            {"uyum", 0, "surveyTab", ActivityDetailFragment.class, "activityId", 11},
            {"uyum", 1, "surveyTab", ActivityDetailFragment.class, "activityId", 14},
        };
        EditText query = search.findViewById(R.id.et_search);
        for (Object[] row : expected) {
            query.setText((String) row[0]);
            search.findViewById(R.id.btn_search).performClick();
            // Results arrive asynchronously, so the loop waits for the count the test data gives
            // each query: four for the first query and two for the second.
            waitFor(() -> results.getCount() == ("risk".equals(row[0]) ? 4 : 2));
            results.performItemClick(null, (Integer) row[1], 0);
            assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
            Intent data = shadowOf(search).getResultIntent();
            // The parcelable item in the result must carry the same title that the list shows at
            // the clicked position.
            assertEquals(results.getItemAtPosition((Integer) row[1]).toString(), ((searchResultItem) data.getParcelableExtra("search_item")).title);

            // Moving to another tab first means the tab checked below can only have been chosen by
            // handling the delivered result.
            main.get().tabHost.setCurrentTab(2);
            shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, data);
            // The pause and resume cycle gives the activity its chance to act on the delivered
            // result before the tab and page are read.
            main.pause().resume();
            assertEquals(row[2], main.get().tabHost.getCurrentTabTag());
            Fragment page = currentPage(main.get());
            assertEquals(row[3], page.getClass());
            assertEquals(row[5], page.requireArguments().getInt((String) row[4]));
            // Going back closes the opened page, so the next row starts again from the tab host.
            main.get().onBackPressed();
        }
    }

    @Test
    public void pendingSurveyIsShownOnResume() throws Exception {
        signInAndLaunch("ACME", "ayse", "Ayse.2026");
        // The pause gives the first account's background survey check time to finish, so any
        // dialog it would raise exists before the null assertion.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainActivity activity = signInAndLaunch("BETA", "gul", "Gul.2026");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Memnuniyet Anketi", shadowOf(survey).getMessage().toString());
        // Accepting the survey must start a view intent whose address is the settings base URL
        // followed by /Survey/ and the survey id 7 from the test data.
        survey.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(EEPApp.getInstance().getAppSettings().GetEEPUrl() + "/Survey/7", opened.getDataString());
    }
}
