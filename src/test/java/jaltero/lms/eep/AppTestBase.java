package jaltero.lms.eep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.activities.InitalLoginActivity;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.common.PrefsStore;
import jaltero.lms.eep.common.network.RequestManager;
import jaltero.lms.eep.fragments.ContentFragment;

import java.net.URI;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import learningserver.LearningServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the learning server's stand-in where the app's settings point, and signs users in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected LearningServer server;

    @Before
    public void startServer() throws Exception {
        server = startServer(LearningServer.readData(Paths.get(LearningServer.DEFAULT_DATA)));
    }

    protected LearningServer startServer(com.google.gson.JsonObject data) throws Exception {
        LearningServer started = new LearningServer(data, URI.create(EEPApp.getInstance().getAppSettings().GetEEPUrl()).getPort());
        started.start();
        return started;
    }

    @After
    public void stopServer() {
        RequestManager.getInstance().cancelAll();
        if (server != null) {
            server.stop();
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the sign-in screen; returns the intent that it started. */
    protected Intent signIn(String company, String userName, String password) {
        PrefsStore.saveCompanyCode(EEPApp.getInstance(), company);
        InitalLoginActivity login = Robolectric.setupActivity(InitalLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    protected ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor(() -> controller.get().tabHost.getTabWidget() != null && controller.get().tabHost.getTabWidget().getTabCount() == 5);
        return controller;
    }

    protected MainActivity signInAndLaunch(String company, String userName, String password) {
        Intent started = signIn(company, userName, password);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return launch(new Intent(EEPApp.getInstance(), MainActivity.class)).get();
    }

    /** The page on top of the current tab. */
    protected static Fragment currentPage(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ContentFragment tab = (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.tabHost.getCurrentTabTag());
        return tab.getChildFragmentManager().findFragmentById(R.id.content_container);
    }
}
