/*
 * Tests how MainActivity builds its tab bar from the server menu, the user's permissions, system
 * customizations and app settings. It also covers what the bar falls back to when the menu request
 * fails or the menu is short or missing. savedTabIds reads the full stored list, while barTitle
 * reads what a bar slot shows; the bar holds at most five tabs and the more list takes the rest.
 * Between launches, tests edit the stored user, the customizations or a private AppSettings field.
 * Some also stop the server and set it to null, so launch runs with no server.
 */
package jaltero.lms.eep.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltero.finarmoni.R;

import jaltero.lms.eep.AppTestBase;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.common.AppSettings;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.fragments.AboutTabFragment;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.ChangePasswordFragment;
import jaltero.lms.eep.fragments.MoreTabFragment;
import jaltero.lms.eep.utils.helpers.AppDataManager;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import learningserver.LearningServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTabsTest extends AppTestBase {

    /**
     * Reads the title view inside a bar slot, which can be cut shorter than the stored tab title.
     */
    private static String barTitle(MainActivity activity, int index) {
        return ((TextView) activity.tabHost.getTabWidget().getChildTabViewAt(index).findViewById(R.id.tab_title)).getText().toString();
    }

    /** Saves the signed-in user as changed by the edit. */
    private static void editUser(Consumer<JsonObject> edit) {
        // Round-trips the user through GSON as JSON, so a test can add or drop any field before
        // the result is saved as the stored user.
        JsonObject user = AppDataManager.GSON.toJsonTree(AppDataManager.getInstance().getUser()).getAsJsonObject();
        edit.accept(user);
        AppDataManager.getInstance().saveUser(AppDataManager.GSON.fromJson(user, User.class));
    }

    /**
     * Launches from a plain intent with whatever user and data are stored.
     */
    private MainActivity launchAgain() {
        return launch(new Intent(EEPApp.getInstance(), MainActivity.class)).get();
    }

    @Test
    public void menuGivesTheBarInTheServersOrder() {
        MainActivity activity = signInAndLaunch("ACME", "ayse", "Ayse.2026");
        // The expected order follows the server's menu entries, including two Portal entries and
        // the logout entry.
        assertEquals(asList("activityTab", "catalogTab", "surveyTab", "groupsTab", "moreTab", "Portal", "Portal", "kurumsalTubeTab",
                "downloadTab", "pushNotificationSettingsTab", "aboutTab", "logout", "settingsTab", "personalInfoTab", "EEP"), savedTabIds());
        ArrayList<FTabObject> tabs = AppDataManager.getInstance().getTabItems();
        // The stored title and the bar title of the same tab differ, because the bar shows a
        // shorter cut.
        assertEquals("Anketler ve Değerlendirme...", tabs.get(2).title);
        assertEquals("Anketler ve...", barTitle(activity, 2));
        assertEquals("Eğitimlerim", barTitle(activity, 0));
        assertEquals(asList("İK Portalı", "Bordro"), asList(tabs.get(5).title, tabs.get(6).title));
        assertEquals("Profil Bilgilerim ve Terc...", tabs.get(13).title);
        List<FTabObject> more = AppDataManager.getInstance().getMoreItems();
        // 15 saved tabs minus the 5 on the bar leaves 10 more items; more item 1 keeps its SSO
        // link.
        assertEquals(10, more.size());
        assertEquals("https://bordro.acme.example/sso", more.get(1).menuSSOLink);
    }

    @Test
    public void permissionsAndCustomizationsGateTabs() {
        // This user is expected to lack the catalog and groups tabs, so later entries move up into
        // the first five.
        signInAndLaunch("ACME", "can", "Can.2026");
        assertFalse(savedTabIds().contains("catalogTab"));
        assertFalse(savedTabIds().contains("groupsTab"));
        assertEquals(asList("activityTab", "surveyTab", "kurumsalTubeTab", "downloadTab", "moreTab"), savedTabIds().subList(0, 5));

        signInAndLaunch("ACME", "deniz", "Deniz.2026");
        assertTrue(savedTabIds().contains("catalogTab"));
        assertFalse(savedTabIds().contains("groupsTab"));
        assertTrue(savedTabIds().contains("kurumsalTubeTab"));
        assertTrue(savedTabIds().contains("pushNotificationSettingsTab"));

        // An empty SystemCustomizations followed by a relaunch drops both tabs that customizations
        // gate, kurumsalTubeTab and pushNotificationSettingsTab.
        AppDataManager.getInstance().saveSystemCustomizations(new SystemCustomizations());
        launchAgain();
        assertFalse(savedTabIds().contains("kurumsalTubeTab"));
        assertFalse(savedTabIds().contains("pushNotificationSettingsTab"));
    }

    @Test
    public void failedMenuGivesTheDefaultOrTheStoredBar() throws Exception {
        signIn("ACME", "ayse", "Ayse.2026");
        // With server null, launch sends no slow request and the menu request gets no answer.
        server.stop();
        server = null;
        MainActivity fallback = launchAgain();
        // After a failed menu request straight after sign-in, the default list is expected, with
        // slot 0 titled from R.string.courses.
        assertEquals(asList("activityTab", "catalogTab", "surveyTab", "groupsTab", "moreTab", "kurumsalTubeTab", "theBestsTab"),
                savedTabIds().subList(0, 7));
        assertEquals(fallback.getString(R.string.courses), barTitle(fallback, 0));

        server = startServer(LearningServer.readData(Paths.get(LearningServer.DEFAULT_DATA)));
        // A successful launch stores this company's bar; after the server stops, the relaunch is
        // expected to keep that stored order.
        signInAndLaunch("BETA", "gul", "Gul.2026").finish();
        server.stop();
        server = null;
        launchAgain();
        assertEquals(asList("kurumsalTubeTab", "aboutTab", "EEP", "Portal", "moreTab"), savedTabIds().subList(0, 5));

        server = startServer(LearningServer.readData(Paths.get(LearningServer.DEFAULT_DATA)));
        // Clears the stored session before the third case, which removes course access,
        // customizations and downloads together.
        EEPApp.getInstance().clearSession();
        signIn("ACME", "can", "Can.2026");
        editUser(user -> user.addProperty("canAccessCourses", false));
        AppDataManager.getInstance().saveSystemCustomizations(new SystemCustomizations());
        // downloadEnabled is private, so reflection sets it to false on the live AppSettings
        // object.
        Field downloads = AppSettings.class.getDeclaredField("downloadEnabled");
        downloads.setAccessible(true);
        downloads.set(EEPApp.getInstance().getAppSettings(), false);
        server.stop();
        server = null;
        MainActivity few = launchAgain();
        // With so few entries the bar has four tabs, and moreTab still comes last, at slot 3.
        assertEquals(asList("surveyTab", "aboutTab", "logout", "moreTab"), savedTabIds());
        few.tabHost.getTabWidget().getChildTabViewAt(3).performClick();
        assertTrue(currentPage(few) instanceof MoreTabFragment);
    }

    @Test
    public void menuAnswerWithFewOrNoEntriesStillGivesABar() throws Exception {
        JsonObject data = LearningServer.readData(Paths.get(LearningServer.DEFAULT_DATA));
        JsonObject beta = data.getAsJsonArray("companies").get(1).getAsJsonObject();
        JsonArray menu = beta.getAsJsonArray("mobileMenu");
        // Keeps only the first two menu entries.
        while (menu.size() > 2) {
            menu.remove(2);
        }
        server.stop();
        server = startServer(data);
        MainActivity few = signInAndLaunch("BETA", "gul", "Gul.2026");
        // moreTab is added after the two menu entries even though neither of them is the more tab.
        assertEquals(asList("kurumsalTubeTab", "aboutTab", "moreTab"), savedTabIds());
        few.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertTrue(currentPage(few) instanceof MoreTabFragment);

        // With mobileMenu removed entirely, the default list is expected again.
        beta.remove("mobileMenu");
        server.stop();
        server = startServer(data);
        signInAndLaunch("BETA", "gul", "Gul.2026");
        assertEquals(asList("activityTab", "catalogTab", "surveyTab", "groupsTab", "moreTab"), savedTabIds().subList(0, 5));
    }

    @Test
    public void barTapsSwitchReselectOrOpenLinks() {
        MainActivity activity = signInAndLaunch("BETA", "gul", "Gul.2026");
        TabWidget bar = activity.tabHost.getTabWidget();
        bar.getChildTabViewAt(1).performClick();
        assertEquals("aboutTab", activity.tabHost.getCurrentTabTag());
        assertTrue(currentPage(activity) instanceof AboutTabFragment);
        activity.showActivityDetail(5);
        assertTrue(currentPage(activity) instanceof ActivityDetailFragment);
        // Tapping the current tab again after a page was pushed returns it to the tab's root page.
        bar.getChildTabViewAt(1).performClick();
        assertTrue(currentPage(activity) instanceof AboutTabFragment);

        // Slots 0, 2 and 3 are link tabs: each tap starts ACTION_VIEW on its SSO link and leaves
        // aboutTab selected. Entry 1 is null because slot 1 is the about tab.
        String[] links = {"https://tv.beta.example/sso", null, "https://eep.beta.example/sso", "https://portal.beta.example/sso"};
        for (int i : new int[] {0, 2, 3}) {
            bar.getChildTabViewAt(i).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(links[i], opened.getDataString());
            assertEquals("aboutTab", activity.tabHost.getCurrentTabTag());
        }
    }

    @Test
    public void openAboutSelectsTheAboutTabOrTheMoreTab() {
        // openAbout selects the about tab when the bar has one, and otherwise the more tab with
        // the about page on top. The pending flag is expected to be cleared afterwards.
        Intent openAbout = new Intent(EEPApp.getInstance(), MainActivity.class).putExtra("openAbout", true);
        signIn("BETA", "gul", "Gul.2026");
        MainActivity beta = launch(openAbout).get();
        assertEquals("aboutTab", beta.tabHost.getCurrentTabTag());
        assertTrue(currentPage(beta) instanceof AboutTabFragment);

        signIn("ACME", "ayse", "Ayse.2026");
        MainActivity acme = launch(openAbout).get();
        assertEquals("moreTab", acme.tabHost.getCurrentTabTag());
        assertTrue(currentPage(acme) instanceof AboutTabFragment);
        assertFalse(EEPApp.getInstance().openAboutPending);
    }

    @Test
    public void passwordExpiryWarnsOrForcesAChange() {
        signIn("ACME", "fatma", "Fatma.2026");
        // Without passwordExpireDate no warning shows, and the default tab is selected.
        editUser(user -> user.remove("passwordExpireDate"));
        assertEquals("activityTab", launchAgain().tabHost.getCurrentTabTag());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Signing in again restores the server's expiry date, which for this user gives the expiry
        // warning.
        signInAndLaunch("ACME", "fatma", "Fatma.2026");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your password expires on"));

        // For a user whose password has expired, the change-password page is forced onto the more
        // tab. Bar slot 0 and search are disabled, and back neither pops the page nor finishes the
        // activity.
        MainActivity expired = signInAndLaunch("ACME", "emre", "Emre.2026");
        assertEquals("moreTab", expired.tabHost.getCurrentTabTag());
        assertTrue(currentPage(expired) instanceof ChangePasswordFragment);
        assertFalse(expired.tabHost.getTabWidget().getChildTabViewAt(0).isEnabled());
        assertFalse(expired.searchButton.isEnabled());
        expired.onBackPressed();
        assertTrue(currentPage(expired) instanceof ChangePasswordFragment);
        assertFalse(expired.isFinishing());
    }
}
