/*
 * Tests how MainActivity routes what it is started with or asked to show: push notification
 * extras, the back key, the more list, logout, exam results and the show calls. Each case checks
 * the selected tab tag and the page on top of that tab. Push tests call signIn and then launch
 * with an intent from push, so one signed-in user can take several pushes in a row, each in a
 * newly built activity. Dialog and toast tests read the latest one through the Robolectric
 * shadows, so each check depends on the action just before it.
 */
package jaltero.lms.eep.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltero.finarmoni.R;

import jaltero.lms.eep.AppTestBase;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.constants.NotificationType;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.activity.ActivityExam;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.fragments.AboutTabFragment;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.CatalogDetailFragment;
import jaltero.lms.eep.fragments.CourseDetailFragment;
import jaltero.lms.eep.fragments.CourseFragment;
import jaltero.lms.eep.fragments.CourseOverviewFragment;
import jaltero.lms.eep.fragments.CoursesTabFragment;
import jaltero.lms.eep.fragments.DetailFragment;
import jaltero.lms.eep.fragments.GroupFragment;
import jaltero.lms.eep.fragments.GroupNewsDetailFragment;
import jaltero.lms.eep.fragments.ItemFragment;
import jaltero.lms.eep.fragments.MoreTabFragment;
import jaltero.lms.eep.fragments.NewsFragment;
import jaltero.lms.eep.fragments.UnitFragment;
import jaltero.lms.eep.fragments.exam.ExamResultFragment;
import jaltero.lms.eep.utils.helpers.AppDataManager;

import java.nio.file.Paths;
import java.time.Duration;

