/*
 * Tests the path from an empty session through the company code screen and the sign-in screen to
 * MainActivity. Each case checks which activity a screen starts, the message shown when sign-in is
 * refused, and what AppDataManager holds afterwards. Steps within a test build on state that
 * earlier steps stored, such as the company code and the signed-in user.
 */
package jaltero.lms.eep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.activities.InitalLoginActivity;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.common.PrefsStore;
import jaltero.lms.eep.fragments.CoursesTabFragment;
import jaltero.lms.eep.utils.helpers.AppDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SignInTest extends AppTestBase {

    /**
     * Takes the next started intent off the queue, so a second call would return the one after it.
     */
    private static String startedBy(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startWithoutUserOpensCompanyCodeThenSignIn() {
        // With no stored company code, MainActivity is expected to start the company code screen
        // and finish itself.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CompanyCodeActivity.class.getName(), startedBy(first));
        assertTrue(first.isFinishing());

        // Once a company code is stored, the same launch is expected to go to the sign-in screen
        // instead.
        PrefsStore.saveCompanyCode(EEPApp.getInstance(), "ACME");
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(InitalLoginActivity.class.getName(), startedBy(second));
        assertTrue(second.isFinishing());
    }

    @Test
    public void companyCodeThenPasswordOpensMainScreen() {
        CompanyCodeActivity company = Robolectric.setupActivity(CompanyCodeActivity.class);
        ((EditText) company.findViewById(R.id.et_company_code)).setText("BETX");
        company.findViewById(R.id.btn_continue).performClick();
        assertEquals(InitalLoginActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
        // The code screen accepted this unknown code above; the refusal only comes at sign-in, as
        // an alert naming the code.
        assertNull(signIn("BETX", "gul", "Gul.2026"));
        assertEquals("There is no company with the code BETX.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Back on the sign-in screen finishes it and starts the company code screen; that intent
        // is reused to build the next code screen.
        InitalLoginActivity login = Robolectric.setupActivity(InitalLoginActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(CompanyCodeActivity.class.getName(), back.getComponent().getClassName());
        company = Robolectric.buildActivity(CompanyCodeActivity.class, back).setup().get();
        ((EditText) company.findViewById(R.id.et_company_code)).setText(" BETA ");
        company.findViewById(R.id.btn_continue).performClick();
        assertEquals(InitalLoginActivity.class.getName(), shadowOf(company).getNextStartedActivity().getComponent().getClassName());
        assertEquals("BETA", PrefsStore.getCompanyCode(company));

        assertNull(signIn("BETA", "gul", "wrong"));
        assertEquals("The user name or the password is wrong.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A wrong password must leave no stored user behind.
        assertNull(AppDataManager.getInstance().getUser());

        MainActivity main = signInAndLaunch("BETA", "gul", "Gul.2026");
        // This company's menu puts kurumsalTubeTab first, and that tab is expected to be selected
        // after launch.
        assertEquals("kurumsalTubeTab", main.tabHost.getCurrentTabTag());
        assertEquals(201, AppDataManager.getInstance().getUser().getUserID());
        // Customization 124 is expected to be stored from the server's data with the value "1".
        assertEquals("1", AppDataManager.getInstance().getSystemCustomization(124).getValue());
    }

    @Test
    public void secondStartKeepsTheUser() {
        // The first activity is finished, so the relaunch below builds from the stored session
        // alone.
        signInAndLaunch("ACME", "ayse", "Ayse.2026").finish();
        MainActivity again = launch(new Intent(EEPApp.getInstance(), MainActivity.class)).get();
        assertFalse(again.isFinishing());
        // No started activity means the stored user was accepted without a return to the company
        // code or sign-in screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(currentPage(again) instanceof CoursesTabFragment);
    }

    @Test
    public void savedLanguageIsApplied() {
        // The language is stored before MainActivity is built and with no signed-in user, so it
        // must be applied while the activity is created.
        PrefsStore.putString(PrefsStore.PREFS_NAME, PrefsStore.KEY_LANGUAGE, "tr");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("tr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
