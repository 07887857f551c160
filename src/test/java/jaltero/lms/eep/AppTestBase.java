/*
 * Each test starts a LearningServer with the default data on the port of the app's configured URL,
 * and stops it again after cancelling the app's pending requests. Subclasses drive the real
 * screens through signIn, launch and signInAndLaunch. Each of these blocks in waitFor until the
 * expected dialog, activity or tab bar appears. waitFor is the one polling loop the helpers share;
 * it idles the main looper on each pass so main-thread callbacks run on the test thread. Tests may
 * replace server with a restarted one or set it to null, and both launch and stopServer check for
 * null.
 */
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

import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import learningserver.LearningServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the learning server's stand-in where the app's settings point, and signs users in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Subclasses reassign this to restart with edited data, or set it to null to run the app with
     * no server; launch then skips its slow request and stopServer skips stop.
     */
    protected LearningServer server;

    /**
     * Runs before each test, so every test begins with the default data set unless it restarts the
     * server itself.
     */
    @Before
    public void startServer() throws Exception {
        server = startServer(LearningServer.readData(Paths.get(LearningServer.DEFAULT_DATA)));
    }

    /**
     * Binds to the port taken from the app settings URL, so the app's requests reach this server
     * without any change to settings; tests pass edited JSON here, such as a trimmed mobileMenu.
     */
    protected LearningServer startServer(com.google.gson.JsonObject data) throws Exception {
        LearningServer started = new LearningServer(data, port());
        started.start();
        return started;
    }

    /** Whether the server's thread waits for the slow request's body. */
    private static boolean serverIsHeld() {
        // Any live thread with a LearningServer.login frame counts, so a real login request being
        // handled at that moment would also satisfy this check.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(LearningServer.class.getName()) && frame.getMethodName().equals("login")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * URI.getPort gives -1 when the URL returned by GetEEPUrl names no port.
     */
    private static int port() {
        return URI.create(EEPApp.getInstance().getAppSettings().GetEEPUrl()).getPort();
    }

    @After
    public void stopServer() {
        // Pending app requests are cancelled before the server stops, so requests from this test
        // are not left queued once its server is gone.
        RequestManager.getInstance().cancelAll();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls every 10 ms for up to 10 seconds. Each pass idles the main looper before the check, so
     * callbacks posted to the main thread run and can make the condition true. After the deadline
     * the test fails with "timed out".
     */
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
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Keeps what an ApiClient call answered, and on which thread. */
    public static class Answer implements jaltero.lms.eep.common.network.ApiCallback {
        /**
         * A single callback fills either response or exception and failure; thread is written in
         * both callbacks and serves as the done flag for await.
         */
        public String response;
        public String failure;
        public java.io.IOException exception;
        public Thread thread;

        @Override
        public void onResponse(String response) {
            this.response = response;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(java.io.IOException exception, String response) {
            this.exception = exception;
            failure = response;
            thread = Thread.currentThread();
        }

        /**
         * Returns this, so a call can read a field straight after waiting, as surveyCheck does.
         */
        public Answer await() {
            waitFor(() -> thread != null);
            return this;
        }
    }

    /** The server's pending survey check for the signed-in user. */
    protected static String surveyCheck() {
        // Calls ApiClient directly, outside any screen, and returns the raw body, or null when
        // onFailure ran instead of onResponse.
        Answer answer = new Answer();
        jaltero.lms.eep.common.network.ApiClient.checkSurvey(EEPApp.getInstance(), answer);
        return answer.await().response;
    }

    /** Tab identifiers of the saved tab items. */
    protected static java.util.List<String> savedTabIds() {
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Lists the tab items AppDataManager last stored, in stored order, which holds more
        // entries than the bar shows.
        for (jaltero.lms.eep.datamodels.FTabObject item : jaltero.lms.eep.utils.helpers.AppDataManager.getInstance().getTabItems()) {
            ids.add(item.tabIdentifier);
        }
        return ids;
    }

    /** Signs in through the sign-in screen; returns the intent that it started, null when refused. */
    protected Intent signIn(String company, String userName, String password) {
        // The company code is stored before the sign-in screen is created, so that screen signs in
        // against this company.
        PrefsStore.saveCompanyCode(EEPApp.getInstance(), company);
        InitalLoginActivity login = Robolectric.setupActivity(InitalLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // Keeps the dialog shown before the click, so the wait below can tell a new refusal dialog
        // from an old one by identity.
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        login.findViewById(R.id.btn_login).performClick();
        // Stops waiting once an activity was started or a new dialog appeared.
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it, or null on refusal.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Starts MainActivity. As over a real network, the server answers only once the screen is
     * shown: until then a slow request (headers sent, body not yet) holds the server's only thread.
     */
    protected ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller;
        // The slow socket exists only while a server runs; with server null, MainActivity is built
        // against a closed port.
        try (Socket slow = server == null ? null : new Socket(InetAddress.getLoopbackAddress(), port())) {
            if (slow != null) {
                // The headers promise a one-byte body that is not yet sent, so the server thread
                // stays inside login waiting for it.
                slow.getOutputStream().write("POST /api/login HTTP/1.1\r\nHost: localhost\r\nContent-Length: 1\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                long deadline = System.currentTimeMillis() + 10000;
                // Waits up to 10 seconds for that hold but does not fail without it; setup then
                // runs with the server free.
                while (!serverIsHeld() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(5);
                }
            }
            // setup creates, starts and resumes the activity, so its requests go out while the
            // server is held and are served only after the screen is up.
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            if (slow != null) {
                // Sends the missing byte to release the server, then reads one byte of its reply
                // before the socket closes.
                slow.getOutputStream().write('x');
                slow.getInputStream().read();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The bar shows at most five tabs, so the wait ends when the tab count is above zero and
        // equals the smaller of five and the saved count: 15 saved tabs give 5, and 3 saved give
        // 3.
        waitFor(() -> controller.get().tabHost.getTabWidget() != null && controller.get().tabHost.getTabWidget().getTabCount() > 0
                && controller.get().tabHost.getTabWidget().getTabCount() == Math.min(5, savedTabIds().size()));
        return controller;
    }

    /**
     * Asserts that sign-in started MainActivity, then builds a new MainActivity from a plain
     * intent rather than from the started one.
     */
    protected MainActivity signInAndLaunch(String company, String userName, String password) {
        Intent started = signIn(company, userName, password);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        return launch(new Intent(EEPApp.getInstance(), MainActivity.class)).get();
    }

    /** The page on top of the current tab. */
    protected static Fragment currentPage(MainActivity activity) {
        // Idles first so pending fragment transactions commit. It then finds the tab fragment by
        // the current tab's tag and returns the page in R.id.content_container of that fragment's
        // child manager.
        shadowOf(Looper.getMainLooper()).idle();
        ContentFragment tab = (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.tabHost.getCurrentTabTag());
        return tab.getChildFragmentManager().findFragmentById(R.id.content_container);
    }
}
