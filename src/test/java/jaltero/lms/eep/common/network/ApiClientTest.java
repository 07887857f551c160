/*
 * Checks how ApiClient hands results to callers through the Answer helper, which records the
 * response, failure text, exception and calling thread of each call. The tests cover a call before
 * sign-in, a normal menu fetch, a call after the server is gone, a search cancelled by back press,
 * and marking a push notification read. The last test shows that marking the push read clears that
 * account's pending survey.
 */
package jaltero.lms.eep.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import jaltero.lms.eep.AppTestBase;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApiClientTest extends AppTestBase {

    @Test
    public void answersReachTheMainThread() throws Exception {
        Answer refused = new Answer();
        ApiClient.getMobileMenu(EEPApp.getInstance(), refused);
        // Without a session the call reports a failure message and leaves the response null.
        assertTrue(refused.await().failure.contains("session has ended"));
        assertNull(refused.response);

        signIn("ACME", "ayse", "Ayse.2026");
        Answer menu = new Answer();
        ApiClient.getMobileMenu(EEPApp.getInstance(), menu);
        // The menu in the test data has 14 entries, and the callback must have run on the main
        // looper's thread.
        assertEquals(14, new org.json.JSONObject(menu.await().response).getJSONArray("mobileMenu").length());
        assertSame(Looper.getMainLooper().getThread(), menu.thread);

        // Stopping the server and clearing the field makes the next call fail at transport level.
        // That failure is reported as an exception with no failure message, still on the main
        // thread.
        server.stop();
        server = null;
        Answer down = new Answer();
        ApiClient.search(EEPApp.getInstance(), "risk", down);
        assertTrue(down.await().exception != null);
        assertNull(down.failure);
        assertSame(Looper.getMainLooper().getThread(), down.thread);
    }

    @Test
    public void backPressCancelsTheCallsInFlight() throws Exception {
        signIn("ACME", "ayse", "Ayse.2026");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Answer search = new Answer();
        ApiClient.search(activity, "risk", search);
        // Pressing back while the search is in flight must cancel it. The callback is then never
        // invoked and its recorded thread stays null after the wait.
        activity.onBackPressed();
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(search.thread);
    }

    @Test
    public void markPushReadIsKeptForThatUser() {
        signIn("BETA", "gul", "Gul.2026");
        // Before anything is marked, the survey check for this account returns the pending survey.
        assertTrue(surveyCheck().contains("Memnuniyet Anketi"));

        Answer unknown = new Answer();
        ApiClient.markPushRead(EEPApp.getInstance(), "P-9999", unknown);
        // An unknown push id fails with a server message rather than an exception.
        assertTrue(unknown.await().failure.contains("No such push"));

        Answer read = new Answer();
        ApiClient.markPushRead(EEPApp.getInstance(), "P-7001", read);
        assertTrue(read.await().response.contains("\"read\":true"));
        // Once P-7001 is marked read, the same account's survey check returns an empty JSON
        // object.
        assertEquals("{}", surveyCheck());
    }
}
