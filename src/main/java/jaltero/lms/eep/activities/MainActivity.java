/*
 * Hosts the main screen: a bottom bar of at most five tabs, each backed by a ContentFragment that
 * keeps its own stack of pages pushed through addFragment. onCreate copies push-notification or
 * launch extras into static pending fields, then loadTabs fetches the server menu, turns it into
 * tab descriptors stored in AppDataManager, builds the bar and finally consumes those pending
 * fields to open an activity, group or survey. When the request fails or returns no menu, a
 * default tab list built from permissions and customizations is used instead. Most show methods
 * find the ContentFragment tagged with the current tab identifier and push a new page onto it, and
 * any request for a tab outside the first five falls back to the more tab. Search results come
 * back through onActivityResult and are applied in onResumeFragments.
 */
package jaltero.lms.eep.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.jaltero.finarmoni.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.constants.NotificationType;
import jaltero.lms.eep.ui.dialogs.ProgressDialogFactory;
import jaltero.lms.eep.common.BaseActivity;
import jaltero.lms.eep.common.PrefsStore;
import jaltero.lms.eep.common.SsoLauncher;
import jaltero.lms.eep.common.network.ApiCallback;
import jaltero.lms.eep.common.network.ApiClient;
import jaltero.lms.eep.common.network.RequestManager;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.Menu;
import jaltero.lms.eep.datamodels.MenuSSOLink;
import jaltero.lms.eep.datamodels.MoreItems;
import jaltero.lms.eep.datamodels.OriginalMenuNames;
import jaltero.lms.eep.datamodels.SystemCustomization;
import jaltero.lms.eep.datamodels.SystemCustomizations;
import jaltero.lms.eep.datamodels.TabItems;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.activity.ActivityExam;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.searchResultItem;
import jaltero.lms.eep.datamodels.survey.ActivitySurvey;
import jaltero.lms.eep.fragments.ActivityDetailFragment;
import jaltero.lms.eep.fragments.AboutTabFragment;
import jaltero.lms.eep.fragments.ArgumentFragment;
import jaltero.lms.eep.fragments.CatalogDetailFragment;
import jaltero.lms.eep.fragments.CatalogTabFragment;
import jaltero.lms.eep.fragments.ChangePasswordFragment;
import jaltero.lms.eep.fragments.ContentFragment;
import jaltero.lms.eep.fragments.CourseDetailFragment;
import jaltero.lms.eep.fragments.CourseFragment;
import jaltero.lms.eep.fragments.CourseOverviewFragment;
import jaltero.lms.eep.fragments.CoursesTabFragment;
import jaltero.lms.eep.fragments.DetailFragment;
import jaltero.lms.eep.fragments.DownloadsTabFragment;
import jaltero.lms.eep.fragments.GroupFragment;
import jaltero.lms.eep.fragments.GroupNewsDetailFragment;
import jaltero.lms.eep.fragments.GroupsTabFragment;
import jaltero.lms.eep.fragments.ItemFragment;
import jaltero.lms.eep.fragments.MoreTabFragment;
import jaltero.lms.eep.fragments.NewsFragment;
import jaltero.lms.eep.fragments.NotificationSettingsFragment;
import jaltero.lms.eep.fragments.PasswordExpiryDialog;
import jaltero.lms.eep.fragments.ProfilePageFragment;
import jaltero.lms.eep.fragments.RankingsTabFragment;
import jaltero.lms.eep.fragments.SettingsTabFragment;
import jaltero.lms.eep.fragments.SurveyTabFragment;
import jaltero.lms.eep.fragments.UnitFragment;
import jaltero.lms.eep.fragments.exam.ExamResultFragment;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppDataManager;
import jaltero.lms.eep.utils.helpers.AppInitializer;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;
import jaltero.lms.eep.utils.helpers.SessionUtils;
import jaltero.lms.eep.utils.helpers.UpdateChecker;
import jaltero.lms.eep.utils.helpers.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    /**
     * Static start-up state, filled by onCreate from notification extras and read by the loadTabs
     * callbacks once the bar exists; being static, the values persist across MainActivity
     * instances until something resets them.
     */
    public static int pendingObjectId;
    public static boolean openActivityOnStart;
    public static int pendingActivityId;
    public static boolean openSocialGroupOnStart;
    public static int pendingGroupId;
    public static String pendingGroupTitle = "";
    public static String pendingGroupDescription;
    /**
     * Copied from the user's social-system permission in onCreate; loadTabs checks it together
     * with the live permission before opening a group, then clears it.
     */
    public static boolean socialAccessAllowed;
    public static boolean openSurveyOnStart;
    public static int pendingSurveyId;
    /**
     * Set from the openAbout launch extra when the start is not a push; each push start resets it
     * to false.
     */
    public static boolean openAboutOnStart = false;
    public GroupFragment groupFragment;
    public GroupNewsDetailFragment groupNewsFragment;
    /**
     * Set by onActivityResult when the search screen returns an item and cleared by
     * handleSearchResult, so each result is applied once.
     */
    public searchResultItem pendingSearchResult;
    public FragmentTabHost tabHost;
    /**
     * Counts back presses at the root of the first tab; it drops back to zero two seconds after
     * the first press, so only a second press inside that window finishes the activity.
     */
    public int backPressCount = 0;
    /**
     * Holds this activity (set in onCreate) and is handed to the tab host as its change listener,
     * so onTabChanged receives every tab switch.
     */
    public MainActivity tabChangeListener;
    /**
     * Marks that this instance already consumed the push extras of its start intent.
     */
    public boolean pushHandled;
    /**
     * When true, the next back press reopens the search screen; every tab tap clears it.
     */
    public boolean openSearchOnBack;
    public LinearLayout moreButtonContainer;
    public EncTextView pageTitleView;
    public ImageButton searchButton;
    /**
     * Page waiting to be pushed into a tab that is about to be selected; onTabChanged or
     * selectTabAndShowPending adds it and sets this back to null.
     */
    public ArgumentFragment pendingFragment = null;
    private ProgressDialog progressDialog;
    /**
     * Identifier of the tab on screen; onBackPressed uses it to find the ContentFragment whose
     * stack to pop.
     */
    private String currentTabTag;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Position of the selected tab among the first five stored tabs; the tab click handlers
     * compare against it to tell a reselect from a switch.
     */
    private int selectedTabIndex = 0;
    private EEPApp eepApp;
    /**
     * Holds -1 until setPendingDetailId stores a value; it is only stored and returned here.
     */
    private int pendingDetailId = -1;
    /**
     * Only stored and returned by setFragmentsBlocked and isFragmentsBlocked; nothing in this
     * class acts on it.
     */
    private boolean fragmentsBlocked = false;

    /**
     * Delegates to loadTabs; the bar is built later in its callbacks, not before this returns.
     */
    private void initTabs() {
        loadTabs();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // onActivityResult runs before the fragments are resumed, so the search result is stored
        // there and applied here, when ContentFragment transactions can run.
        if (pendingSearchResult != null) {
            handleSearchResult(pendingSearchResult);
        }
    }

    public void checkForSurvey() {
        // Skipped when offline; it is called from every onResume, so the server is asked again on
        // each return to this screen.
        if (EEPApp.getInstance().isOnline()) {

            ApiClient.checkSurvey(getApplicationContext(), new ApiCallback() {

                @Override
                public void onResponse(String res) {
                    // Parse or display errors are swallowed and onFailure does nothing, so a
                    // failed check shows nothing at all.
                    try {
                        JSONObject json = new JSONObject(res);

                        // Only a response with a survey key shows anything; that object is turned
                        // back into a string and mapped to ActivitySurvey with Gson before
                        // showSurvey runs.
                        if (json.has("survey")) {
                            Gson gson = new Gson();
                            Object object = json.get("survey");
                            ActivitySurvey survey = gson.fromJson(object.toString(), ActivitySurvey.class);

                            survey.showSurvey();
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(IOException exception, String res) {

                }
            });
        }
    }

    public void navigateBackToHome() {

        ArrayList<FTabObject> tabItems = AppDataManager.getInstance().getTabItems();

        // With no stored tabs, only one back step is taken.
        if (tabItems != null) {

            FTabObject firstTab = tabItems.get(0);

            // When the first stored tab is the about tab, home is the second tab (index 1) and no
            // back step is taken; otherwise one back step pops the current tab's stack before the
            // first tab is selected.
            if (firstTab != null && firstTab.tabIdentifier.equalsIgnoreCase("aboutTab")) {
                tabHost.setCurrentTab(1);
            } else {
                onBackPressed();
                tabHost.setCurrentTab(0);
            }
        } else {
            onBackPressed();

        }

    }

    public void dismissProgress() {
        try {
            // Cancels only a dialog that is showing, and any exception is swallowed; showProgress
            // calls this first, so progressDialog holds at most one live dialog.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {

        }
    }

    public void logout() {
        SessionUtils.logout();
    }

    /**
     * Casts the Application to EEPApp; the default bar's kurumsalTube click handler stores this in
     * eepApp.
     */
    public EEPApp getEepApp() {
        return ((EEPApp) getApplication());
    }

    /**
     * Created in onCreate only after the user check passes; a start without a user finishes before
     * it is set.
     */
    public FusedLocationProviderClient getLocationClient() {
        return fusedLocationClient;
    }

    public int getPendingDetailId() {
        return pendingDetailId;
    }

    public void registerPushToken() {
        // The listener is tied to this activity, so the Tasks API removes it when the activity
        // stops; the token is only logged and stored on EEPApp, and since there is no failure
        // listener, a failed lookup stores nothing.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {

                final String pushToken = instanceIdResult.getToken();

                Timber.d("FCM token: " + pushToken);

                EEPApp.getInstance().setPushToken(pushToken);
            }
        });
    }

    public boolean isFragmentsBlocked() {
        return this.fragmentsBlocked;
    }

    public void disableTabs() {
        // Locks the tab widget and the search button together; onPause calls this, as does the
        // password-expiry path in loadTabs, and onResume re-enables only while no password change
        // is required.
        tabHost.getTabWidget().setEnabled(false);
        searchButton.setEnabled(false);
    }

    public void openMoreTab() {
        // Opens the change-password page inside the more tab.
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();

        // If the more tab is current, its ContentFragment receives the ChangePasswordFragment at
        // once; otherwise the request is recorded in EEPApp.openChangePassword before the more tab
        // is selected.
        if (mCurrentFragmentTag.equalsIgnoreCase("moreTab")) {
            ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(ChangePasswordFragment.newInstance(), true);
        } else {
            EEPApp.getInstance().openChangePassword = true;
            selectTab("moreTab");
        }

    }

    public void openSearch() {
        // Request code 0 is the one onActivityResult checks to pick up the chosen search_item.
        Intent i = new Intent(this, SearchActivity.class);
        startActivityForResult(i, 0);
    }

    public void showPendingSurvey() {

        // Only the survey ID taken from the push extras is set before showSurvey.
        ActivitySurvey survey = new ActivitySurvey();
        survey.setSurveyID(MainActivity.pendingSurveyId);
        survey.showSurvey();
    }

    public void loadTabs() {

        // getMobileMenu reports either onResponse with the menu JSON or onFailure; both paths
        // build the tab bar, so the bar exists only after a callback runs.
        ApiClient.getMobileMenu(getBaseContext(), new ApiCallback() {

            @Override
            public void onResponse(String res) {

                try {
                    // user comes from EEPApp, while the permission checks below read the user held
                    // by AppDataManager.
                    User user = EEPApp.getInstance().getUser();

                    // originalnames holds every parsed entry, unassignedMenuArray collects entries
                    // whose tab the user may not see, and portalTabItems holds portal links that
                    // are moved to sit right after the more tab.
                    ArrayList<Menu> unassignedMenuArray = new ArrayList<>();
                    ArrayList<Menu> originalnames = new ArrayList<>();
                    ArrayList<FTabObject> tabItems = new ArrayList<>();
                    ArrayList<FTabObject> portalTabItems = new ArrayList<>();
                    JSONObject json = new JSONObject(res);
                    // Becomes true once any portal item is deferred to portalTabItems.
                    boolean isPortal = false;
                    if (json.has("mobileMenu")) {
                        JSONArray menuarray = json.getJSONArray("mobileMenu");
                        for (int i = 0; i < menuarray.length(); i++) {
                            Object o = menuarray.get(i);
                            Gson gson = new Gson();
                            Menu menu = gson.fromJson(menuarray.get(i).toString(), Menu.class);
                            // An entry without menuStatus counts as enabled, so only an explicit
                            // false hides it.
                            if (!((JSONObject) o).has("menuStatus")) {
                                menu.setMenuStatus(true);
                            }

                            originalnames.add(menu);
                        }

                        for (int i = 0; i < originalnames.size(); i++) {
                            // Names longer than 26 characters are cut to 25 plus an ellipsis: a
                            // 30-character name becomes 28 characters, while a 26-character name
                            // is kept whole.
                            if (originalnames.get(i).getMenuName().length() > 26) {
                                originalnames.get(i).setMenuName(originalnames.get(i).getMenuName().substring(0, 25) + "...");
                            }
                        }
                        AppDataManager adm = AppDataManager.getInstance();
                        // Copies the stored customization list into a wrapper used only for the
                        // scan below.
                        SystemCustomizations sc = new SystemCustomizations();
                        sc.setSystemCustomizations(adm.getSystemCustomizations());

                        boolean eepKurumsalTube = false;
                        boolean customNotfSettings = false;

                        // Scans every customization: code 124 with value 1 enables the
                        // kurumsalTube tab, and code 140 with value 1 enables the
                        // notification-settings tab. Codes and values are compared as strings
                        // ignoring case, and any other value leaves a flag false.
                        for (int i = 0; i < sc.getSystemCustomizations().size(); i++) {

                            if (sc.getSystemCustomizations().get(i).getCode().equalsIgnoreCase("124")
                                    && sc.getSystemCustomizations().get(i).getValue().equalsIgnoreCase("1")) {
                                eepKurumsalTube = true;
                            }

                            if (sc.getSystemCustomizations().get(i).getCode().equalsIgnoreCase("140")
                                    && sc.getSystemCustomizations().get(i).getValue().equalsIgnoreCase("1")) {
                                customNotfSettings = true;
                            }
                        }

                        // Each enabled entry maps by menuValue to one tab descriptor. Entries that
                        // are disabled, or whose value is not listed below, create no tab and are
                        // not marked unassigned, so they stay in the saved original names; entries
                        // blocked by a permission or flag go to unassignedMenuArray.
                        for (int i = 0; i < originalnames.size(); i++) {
                            FTabObject tabObject = new FTabObject();
                            // Value 0 becomes the courses tab under the server's name, but only
                            // for users who can access courses.
                            if (originalnames.get(i).getMenuValue() == 0 && originalnames.get(i).isMenuStatus()) {
                                if (AppDataManager.getInstance().getUser().getCanAccessCourses()) {

                                    tabObject.fragmentClass = CoursesTabFragment.class.getName();
                                    tabObject.tabIdentifier = "activityTab";
                                    tabObject.icon = R.drawable.tab_courses_icon;
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }

                            } else if (originalnames.get(i).getMenuValue() == 1 && originalnames.get(i).isMenuStatus()) {
                                if (AppDataManager.getInstance().getUser().getCanAccessCatalog()) {

                                    tabObject.fragmentClass = CatalogTabFragment.class.getName();
                                    tabObject.tabIdentifier = "catalogTab";
                                    tabObject.icon = R.drawable.tab_catalog_icon;
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }
                            } else if (originalnames.get(i).getMenuValue() == 2 && originalnames.get(i).isMenuStatus()) {

                                // Value 2, the survey tab, needs no permission or flag.
                                tabObject.fragmentClass = SurveyTabFragment.class.getName();
                                tabObject.tabIdentifier = "surveyTab";
                                tabObject.icon = R.drawable.tab_survey_icon;
                                tabObject.title = originalnames.get(i).getMenuName();
                                tabItems.add(tabObject);

                            } else if (originalnames.get(i).getMenuValue() == 3 && originalnames.get(i).isMenuStatus()) {
                                if (AppDataManager.getInstance().getUser().getCanAccessSocialSystem()) {

                                    tabObject.fragmentClass = GroupsTabFragment.class.getName();
                                    tabObject.tabIdentifier = "groupsTab";
                                    tabObject.icon = R.drawable.tab_group_icon;
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }
                            } else if (originalnames.get(i).getMenuValue() == 4 && originalnames.get(i).isMenuStatus()) {

                                // Value 4 opens outside the tab host: it has no fragment class but
                                // carries the SSO link that the click handler passes to
                                // SsoLauncher.
                                if (eepKurumsalTube) {
                                    tabObject.tabIdentifier = "kurumsalTubeTab";
                                    tabObject.icon = R.drawable.tab_tube_icon;
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabObject.menuSSOLink = originalnames.get(i).getMenuSSOLink();
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }
                            } else if (originalnames.get(i).getMenuValue() == 5 && originalnames.get(i).isMenuStatus()) {
                                if (AppDataManager.getInstance().getUser().getCanAccessCustomRankings()) {

                                    tabObject.fragmentClass = RankingsTabFragment.class.getName();
                                    tabObject.tabIdentifier = "theBestsTab";
                                    tabObject.icon = R.drawable.tab_competition_icon;
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }
                            } else if (originalnames.get(i).getMenuValue() == 6 && originalnames.get(i).isMenuStatus()) {

                                // Downloads depend on ViewUtils.isDownloadEnabled, the same check
                                // that gates the settings tab for value 10.
                                if (ViewUtils.isDownloadEnabled()) {

                                    tabObject.fragmentClass = DownloadsTabFragment.class.getName();
                                    tabObject.tabIdentifier = "downloadTab";
                                    tabObject.icon = R.drawable.tab_download_icon;
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }
                            } else if (originalnames.get(i).getMenuValue() == 7 && originalnames.get(i).isMenuStatus()) {
                                if (customNotfSettings) {

                                    tabObject.fragmentClass = NotificationSettingsFragment.class.getName();
                                    tabObject.tabIdentifier = "pushNotificationSettingsTab";
                                    tabObject.icon = R.drawable.tab_notification_icon;
                                    // This tab ignores the server name and takes the localized
                                    // notificationSettings string.
                                    tabObject.title = getString(R.string.notificationSettings);
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }
                            } else if (originalnames.get(i).getMenuValue() == 8 && originalnames.get(i).isMenuStatus()) {

                                tabObject.fragmentClass = AboutTabFragment.class.getName();
                                tabObject.tabIdentifier = "aboutTab";
                                tabObject.icon = R.drawable.tab_about_icon;
                                tabObject.title = originalnames.get(i).getMenuName();
                                tabItems.add(tabObject);
                            } else if (originalnames.get(i).getMenuValue() == 9 && originalnames.get(i).isMenuStatus()) {
                                // The logout tab has no fragment class; its click handler only
                                // shows the logout dialog.
                                tabObject.tabIdentifier = "logout";
                                tabObject.icon = R.drawable.tab_logout_icon;
                                tabObject.title = originalnames.get(i).getMenuName();
                                tabItems.add(tabObject);

                            } else if (originalnames.get(i).getMenuValue() == 10 && originalnames.get(i).isMenuStatus()) {
                                if (ViewUtils.isDownloadEnabled()) {

                                    tabObject.fragmentClass = SettingsTabFragment.class.getName();
                                    tabObject.tabIdentifier = "settingsTab";
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabObject.icon = R.drawable.tab_settings_icon;
                                    tabItems.add(tabObject);
                                } else {
                                    unassignedMenuArray.add(originalnames.get(i));
                                }
                            } else if (originalnames.get(i).getMenuValue() == 11 && originalnames.get(i).isMenuStatus()) {
                                tabObject.fragmentClass = ProfilePageFragment.class.getName();
                                tabObject.tabIdentifier = "personalInfoTab";
                                tabObject.icon = R.drawable.ic_person;
                                tabObject.title = originalnames.get(i).getMenuName();
                                tabItems.add(tabObject);

                            } else if (originalnames.get(i).getMenuValue() == 12 && originalnames.get(i).isMenuStatus()) {

                                // Value 12 also opens outside the tab host, through SsoLauncher
                                // with the entry's link.
                                tabObject.tabIdentifier = "EEP";
                                tabObject.icon = R.drawable.tab_eep;
                                tabObject.title = originalnames.get(i).getMenuName();
                                tabObject.menuSSOLink = originalnames.get(i).getMenuSSOLink();
                                tabItems.add(tabObject);

                            } else if (originalnames.get(i).getMenuValue() == 13 && originalnames.get(i).isMenuStatus()) {
                                // Value 13 with a link array creates one Portal tab per link,
                                // titled by the link name; without the array, a single Portal tab
                                // without a link is added under the menu name.
                                if (originalnames.get(i).getMenuSSOLinks() != null) {


                                    // i is the entry's position in the server menu, not in
                                    // tabItems, so only an entry among the first four with two or
                                    // more links is deferred; for example, three links from entry
                                    // 2 all go to portalTabItems.
                                    MenuSSOLink[] fMenuArr = originalnames.get(i).getMenuSSOLinks();

                                    for (MenuSSOLink m : fMenuArr) {

                                        FTabObject to = new FTabObject();

                                        to.tabIdentifier = "Portal";
                                        to.icon = R.drawable.tab_portal;
                                        to.title = m.getName();
                                        to.menuSSOLink = m.getLink();
                                        // Several portal links from an early menu entry are placed right after the more tab
                                        if (fMenuArr.length > 1 && i < 4) {
                                            isPortal = true;
                                            portalTabItems.add(to);
                                        } else {
                                            tabItems.add(to);
                                        }
                                    }
                                } else {

                                    tabObject.tabIdentifier = "Portal";
                                    tabObject.icon = R.drawable.tab_portal;
                                    tabObject.title = originalnames.get(i).getMenuName();
                                    tabItems.add(tabObject);
                                }
                            }
                        }

                        // The more tab is created after the mapping loop on every response. With
                        // three mapped tabs it is appended at index 3; with six, it takes index 4
                        // and the old fifth tab moves to 5.
                        FTabObject moreTabObject = new FTabObject();
                        moreTabObject.fragmentClass = MoreTabFragment.class.getName();
                        moreTabObject.tabIdentifier = "moreTab";
                        moreTabObject.title = getString(R.string.more);
                        moreTabObject.icon = R.drawable.tab_more_icon;
                        // The fifth slot, or the end of a shorter list.
                        tabItems.add(Math.min(4, tabItems.size()), moreTabObject);

                        // Deferred portal items are inserted from index 5 in their order: with
                        // eight tabs, the first goes to 5 and the second to 6, pushing the rest
                        // back, and Math.min appends them when the list is shorter. They therefore
                        // lead the overflow list.
                        if (isPortal) {
                            for (int i = 0; i < portalTabItems.size(); i++) {
                                tabItems.add(Math.min(i + 5, tabItems.size()), portalTabItems.get(i));
                            }
                        }


                        // Removes the permission-blocked entries, so the saved OriginalMenuNames
                        // keep the entries that were shown plus the disabled ones.
                        for (Menu m : unassignedMenuArray) {
                            originalnames.remove(m);
                        }

                        OriginalMenuNames originalMenuNames = new OriginalMenuNames();
                        originalMenuNames.setOriginalMenuNames(originalnames);
                        AppDataManager.getInstance().saveOriginalMenuNames(originalMenuNames);

                        // Every tab from index 5 on overflows the bar and is saved as MoreItems:
                        // ten tabs give five more items, while five or fewer give an empty list.
                        int totalItemsSize = tabItems.size();

                        ArrayList<FTabObject> moreItems = new ArrayList<>();
                        for (int i = 5; i < totalItemsSize; i++) {
                            moreItems.add(tabItems.get(i));
                        }

                        MoreItems mi = new MoreItems();
                        mi.setMoreItems(moreItems);

                        AppDataManager.getInstance().saveMoreItems(mi);
                    }
                    // Saved even when the response has no mobileMenu, in which case the stored
                    // list is empty and the default bar is built as when the request fails.
                    TabItems ti = new TabItems();
                    ti.setTabItems(tabItems);

                    AppDataManager.getInstance().saveTabItems(ti);
                    // The empty list is saved first, then onFailure is called directly with a null
                    // exception, and the method returns before any tab is added.
                    if (!json.has("mobileMenu")) {
                        onFailure(null, res);
                        return;
                    }




                    // setup binds the host to the support fragment manager and the realtabcontent
                    // container, and must run before addTab. Tabs are read back from
                    // AppDataManager, the same store selectTab and onTabChanged search, so all
                    // three agree on positions.
                    tabHost.setup(MainActivity.this, getSupportFragmentManager(), R.id.realtabcontent);
                    ArrayList<FTabObject> storedTabItems = AppDataManager.getInstance().getTabItems();
                    // At most five tabs reach the bar. Each is hosted by a ContentFragment whose
                    // fragment-manager tag is the tab identifier, which is how
                    // findFragmentByTag(tabIdentifier) finds a tab's stack, and tab_index tells it
                    // its slot.
                    for (int i = 0; i < Math.min(5, storedTabItems.size()); i++) {
                        FTabObject tabObject = storedTabItems.get(i);
                        Bundle args = new Bundle();
                        args.putInt("tab_index", i);
                        try {
                            // Flushes queued fragment transactions before each addTab; failures
                            // are ignored, so one bad transaction does not stop the bar from being
                            // built.
                            getSupportFragmentManager().executePendingTransactions();
                        } catch (Exception ignored) {
                        }
                        // No tab is added once the activity is finishing, as when the response
                        // arrives after the user left.
                        if (!isFinishing()) {
                            // Bar titles over 12 characters keep 11 plus an ellipsis:
                            // "Notifications" (13 characters) becomes "Notificatio...".
                            String tabTitle = tabObject.title.length() > 12 ? tabObject.title.substring(0, 11) + "..." : tabObject.title;
                            View tabItem = createTabView(tabHost.getContext(), tabTitle, tabObject.icon, tabObject.tabIdentifier);
                            tabHost.addTab(tabHost.newTabSpec(tabObject.tabIdentifier).setIndicator(tabItem), ContentFragment.class, args);
                        }
                    }

                    tabHost.getTabContentView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    boolean showMoreTab;
                    // openAboutPending is set first and cleared only when the about tab is found
                    // among the first five; in that case it is selected directly, and the loop
                    // keeps the last match.
                    if (MainActivity.openAboutOnStart) {
                        EEPApp.getInstance().openAboutPending = true;
                        // Without an about tab among the first five, the about page is reached through the more tab
                        showMoreTab = true;
                        for (int i = 0; i < 5; i++) {
                            if (storedTabItems != null && storedTabItems.size() > i) {
                                FTabObject aboutCandidate = storedTabItems.get(i);
                                if (aboutCandidate != null && aboutCandidate.tabIdentifier.equalsIgnoreCase("aboutTab")) {
                                    EEPApp.getInstance().openAboutPending = false;
                                    selectedTabIndex = i;
                                    tabHost.setCurrentTab(selectedTabIndex);
                                    Timber.d("lastTabIndex about: %s", selectedTabIndex);
                                    showMoreTab = false;
                                }
                            }
                        }
                        // The user ID is saved to preferences only on this about-start path.
                        PrefsStore.saveUserId(MainActivity.this, user.getUserID());
                    } else {
                        selectedTabIndex = 0;
                        showMoreTab = false;
                    }

                    // Password expiry handling, active when system customization 272 is "0"
                    EEPApp.getInstance().passwordChangeRequired = false;
                    // A missing customization skips every check below, leaving
                    // passwordChangeRequired false.
                    SystemCustomization passwordCustomization = AppDataManager.getInstance().getSystemCustomization(272);
                    if (passwordCustomization != null && passwordCustomization.getValue().equalsIgnoreCase("0")) {
                        // The password counts as valid when it is not flagged expired and its
                        // expiry date is absent or not yet past; otherwise the else branch locks
                        // the bar onto the more tab.
                        if (!user.isPasswordExpired() && (user.getPasswordExpireDate() == null
                                || !user.getPasswordExpireDate().before(new Date()))) {
                            // While valid, a past warning date shows PasswordExpiryDialog only if
                            // time remains: with expiry in three days and the warning date
                            // yesterday, remaining is positive and the dialog shows. Without a
                            // warning, a negative index is reset to 0.
                            if (user.getPasswordExpireWarningDate() != null && user.getPasswordExpireDate() != null
                                    && user.getPasswordExpireWarningDate().before(new Date())) {
                                Timber.d("getPasswordExpireWarningDate");
                                long remaining = user.getPasswordExpireDate().getTime() - new Date().getTime();
                                if (remaining > 0L) {
                                    new PasswordExpiryDialog().show(MainActivity.this, user.getPasswordExpireDate());
                                }
                            } else if (selectedTabIndex <= 0) {
                                selectedTabIndex = 0;
                            }
                        } else {
                            // An expired password selects the more tab, sets
                            // passwordChangeRequired (which also makes onBackPressed ignore back
                            // and keeps onResume from re-enabling tabs), and disables the bar now.
                            showMoreTab = true;
                            EEPApp.getInstance().passwordChangeRequired = true;
                            disableTabs();
                        }
                    }
                    // selectTab runs before the change listener is attached below, so it updates
                    // selectedTabIndex without any onTabChanged call following.
                    if (showMoreTab) {
                        selectTab("moreTab");
                    }

                    // currentTabTag is derived here from selectedTabIndex, because no listener was
                    // attached yet to set it during the selections above.
                    FTabObject selectedItem = storedTabItems.get(selectedTabIndex);
                    currentTabTag = selectedItem.tabIdentifier;
                    tabHost.setOnTabChangedListener(tabChangeListener);
                    try {
                        for (int i = 0; i < Math.min(5, storedTabItems.size()); i++) {
                            final FTabObject tab = storedTabItems.get(i);

                            // Each click handler captures final copies of its tab and position.
                            final int tabPosition = i;
                            // Replaces the click handling of each bar slot. SSO tabs open
                            // externally and are never selected. Tapping the current tab calls
                            // onTabReselected on its ContentFragment instead of switching. The
                            // logout tab asks to log out and is never selected either.
                            tabHost.getTabWidget().getChildAt(i).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MainActivity.this.openSearchOnBack = false;
                                    switch (tab.tabIdentifier) {
                                        case "kurumsalTubeTab":
                                            SsoLauncher.getInstance().openKurumsalTube(MainActivity.this, tab.menuSSOLink);
                                            break;
                                        case "Portal":
                                            SsoLauncher.getInstance().openPortal(MainActivity.this, tab.menuSSOLink);
                                            break;
                                        case "EEP":
                                            SsoLauncher.getInstance().openEep(MainActivity.this, tab.menuSSOLink);
                                            break;
                                        case "logout":
                                            showLogoutDialog();
                                            break;
                                        default:
                                            // tabHost.getCurrentTab is not consulted;
                                            // selectedTabIndex, kept in step by onTabChanged,
                                            // decides whether a tap is a reselect.
                                            if (selectedTabIndex == tabPosition) {

                                                if (getSupportFragmentManager().findFragmentByTag(tab.tabIdentifier) != null) {
                                                    ((ContentFragment) getSupportFragmentManager().findFragmentByTag(tab.tabIdentifier)).onTabReselected();
                                                }
                                            } else {
                                                tabHost.setCurrentTab(tabPosition);
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                        if (MainActivity.openActivityOnStart) {

                            // If the activity tab is not among the first five,
                            // selectTabAndShowPending falls back to the more tab and the detail
                            // opens there.
                            pendingFragment = ActivityDetailFragment.newInstance(pendingActivityId);
                            selectTabAndShowPending("activityTab");
                            // Cleared after one use, so a later rebuild of the bar does not reopen
                            // the detail.
                            openActivityOnStart = false;
                        }
                        if (MainActivity.openSocialGroupOnStart) {
                            // The group opens only when socialAccessAllowed is true and the user
                            // can access the social system. Otherwise a permission alert is shown.
                            if (MainActivity.socialAccessAllowed && AppDataManager.getInstance().getUser().getCanAccessSocialSystem()) {
                                // The notification type is read again from the launch intent to
                                // choose between a group opened at one object and a plain group
                                // page; any other type opens nothing but still clears the flags
                                // below.
                                int notificationType = getIntent().getExtras().getInt("notificationType");
                                if (notificationType == NotificationType.NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu.getValue()) {
                                    showGroupFragmentWithObject(MainActivity.pendingGroupId, MainActivity.pendingGroupTitle,
                                            MainActivity.pendingObjectId, MainActivity.pendingGroupDescription);
                                } else if (notificationType == NotificationType.NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi.getValue()) {
                                    showGroupFragment(MainActivity.pendingGroupId, MainActivity.pendingGroupTitle,
                                            MainActivity.pendingGroupDescription);
                                }
                                MainActivity.openSocialGroupOnStart = false;
                                // Also clears pendingFragment, so the next tab change adds
                                // nothing.
                                pendingFragment = null;
                            } else {
                                ViewUtils.showAlert(MainActivity.this, getResources().getString(R.string.social_group_permission));
                            }
                            // Both flags are cleared whether or not the group opened, so the group
                            // or the alert appears once per start.
                            MainActivity.socialAccessAllowed = false;
                            MainActivity.openSocialGroupOnStart = false;
                        }
                        if (MainActivity.openSurveyOnStart) {
                            // Shows the survey whose ID onCreate took from the push extras.
                            showPendingSurvey();
                        }
                    } catch (Exception e) {
                        // Errors while wiring handlers or opening pending items are printed and
                        // otherwise ignored; the bar built above stays.
                        e.printStackTrace();
                    }
                } catch (JSONException j) {
                    // A malformed response is printed and leaves the bar unbuilt; unlike a
                    // response without mobileMenu, it does not fall back to onFailure.
                    j.printStackTrace();

                } catch (IllegalStateException e) {
                    e.printStackTrace();

                }

            }


            @Override
            public void onFailure(IOException exception, String response) {
                // Builds a default bar in a fixed order with localized titles, for a failed
                // request or a response without a menu.
                try {
                    AppDataManager adm = AppDataManager.getInstance();
                    ArrayList<FTabObject> tabItems = new ArrayList<>();


                    SystemCustomizations sc = new SystemCustomizations();
                    sc.setSystemCustomizations(adm.getSystemCustomizations());

                    boolean eepKurumsalTube = false;
                    boolean customNotfSettings = false;

                    // Same customization scan as in onResponse: codes 124 and 140 with value 1 set
                    // the two flags.
                    for (int i = 0; i < sc.getSystemCustomizations().size(); i++) {

                        if (sc.getSystemCustomizations().get(i).getCode().equalsIgnoreCase("124")
                                && sc.getSystemCustomizations().get(i).getValue().equalsIgnoreCase("1")) {
                            eepKurumsalTube = true;
                        }

                        if (sc.getSystemCustomizations().get(i).getCode().equalsIgnoreCase("140")
                                && sc.getSystemCustomizations().get(i).getValue().equalsIgnoreCase("1")) {
                            customNotfSettings = true;
                        }
                    }

                    ArrayList<Menu> unassignedMenuArray = new ArrayList<>();
                    FTabObject tabObject = new FTabObject();

                    // Each optional tab below is added only when its permission or flag holds;
                    // with none of them, the bar is survey, about, logout and then the more tab.
                    if (AppDataManager.getInstance().getUser().getCanAccessCourses()) {

                        tabObject.fragmentClass = CoursesTabFragment.class.getName();
                        tabObject.tabIdentifier = "activityTab";
                        tabObject.title = getString(R.string.courses);
                        tabObject.icon = R.drawable.tab_courses_icon;
                        tabItems.add(tabObject);
                    }
                    if (AppDataManager.getInstance().getUser().getCanAccessCatalog()) {

                        tabObject = new FTabObject();
                        tabObject.fragmentClass = CatalogTabFragment.class.getName();
                        tabObject.tabIdentifier = "catalogTab";
                        tabObject.title = getString(R.string.catalog);
                        tabObject.icon = R.drawable.tab_catalog_icon;
                        tabItems.add(tabObject);
                    }


                    // Survey, about and logout are always added.
                    tabObject = new FTabObject();
                    tabObject.fragmentClass = SurveyTabFragment.class.getName();
                    tabObject.tabIdentifier = "surveyTab";
                    tabObject.title = getString(R.string.anketler);
                    tabObject.icon = R.drawable.tab_survey_icon;
                    tabItems.add(tabObject);

                    if (AppDataManager.getInstance().getUser().getCanAccessSocialSystem()) {

                        tabObject = new FTabObject();
                        tabObject.fragmentClass = GroupsTabFragment.class.getName();
                        tabObject.tabIdentifier = "groupsTab";
                        tabObject.title = getString(R.string.my_groups);
                        tabObject.icon = R.drawable.tab_group_icon;
                        tabItems.add(tabObject);
                    }

                    if (eepKurumsalTube) {

                        // The default kurumsalTube tab carries no SSO link, and the click handler
                        // below does not open it.
                        tabObject = new FTabObject();
                        tabObject.tabIdentifier = "kurumsalTubeTab";
                        tabObject.title = getString(R.string.kurumsal);
                        tabObject.icon = R.drawable.tab_tube_icon;
                        tabItems.add(tabObject);

                    }
                    if (AppDataManager.getInstance().getUser().getCanAccessCustomRankings()) {
                        tabObject = new FTabObject();
                        tabObject.fragmentClass = RankingsTabFragment.class.getName();
                        tabObject.tabIdentifier = "theBestsTab";
                        tabObject.title = getString(R.string.thebest);
                        tabObject.icon = R.drawable.tab_competition_icon;
                        tabItems.add(tabObject);
                    }
                    if (ViewUtils.isDownloadEnabled()) {

                        tabObject = new FTabObject();
                        tabObject.fragmentClass = DownloadsTabFragment.class.getName();
                        tabObject.tabIdentifier = "downloadTab";
                        tabObject.title = getString(R.string.downloads);
                        tabObject.icon = R.drawable.tab_download_icon;
                        tabItems.add(tabObject);
                    }

                    if (customNotfSettings) {

                        tabObject = new FTabObject();
                        tabObject.fragmentClass = NotificationSettingsFragment.class.getName();
                        tabObject.tabIdentifier = "pushNotificationSettingsTab";
                        tabObject.title = getString(R.string.notificationSettings);
                        tabObject.icon = R.drawable.tab_notification_icon;
                        tabItems.add(tabObject);
                    }

                    // Settings shares the download check with the downloads tab.
                    if (ViewUtils.isDownloadEnabled()) {




                        tabObject = new FTabObject();
                        tabObject.fragmentClass = SettingsTabFragment.class.getName();
                        tabObject.tabIdentifier = "settingsTab";
                        tabObject.title = getString(R.string.settings);
                        tabObject.icon = R.drawable.tab_settings_icon;
                        tabItems.add(tabObject);
                    }




                    tabObject = new FTabObject();
                    tabObject.fragmentClass = AboutTabFragment.class.getName();
                    tabObject.tabIdentifier = "aboutTab";
                    tabObject.title = getString(R.string.about);
                    tabObject.icon = R.drawable.tab_about_icon;
                    tabItems.add(tabObject);

                    tabObject = new FTabObject();
                    tabObject.tabIdentifier = "logout";
                    tabObject.title = getString(R.string.logout);
                    tabObject.icon = R.drawable.tab_logout_icon;
                    tabItems.add(tabObject);

                    tabObject = new FTabObject();
                    tabObject.fragmentClass = MoreTabFragment.class.getName();
                    tabObject.tabIdentifier = "moreTab";
                    tabObject.title = getString(R.string.more);
                    tabObject.icon = R.drawable.tab_more_icon;
                    // With every optional tab present the list has eleven items before more is
                    // added, so more takes index 4 and the rest overflow; with the minimal three,
                    // more is appended at index 3.
                    tabItems.add(Math.min(4, tabItems.size()), tabObject);


                    // The defaults are saved only when nothing is stored, so they never replace a
                    // menu from an earlier successful response; no MoreItems are saved on this
                    // path.
                    ArrayList<FTabObject> storedTabItems = AppDataManager.getInstance().getTabItems();

                    // Stored tabs from an earlier successful load take precedence over the defaults
                    if (storedTabItems.isEmpty()) {
                        TabItems ti = new TabItems();
                        ti.setTabItems(tabItems);
                        AppDataManager.getInstance().saveTabItems(ti);

                    } else {
                        tabItems = storedTabItems;
                    }


                    tabHost.setup(MainActivity.this, getSupportFragmentManager(), R.id.realtabcontent);

                    for (int i = 0; i < Math.min(5, tabItems.size()); i++) {
                        tabObject = tabItems.get(i);
                        Bundle args = new Bundle();
                        args.putInt("tab_index", i);
                        // Titles are not shortened on this path.
                        View tabItem = createTabView(tabHost.getContext(), tabObject.title, tabObject.icon, tabObject.tabIdentifier);
                        tabHost.addTab(tabHost.newTabSpec(tabObject.tabIdentifier).setIndicator(tabItem), ContentFragment.class, args);
                    }

                    tabHost.getTabContentView().setBackgroundColor(ContextCompat.getColor(EEPApp.getInstance().getApplicationContext(), R.color.white));
                    // The more tab's index (4, or the last of fewer tabs) is selected directly,
                    // without looking for the about tab. openAboutPending is not set on this path.
                    if (MainActivity.openAboutOnStart) {
                        // With eleven defaults plus more, the index is 4; with a stored list of
                        // three tabs, it is 2.
                        selectedTabIndex = Math.min(4, tabItems.size() - 1);
                        tabHost.setCurrentTab(selectedTabIndex);
                    } else {
                        selectedTabIndex = 0;
                    }

                    // As in onResponse, currentTabTag is set by hand because the listener is
                    // attached only on the next line.
                    tabObject = tabItems.get(selectedTabIndex);
                    currentTabTag = tabObject.tabIdentifier;
                    tabHost.setOnTabChangedListener(tabChangeListener);
                    try {
                        for (int i = 0; i < Math.min(5, tabItems.size()); i++) {
                            final FTabObject tab = tabItems.get(i);

                            final int tabPosition = i;
                            tabHost.getTabWidget().getChildAt(i).setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    MainActivity.this.openSearchOnBack = false;
                                    // Here the reselect check comes first, and there is no SSO or
                                    // logout handling: a kurumsalTube tap only fetches the app
                                    // into eepApp without switching, and every other tab, logout
                                    // and Portal included, switches normally.
                                    if (selectedTabIndex == tabPosition) {

                                        if (getSupportFragmentManager().findFragmentByTag(tab.tabIdentifier) != null) {
                                            ((ContentFragment) getSupportFragmentManager().findFragmentByTag(tab.tabIdentifier)).onTabReselected();
                                        }
                                    } else {

                                        if ("kurumsalTubeTab".equals(tab.tabIdentifier)) {
                                            eepApp = getEepApp();

                                        } else {
                                            tabHost.setCurrentTab(tabPosition);

                                        }
                                    }
                                }
                            });
                        }
                        if (MainActivity.openActivityOnStart) {

                            // Same deferred activity detail as in onResponse.
                            pendingFragment = ActivityDetailFragment.newInstance(pendingActivityId);
                            selectTabAndShowPending("activityTab");
                            openActivityOnStart = false;
                        }
                        // On this path a pending social group is dropped rather than opened, and
                        // openSurveyOnStart is left as it was.
                        if (MainActivity.openSocialGroupOnStart) {
                            MainActivity.socialAccessAllowed = false;
                            MainActivity.openSocialGroupOnStart = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IllegalStateException e) {
                    // Only IllegalStateException is caught around the whole default build; other
                    // exceptions propagate out of the callback.
                    e.printStackTrace();

                }

            }
        });
    }

    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // The dialog is not cancelable, so only Yes or Cancel closes it.
        builder.setCancelable(false)
                .setMessage(getString(R.string.do_you_want_to_log_out))
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Writes the same EXTERNAL_APP preference that onCreate writes,
                                // then leaves session teardown to SessionUtils.logout.
                                PrefsStore.putString("EXTERNAL_APP", "externalApp", "true");
                                logout();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel re-selects the remembered tab, undoing any switch onto
                                // the logout tab made by a handler that calls setCurrentTab for
                                // it.
                                tabHost.setCurrentTab(selectedTabIndex);
                            }
                        }).show();

    }

    public void enableTabs() {
        tabHost.getTabWidget().setEnabled(true);
        searchButton.setEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The stored language is wrapped into the base context before the activity resolves any
        // resource, so every getString in this class returns that language.
        String lang = PrefsStore.getLanguage(newBase);

        Context context = LocaleContextWrapper.wrap(newBase, lang);
        super.attachBaseContext(context);
    }

    public void setMoreButtonVisible(boolean visibility) {
        // INVISIBLE rather than GONE keeps the container's space in the layout while hidden.
        if (visibility) {
            moreButtonContainer.setVisibility(View.VISIBLE);
        } else {
            moreButtonContainer.setVisibility(View.INVISIBLE);
        }
    }

    public void setFragmentsBlocked(boolean value) {
        this.fragmentsBlocked = value;
    }

    public void showActivityDetail(int activityId) {
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        // Pushes into whichever tab is current; a missing ContentFragment or any other error is
        // swallowed, so the call then does nothing.
        try {
            ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(ActivityDetailFragment.newInstance(activityId), true);
        } catch (Exception ignored) {

        }
    }

    public void setPendingDetailId(int pendingDetailId) {
        this.pendingDetailId = pendingDetailId;
    }

    /**
     * Searches only the five bar slots, ignoring case. An identifier that is not found selects
     * the more tab, index 4 or the last of fewer tabs. setCurrentTab fires onTabChanged only when
     * the index changes.
     */
    public void selectTab(String tab) {

        ArrayList<FTabObject> storedTabItems = AppDataManager.getInstance().getTabItems();
        // With three stored tabs, the fallback is index 2, the last tab.
        selectedTabIndex = Math.min(4, storedTabItems.size() - 1);
        for (int i = 0; i < Math.min(5, storedTabItems.size()); i++) {
            if (storedTabItems.get(i).tabIdentifier.equalsIgnoreCase(tab)) {
                selectedTabIndex = i;
                break;
            }
        }
        tabHost.setCurrentTab(selectedTabIndex);
    }

    public void setPageTitleText(String t) {
        // Sets both the activity title and the custom title view, so the two stay the same.
        setTitle(t);
        pageTitleView.setText(t);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, so only the latest successful search survives.
        pendingSearchResult = null;

        // Only request 0 with RESULT_OK carries the search_item Parcelable.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            pendingSearchResult = data.getExtras().getParcelable("search_item");
        }

        // Results are forwarded to every added fragment, so fragments can react to results of
        // requests the activity itself started, such as the search.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f != null && f.isAdded())
                f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        try {


            // While a password change is required, back does nothing, so the user cannot leave the
            // locked more tab.
            if (EEPApp.getInstance().passwordChangeRequired) {
                return;
            }
            // RequestManager's cancelAll runs on every back press that passes the password check,
            // before any navigation.
            RequestManager.getInstance().cancelAll();
            // Reopening search does not stop what follows; the current tab's stack is still
            // popped.
            if (openSearchOnBack) {
                openSearch();
                openSearchOnBack = false;
            }
            // popFragment reports whether the current tab's stack had a page to pop. Only at the
            // root of the first tab does back count toward exit: the first press shows a toast and
            // a second within two seconds finishes; a root press on another tab does nothing.
            if (!((ContentFragment) getSupportFragmentManager().findFragmentByTag(currentTabTag)).popFragment() && selectedTabIndex == 0) {
                if (backPressCount == 0) {
                    Toast.makeText(this, R.string.touch_back_again_to_exit, Toast.LENGTH_SHORT).show();
                    backPressCount++;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            backPressCount = 0;
                        }
                    }, 2000);
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            // Any failure, such as no fragment for currentTabTag, is printed and the press is
            // ignored.
            e.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Light status bar on a white background on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }

        // Registers this instance with EEPApp before the rest of set-up; onResume registers it
        // again.
        EEPApp.getInstance().setMainActivity(this);

        UpdateChecker updateChecker = new UpdateChecker(this);
        // The version check starts before the user check, so it runs even when the activity then
        // finishes to log in.
        updateChecker.checkVersion();

        boolean isTablet = EEPApp.getInstance().isTablet();
        // Phones are locked to portrait and tablets to landscape.
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Same EXTERNAL_APP value that showLogoutDialog writes.
        PrefsStore.putString("EXTERNAL_APP", "externalApp", "true");

        tabHost = findViewById(android.R.id.tabhost);
        pageTitleView = findViewById(R.id.page_title);
        searchButton = findViewById(R.id.search_btn);
        moreButtonContainer = findViewById(R.id.lyMoreBtn);
        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        // Without a user, the session is cleared and the start is routed to login when a company
        // is already chosen, otherwise to company-code entry; returning here skips Crashlytics,
        // location, push handling and tab loading.
        if (EEPApp.getInstance().getUser() == null) {

            EEPApp.getInstance().clearSession();

            if (EEPApp.getInstance().isCompanySelected()) {

                startActivity(new Intent(MainActivity.this, InitalLoginActivity.class));
            } else {
                startActivity(new Intent(MainActivity.this, CompanyCodeActivity.class));
            }
            finish();
            return;
        }
        // Crashlytics keys tag crash reports with the company, user name and user code, each
        // passed through ViewUtils.safeString first.
        FirebaseCrashlytics.getInstance().setCustomKey("Company", ViewUtils.safeString(EEPApp.getInstance().getUser().getUserCompanyName()));
        FirebaseCrashlytics.getInstance().setCustomKey("User", ViewUtils.safeString(EEPApp.getInstance().getUser().getUserName()));
        FirebaseCrashlytics.getInstance().setCustomKey("UserId", ViewUtils.safeString(EEPApp.getInstance().getUser().getUserCode()));
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        openSearchOnBack = false;
        // Cleared before the tabs load; loadTabs sets it again if the password has expired.
        EEPApp.getInstance().passwordChangeRequired = false;

        // Push extras are handled once per instance; each push start first resets openAboutOnStart
        // and reports the push as read by its pushNo.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isPushNotf") && !pushHandled) {

            pushHandled = true;
            openAboutOnStart = false;
            int notfType = getIntent().getExtras().getInt("notificationType");
            String pushNo = getIntent().getExtras().getString("pushNo");
            markPushRead(pushNo);
            // Each of the eight types in this list opens the activity detail for the activityID
            // extra once the tabs are built, marking it as opened externally and clearing the
            // group and survey flags.
            if (notfType == NotificationType.NotificationType_New_Activity.getValue() || notfType == NotificationType.NotificationType_Remind_Activity.getValue() || notfType == NotificationType.NotificationType_Activity_Reminder_Notification.getValue() || notfType == NotificationType.NotificationType_In_Class_Reminder_Notification.getValue() || notfType == NotificationType.NotificationType_Sinifici_Oturum_Degisiklik.getValue() || notfType == NotificationType.NotificationType_Anket_Etkinlik_Egitim_Davranis.getValue() || notfType == NotificationType.NotificationType_Anket_Etkinlik_Egitim_Degerlendirme_Hatirlatma.getValue() || notfType == NotificationType.NotificationType_Anket_Etkinlik_Egitim_Davranis_Hatirlatma.getValue()) {

                ActivityDetailFragment.openedExternally = true;
                openActivityOnStart = true;
                openSocialGroupOnStart = false;
                openSurveyOnStart = false;
                MainActivity.pendingActivityId = getIntent().getExtras().getInt("activityID");

            } else if (notfType == NotificationType.NotificationType_Manual_Notification.getValue()) {

                // A manual notification only shows its title in an alert; the start flags other
                // than openAboutOnStart keep their values.
                ViewUtils.showAlert(this, getIntent().getExtras().getString("title"));

            } else if (notfType == NotificationType.NotificationType_Erisim_Hatirlatma.getValue()) {

                // This type clears every start flag, so the bar opens normally.
                openAboutOnStart = false;
                openActivityOnStart = false;
                openSocialGroupOnStart = false;
                openSurveyOnStart = false;

            } else if (notfType == NotificationType.NotificationType_Sosyal_Grup__Hatirlatma.getValue()) {

                // In loadTabs this type matches neither group branch, so it opens nothing when
                // access is allowed and shows the permission alert when it is not.
                openAboutOnStart = false;
                openActivityOnStart = false;
                openSocialGroupOnStart = true;
                openSurveyOnStart = false;

                socialAccessAllowed = EEPApp.getInstance().getUser().getCanAccessSocialSystem();
            } else if (notfType == NotificationType.NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu.getValue()
                    || notfType == NotificationType.NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi.getValue()) {

                openAboutOnStart = false;
                openActivityOnStart = false;
                openSurveyOnStart = false;

                // Without social access no group is queued, and no alert follows, since
                // openSocialGroupOnStart stays false.
                if (EEPApp.getInstance().getUser().getCanAccessSocialSystem()) {

                    openSocialGroupOnStart = true;
                    socialAccessAllowed = true;
                    MainActivity.pendingGroupId = getIntent().getExtras().getInt("socialGroupID");
                    MainActivity.pendingGroupTitle = getIntent().getExtras().getString("groupTitle");
                    MainActivity.pendingObjectId = getIntent().getExtras().getInt("objectID");
                    MainActivity.pendingGroupDescription = getIntent().getExtras().getString("groupDesciption");
                } else {
                    openSocialGroupOnStart = false;
                }


            } else if (notfType == NotificationType.NotificationType_Anket_Kullanıcı_Bilgi_Hatirlatma.getValue()) {

                openAboutOnStart = false;
                openActivityOnStart = false;
                openSocialGroupOnStart = false;
                openSurveyOnStart = true;

                // The surveyID extra becomes pendingSurveyId for showPendingSurvey.
                MainActivity.pendingSurveyId = getIntent().getExtras().getInt("surveyID");

            }
        } else {

            // A normal launch opens the about tab only when the openAbout extra is true; the other
            // start flags are cleared.
            if (getIntent().getExtras() != null) {

                openAboutOnStart = getIntent().getExtras().getBoolean("openAbout");
                openActivityOnStart = false;
                openSocialGroupOnStart = false;
                openSurveyOnStart = false;
            } else {

                openAboutOnStart = false;
                openActivityOnStart = false;
                openSocialGroupOnStart = false;
                openSurveyOnStart = false;
            }
        }

        // The static start flags must be set before initTabs, because the tab callbacks read them.
        tabChangeListener = this;
        initTabs();
        AppInitializer.initialize();

        registerPushToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a showing progress dialog so it does not outlive the destroyed window.
        dismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getTabWidget stays null until setup runs in a loadTabs callback, so a pause before the
        // menu arrives skips the disable.
        if (tabHost != null && tabHost.getTabWidget() != null) {
            disableTabs();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        EEPApp.getInstance().setCurrentActivity(this);

        if (tabHost != null) {
            if (tabHost.getTabWidget() != null) {
                // Tabs stay disabled while a password change is required.
                if (!EEPApp.getInstance().passwordChangeRequired) {
                    enableTabs();
                }
            }
        }

        // Registers again as the main activity on each resume, then checks for a survey.
        EEPApp.getInstance().setMainActivity(this);
        checkForSurvey();
    }

    @Override
    public void onTabChanged(String tabId) {

        // Called by the tab host on every real switch once loadTabs has attached this listener.
        currentTabTag = tabId;

        ArrayList<FTabObject> storedTabItems = AppDataManager.getInstance().getTabItems();
        // The index is found by exact match; selectTab then repeats the search ignoring case, and
        // since the index no longer changes, its setCurrentTab fires no second change event.
        for (int i = 0; i < Math.min(5, storedTabItems.size()); i++) {
            if (storedTabItems.get(i).tabIdentifier.equals(tabId)) {
                selectedTabIndex = i;
                break;
            }
        }
        selectTab(tabId);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Timber.d("" + getSupportFragmentManager().getFragments());
        }

        if (pendingFragment != null) {
            // The switch has just attached the new tab's ContentFragment in a pending transaction;
            // running it first lets findFragmentByTag return that fragment before the pending page
            // is pushed.
            getSupportFragmentManager().executePendingTransactions();
            ((ContentFragment) getSupportFragmentManager().findFragmentByTag(currentTabTag)).addFragment(pendingFragment, true);
            pendingFragment = null;
        }
    }

    /**
     * When the tab is already current, no change event will fire, so the pending fragment is added
     * here directly. Otherwise onTabChanged adds it after the switch. An identifier not among the
     * first five targets the more tab, as in selectTab.
     */
    public void selectTabAndShowPending(String tab) {

        ArrayList<FTabObject> storedTabItems = AppDataManager.getInstance().getTabItems();
        selectedTabIndex = Math.min(4, storedTabItems.size() - 1);
        for (int i = 0; i < Math.min(5, storedTabItems.size()); i++) {
            if (storedTabItems.get(i).tabIdentifier.equalsIgnoreCase(tab)) {
                selectedTabIndex = i;
                break;
            }
        }
        // getCurrentTab still holds the old index here, so a difference means setCurrentTab will
        // fire onTabChanged to add pendingFragment, which the caller must have set first.
        if (tabHost.getCurrentTab() != selectedTabIndex) {

            tabHost.setCurrentTab(selectedTabIndex);
        } else {
            String mCurrentFragmentTag = tabHost.getCurrentTabTag();
            ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(pendingFragment, true);
            pendingFragment = null;
        }
    }

    /**
     * Like most show methods, it pushes onto the current tab's stack with addFragment(..., true);
     * the three parameters pass straight to ItemFragment.newInstance.
     */
    public void showItemFragment(int param1, int param2, String param3) {

        String mCurrentFragmentTag = tabHost.getCurrentTabTag();

        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(ItemFragment.newInstance(param1, param2, param3), true);
    }

    public void markPushRead(String pushNo) {
        // Sent only when online; success and failure are both ignored, so a read mark that fails
        // to send is not retried.
        if (EEPApp.getInstance().isOnline()) {


            ApiClient.markPushRead(this, pushNo, new ApiCallback() {

                @Override
                public void onFailure(IOException exception, String response) {

                }

                @Override
                public void onResponse(String res) {

                }
            });
        }
    }

    public void showProgress(int titleRes) {
        try {
            // Any showing dialog is cancelled first. The factory's dialog is expected to contain
            // pb_loading, whose spinner is tinted with activityUnitTitleColor in MULTIPLY mode;
            // any failure, including a missing bar, is swallowed.
            dismissProgress();
            progressDialog = ProgressDialogFactory.create(MainActivity.this);
            ProgressBar pb = progressDialog.findViewById(R.id.pb_loading);
            pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.activityUnitTitleColor), PorterDuff.Mode.MULTIPLY);
        } catch (Exception ignored) {

        }

    }

    public void showCourseOverview(ActivityCourse course) {
        // Unlike showActivityDetail this has no try-catch, so a missing current ContentFragment
        // throws a NullPointerException to the caller.
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(CourseOverviewFragment.newInstance(course), true);
    }

    private View createTabView(final Context context, String title, int iconResId, final String tabIdentifier) {
        // Inflated without a parent; the view becomes the tab's indicator in loadTabs.
        View view = LayoutInflater.from(context).inflate(R.layout.tab, null);

        ImageView tabIcon = view.findViewById(R.id.tab_image);
        tabIcon.setImageResource(iconResId);

        EncTextView tabTitle = view.findViewById(R.id.tab_title);
        tabTitle.setText(title);

        // Tapping the indicator pops the top page of that tab's own stack, found by tabIdentifier;
        // loadTabs later sets its own click listener on each bar child.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                ((ContentFragment) getSupportFragmentManager().findFragmentByTag(tabIdentifier)).popFragment();

            }
        });
        return view;
    }

    public void showUnitFragment(int activityId, int unitId) {
        // Opens the unit page for the given activity and unit on the current tab's stack.
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(UnitFragment.newInstance(activityId, unitId), true);
    }

    public void showTitleFromResource(int id) {
        // Resource-ID version of setPageTitleText.
        setTitle(id);
        pageTitleView.setText(id);
    }

    /**
     * Maps the numeric search type to a target. Types 0, 6, 22 and 37 switch to their tab first
     * and add the page there, types 1 and 4 push into whichever tab is current, and any other type
     * does nothing; for example, type 22 selects catalogTab, or the more tab when catalog is not
     * among the first five.
     */
    private void handleSearchResult(searchResultItem item) {

        switch (item.type) {
            case 0:
                pendingFragment = CourseFragment.newInstance(-1, -1, item.courseId);
                selectTabAndShowPending("activityTab");
                break;
            case 6:
                pendingFragment = GroupFragment.newInstance(item.referanceId, item.title, item.description);
                selectTabAndShowPending("groupsTab");
                break;
            case 22:
                pendingFragment = CatalogDetailFragment.newInstance(true, item.referanceId, item.title);
                selectTabAndShowPending("catalogTab");
                break;
            case 37:
                // Marks the detail as opened externally, as push starts do.
                ActivityDetailFragment.openedExternally = true;
                pendingFragment = ActivityDetailFragment.newInstance(item.referanceId);
                selectTabAndShowPending("activityTab");

                break;
            case 1:
                showActivityDetail(item.activityId);
                break;
            case 4:
                showActivityDetail(item.activityId);
                break;
        }
        // Cleared for every type, handled or not, so onResumeFragments does not apply it again.
        pendingSearchResult = null;
    }

    public void showActivityDetailByIds(int activityId, int detailId) {
        // Opens the activity detail focused on one detail ID, in the current tab.
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(ActivityDetailFragment.newInstanceWithDetail(activityId, detailId), true);
    }

    /**
     * addToBackstack is passed to CatalogDetailFragment, while addFragment itself always receives
     * true.
     */
    public void showCatalogDetail(boolean addToBackstack, int catalogItemId, String title) {
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(CatalogDetailFragment.newInstance(addToBackstack, catalogItemId, title), true);
    }

    public void showCourseFragment(int activityId, int unitId, int courseId) {
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(CourseFragment.newInstance(activityId, unitId, courseId), true);
    }

    /**
     * A completion status of 8 shows the sinav_sonuc_bekleniyor message instead of a result;
     * otherwise the result opens only when the unit allows it, and sinav_sonuc_gosterilemez is
     * shown when it does not.
     */
    public void showExamResult(int unitid, ActivityExam e, ActivityUnit unit) {
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        if (unit.getCompletionStatus() == 8) {
            ViewUtils.showMessage(MainActivity.this, R.string.sinav_sonuc_bekleniyor);
        } else if (unit.isCanSeeExamResult()) {
            ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(ExamResultFragment.newInstance(unitid, e, unit), true);
        } else {
            ViewUtils.showMessage(MainActivity.this, R.string.sinav_sonuc_gosterilemez);
        }
    }

    public void showNewsFragment(String param1, String param2, String param3) {
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();

        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(NewsFragment.newInstance(param1, param2, param3), true);
    }

    /**
     * All six identifiers pass unchanged to DetailFragment.newInstance.
     */
    public void showDetailFragment(int schoolID, String ogrenciID, String okulID, int sinif, int subeKodu, String donem) {
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(DetailFragment.newInstance(schoolID, ogrenciID, okulID, sinif, subeKodu, donem), true);
    }

    public void showCourseDetail(ActivityCourse course) {
        String mCurrentFragmentTag = tabHost.getCurrentTabTag();
        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(CourseDetailFragment.newInstance(course), true);
    }

    /**
     * loadTabs calls this for a new-post group notification; it opens the group page on the
     * current tab's stack.
     */
    public void showGroupFragment(int groupId, String title, String description) {

        String mCurrentFragmentTag = tabHost.getCurrentTabTag();


        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(GroupFragment.newInstance(groupId, title, description), true);
    }

    /**
     * Opens the group at one object, as loadTabs does for a comment notification.
     */
    public void showGroupFragmentWithObject(int groupId, String title, int objectId, String description) {

        String mCurrentFragmentTag = tabHost.getCurrentTabTag();


        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(GroupFragment.newInstanceWithObject(groupId, title, objectId, description), true);
    }

    /**
     * Pushes the news detail of one group post onto the current tab's stack.
     */
    public void showGroupNewsDetail(int groupId, int newsId, String title) {

        String mCurrentFragmentTag = tabHost.getCurrentTabTag();


        ((ContentFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag)).addFragment(GroupNewsDetailFragment.newInstance(groupId, newsId, title), true);
    }

}