import learningserver.LearningServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityRoutingTest extends AppTestBase {

    /**
     * Every push carries isPushNotf, the type's value and a pushNo; each test adds the extras its
     * type reads.
     */
    private static Intent push(NotificationType type) {
        return new Intent(EEPApp.getInstance(), MainActivity.class).putExtra("isPushNotf", true)
                .putExtra("notificationType", type.getValue()).putExtra("pushNo", "P-7002");
    }

    /**
     * Reads the message of the most recent dialog shown by any activity.
     */
    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void activityPushOpensTheDetailInTheActivityTab() {
        signIn("ACME", "ayse", "Ayse.2026");
        // The id 55 passed as activityID is expected in the fragment's arguments under the key
        // activityId.
        MainActivity activity = launch(push(NotificationType.NotificationType_Remind_Activity).putExtra("activityID", 55)).get();
        assertEquals("activityTab", activity.tabHost.getCurrentTabTag());
        Fragment page = currentPage(activity);
        assertTrue(page instanceof ActivityDetailFragment);
        assertEquals(55, page.requireArguments().getInt("activityId"));
    }

    @Test
    public void groupPushesOpenTheGroupInTheCurrentTabUnlessTheyNameNone() {
        signIn("ACME", "ayse", "Ayse.2026");
        // For this user a group reminder shows no dialog and leaves the default courses page; the
        // user in alertPushesAndTheReadMark gets a permission alert for the same push.
        MainActivity reminder = launch(push(NotificationType.NotificationType_Sosyal_Grup__Hatirlatma)).get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(currentPage(reminder) instanceof CoursesTabFragment);

        // The wall comment push is expected to pass its objectID and its group description on to
        // the GroupFragment arguments, as objectId and description.
        MainActivity comment = launch(push(NotificationType.NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu).putExtra("socialGroupID", 9)
                .putExtra("groupTitle", "Risk").putExtra("objectID", 77).putExtra("groupDesciption", "Risk ekibi")).get();
        Fragment page = currentPage(comment);
        assertTrue(page instanceof GroupFragment);
        assertEquals(77, page.requireArguments().getInt("objectId"));
        assertEquals("Risk ekibi", page.requireArguments().getString("description"));

        // A new post push carries no objectID, so its arguments hold the group id and no objectId
        // key at all.
        MainActivity post = launch(push(NotificationType.NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi).putExtra("socialGroupID", 9)).get();
        assertEquals(9, currentPage(post).requireArguments().getInt("groupId"));
        assertFalse(currentPage(post).requireArguments().containsKey("objectId"));
    }

    @Test
    public void alertPushesAndTheReadMark() {
        signIn("ACME", "deniz", "Deniz.2026");
        // For this user the same reminder is expected to raise the social group permission message
        // instead of opening a page.
        MainActivity reminder = launch(push(NotificationType.NotificationType_Sosyal_Grup__Hatirlatma)).get();
        assertEquals(reminder.getString(R.string.social_group_permission), latestAlert());

        // A manual notification shows its title extra as the alert message.
        launch(push(NotificationType.NotificationType_Manual_Notification).putExtra("title", "Yeni duyuru"));
        assertEquals("Yeni duyuru", latestAlert());

        // The survey reminder's alert is expected to read "Survey 31", built from the surveyID
        // extra.
        launch(push(NotificationType.NotificationType_Anket_Kullanıcı_Bilgi_Hatirlatma).putExtra("surveyID", 31));
        assertEquals("Survey 31", latestAlert());

        // Switches to a user of the second company before the access reminder.
        signIn("BETA", "gul", "Gul.2026");
        launch(push(NotificationType.NotificationType_Erisim_Hatirlatma).putExtra("pushNo", "P-7001"));
        // Polls the server's survey check until it answers "{}", the state this test expects once
        // the P-7001 push has been handled.
        waitFor(() -> surveyCheck().equals("{}"));
    }

    @Test
    public void backPopsThenAsksTwiceWithinTwoSeconds() {
        MainActivity activity = signInAndLaunch("ACME", "ayse", "Ayse.2026");
        // Puts a catalog detail on the current tab, so the first back press has a page to pop.
        activity.showCatalogDetail(true, 3, "Katalog");
        assertTrue(currentPage(activity) instanceof CatalogDetailFragment);
        activity.onBackPressed();
        assertTrue(currentPage(activity) instanceof CoursesTabFragment);

        // With nothing left to pop, back shows the press-again toast instead of finishing.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.touch_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // Advancing 2.1 seconds lets the two-second window lapse, so the next press counts as a
        // first press again and only the press after it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreTabOpensItsItemsAndLogsOut() {
        MainActivity activity = signInAndLaunch("ACME", "ayse", "Ayse.2026");
        // Slot 4 is the fifth and last bar slot, which holds moreTab for this user.
        activity.tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        // The more page's root view is the ListView itself.
        ListView list = (ListView) currentPage(activity).requireView();
        // Position 5 of the more list is expected to hold the about entry, which opens
        // AboutTabFragment on the more tab.
        assertEquals("Hakkımızda", list.getItemAtPosition(5));
        list.performItemClick(null, 5, 0);
        assertTrue(currentPage(activity) instanceof AboutTabFragment);
        activity.onBackPressed();
        assertTrue(currentPage(activity) instanceof MoreTabFragment);
        list = (ListView) currentPage(activity).requireView();
        // Position 0 is a link entry and is expected to start a view of its SSO link.
        list.performItemClick(null, 0, 0);
        assertEquals("https://ik.acme.example/sso", shadowOf(activity).getNextStartedActivity().getDataString());

        // Position 6 holds the logout entry, which only asks first.
        assertEquals("Çıkış", list.getItemAtPosition(6));
        list.performItemClick(null, 6, 0);
        assertEquals(activity.getString(R.string.do_you_want_to_log_out), latestAlert());
        // Declining closes the dialog and keeps both the stored user and the more tab.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(AppDataManager.getInstance().getUser());
        assertEquals("moreTab", activity.tabHost.getCurrentTabTag());

        list.performItemClick(null, 6, 0);
        // Confirming is expected to start the sign-in screen from the application context with
        // FLAG_ACTIVITY_CLEAR_TASK and to clear the stored user.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(EEPApp.getInstance()).getNextStartedActivity();
        assertEquals(InitalLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AppDataManager.getInstance().getUser());
    }

    @Test
    public void logoutTabInTheBarAsksToLogOut() throws Exception {
        // Moves menu entry 7 into slot 2 of the second company's menu. remove(7) returns the entry
        // and set overwrites the old slot 2, so the list shrinks by one.
        JsonObject data = LearningServer.readData(Paths.get(LearningServer.DEFAULT_DATA));
        JsonArray menu = data.getAsJsonArray("companies").get(1).getAsJsonObject().getAsJsonArray("mobileMenu");
        menu.set(2, menu.remove(7));
        // The running server is stopped before the edited one takes the same port.
        server.stop();
        server = startServer(data);
        MainActivity activity = signInAndLaunch("BETA", "gul", "Gul.2026");
        // Selecting slot 1 first makes aboutTab current, so the checks below can show that tapping
        // the logout tab in slot 2 does not change the current tab.
        activity.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        activity.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(activity.getString(R.string.do_you_want_to_log_out), latestAlert());
        assertEquals("aboutTab", activity.tabHost.getCurrentTabTag());
        // Declining leaves the previous tab and its page in place and keeps the user.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("aboutTab", activity.tabHost.getCurrentTabTag());
        assertTrue(currentPage(activity) instanceof AboutTabFragment);
        assertNotNull(AppDataManager.getInstance().getUser());

        // Tapping the logout tab again and confirming signs out as the more list entry does.
        activity.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InitalLoginActivity.class.getName(), shadowOf(EEPApp.getInstance()).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppDataManager.getInstance().getUser());
    }

    @Test
    public void examResultShowsAMessageOrThePage() {
        MainActivity activity = signInAndLaunch("ACME", "ayse", "Ayse.2026");
        ActivityExam exam = new ActivityExam();
        // Status 8 with canSeeExamResult true is expected to give the waiting-for-result toast and
        // open no page.
        activity.showExamResult(4, exam, AppDataManager.GSON.fromJson("{\"completionStatus\":8,\"canSeeExamResult\":true}", ActivityUnit.class));
        assertEquals(activity.getString(R.string.sinav_sonuc_bekleniyor), ShadowToast.getTextOfLatestToast());
        // Status 2 without canSeeExamResult gives the cannot-show toast and keeps the courses
        // page.
        activity.showExamResult(4, exam, AppDataManager.GSON.fromJson("{\"completionStatus\":2}", ActivityUnit.class));
        assertEquals(activity.getString(R.string.sinav_sonuc_gosterilemez), ShadowToast.getTextOfLatestToast());
        assertTrue(currentPage(activity) instanceof CoursesTabFragment);
        // The same status with the flag set opens ExamResultFragment, which is given unit id 4.
        activity.showExamResult(4, exam, AppDataManager.GSON.fromJson("{\"completionStatus\":2,\"canSeeExamResult\":true}", ActivityUnit.class));
        assertTrue(currentPage(activity) instanceof ExamResultFragment);
        assertEquals(4, currentPage(activity).requireArguments().getInt("unitId"));
    }

    @Test
    public void showCallsPutTheirPageOnTopOfTheCurrentTab() {
        MainActivity a = signInAndLaunch("ACME", "ayse", "Ayse.2026");
        // Switches to slot 1, the catalog tab for this user, so every show call must stack on that
        // tab; the currentPage call lets that switch settle first.
        a.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        currentPage(a);
        ActivityCourse course = new ActivityCourse();
        // Each row pairs a show call with the fragment class expected on top afterwards; the rows
        // run in order and stack pages on the same tab.
        Object[][] calls = {
            {(Runnable) () -> a.showActivityDetailByIds(1, 2), ActivityDetailFragment.class},
            {(Runnable) () -> a.showCourseFragment(1, 2, 3), CourseFragment.class},
            {(Runnable) () -> a.showNewsFragment("a", "b", "c"), NewsFragment.class},
            {(Runnable) () -> a.showDetailFragment(1, "o", "k", 2, 3, "d"), DetailFragment.class},
            {(Runnable) () -> a.showCourseDetail(course), CourseDetailFragment.class},
            {(Runnable) () -> a.showCourseOverview(course), CourseOverviewFragment.class},
            {(Runnable) () -> a.showGroupFragment(1, "g", "d"), GroupFragment.class},
            {(Runnable) () -> a.showGroupFragmentWithObject(1, "g", 2, "d"), GroupFragment.class},
            {(Runnable) () -> a.showGroupNewsDetail(1, 2, "n"), GroupNewsDetailFragment.class},
            {(Runnable) () -> a.showItemFragment(1, 2, "i"), ItemFragment.class},
            {(Runnable) () -> a.showUnitFragment(1, 2), UnitFragment.class},
        };
        for (Object[] call : calls) {
            ((Runnable) call[0]).run();
            assertEquals(call[1], currentPage(a).getClass());
            // None of the show calls may change the selected tab.
            assertEquals("catalogTab", a.tabHost.getCurrentTabTag());
        }
        // The last row, showUnitFragment(1, 2), is expected to store its second argument as
        // unitId.
        assertEquals(2, currentPage(a).requireArguments().getInt("unitId"));
    }
}
