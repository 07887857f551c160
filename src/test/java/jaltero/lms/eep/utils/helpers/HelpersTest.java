/*
 * Exercises the helper classes one test at a time, each building its own inputs. The image test
 * serves a bundled PNG from a throwaway loopback HttpServer and checks plain, placeholder and
 * error loading. The update test restarts the shared test server with a changed latest version and
 * inspects the resulting dialog. Other tests check the logged analytics message and the URL and
 * text builders in CommonUtils. The rest decrypt TripleDesCipher output with the standard JCE and
 * check which styles FontSpan fakes on a recording paint.
 */
package jaltero.lms.eep.utils.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextPaint;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltero.finarmoni.R;
import com.sun.net.httpserver.HttpServer;

import jaltero.lms.eep.AppTestBase;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.datamodels.Contents;
import jaltero.lms.eep.datamodels.Course;
import jaltero.lms.eep.datamodels.CourseDetail;
import jaltero.lms.eep.uiobjects.RoundedImageView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import learningserver.LearningServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class HelpersTest extends AppTestBase {

    /**
     * Gives the view fixed 48 by 48 layout params, so it has a definite size although it is never
     * attached to a laid-out hierarchy.
     */
    private static ImageView sized(ImageView view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        return view;
    }

    @Test
    public void imageLoaderPutsServedImagesIntoViews() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/tab_portal.png"));
        // Port 0 lets the system pick a free port. The handler serves the PNG only for /portal.png
        // and answers 404 with no body (length -1) for every other path.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/portal.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            exchange.getResponseBody().write(found ? png : new byte[0]);
            exchange.close();
        });
        images.start();
        try {
            String base = "http://127.0.0.1:" + images.getAddress().getPort();
            // The activity only serves as the context the loader needs. Each view is created from
            // it.
            Activity activity = Robolectric.setupActivity(CompanyCodeActivity.class);
            ImageView plain = sized(new ImageView(activity));
            ImageLoader.getInstance().loadImage(activity, base + "/portal.png", plain);
            waitFor(() -> plain.getDrawable() instanceof BitmapDrawable);

            RoundedImageView round = (RoundedImageView) sized(new RoundedImageView(activity));
            ImageLoader.getInstance().loadImageWithPlaceholder(activity, base + "/portal.png", round, R.drawable.tab_more_icon);
            // The placeholder resource is in the view right after the call, before the download
            // finishes. The wait then requires a bitmap not created from that resource.
            assertEquals(R.drawable.tab_more_icon, shadowOf(round.getDrawable()).getCreatedFromResId());
            waitFor(() -> round.getDrawable() instanceof BitmapDrawable && shadowOf(round.getDrawable()).getCreatedFromResId() != R.drawable.tab_more_icon);

            ImageView failing = sized(new ImageView(activity));
            ImageLoader.getInstance().loadImageWithError(activity, base + "/missing.png", failing, R.drawable.tab_logout_icon);
            // The 404 for the missing path must leave the error drawable in the view.
            waitFor(() -> failing.getDrawable() != null && shadowOf(failing.getDrawable()).getCreatedFromResId() == R.drawable.tab_logout_icon);
        } finally {
            // Stopping with a zero delay closes the server at once, and the finally block does so
            // even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void updateCheckOffersANewerVersion() throws Exception {
        JsonObject data = LearningServer.readData(Paths.get(LearningServer.DEFAULT_DATA));
        // Advertising version 2.0 makes the launch offer an update. The shared server is restarted
        // so it serves the changed data.
        data.addProperty("latestVersion", "2.0");
        server.stop();
        server = startServer(data);
        signInAndLaunch("ACME", "ayse", "Ayse.2026");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("2.0", ((TextView) update.findViewById(R.id.tv_current_version)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        // The dialog may have no owner activity, in which case the started intent is looked for on
        // the application instead.
        Intent store = shadowOf(update.getOwnerActivity() != null ? update.getOwnerActivity() : EEPApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(EEPApp.getInstance().getUpdateUrls().get("com.jaltero.finarmoni"), store.getDataString());
        update.findViewById(R.id.btn_close).performClick();
        assertFalse(update.isShowing());

        data.addProperty("latestVersion", "1.0");
        server.stop();
        server = startServer(data);
        // Clearing the flag lets the check run again. With 1.0 advertised no new dialog appears,
        // so the latest dialog is still the earlier update dialog.
        EEPApp.getInstance().versionChecked = false;
        UpdateChecker sameVersion = new UpdateChecker(Robolectric.setupActivity(CompanyCodeActivity.class));
        sameVersion.checkVersion();
        // get blocks up to 10 seconds for the background check. Idling the main looper then runs
        // whatever result it posted.
        sameVersion.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(update, ShadowDialog.getLatestDialog());
    }

    @Test
    public void analyticsEventReachesTheStandIn() {
        AnalyticsHelper.getInstance(EEPApp.getInstance()).logEvent("course_zone", new AnalyticsEvent.Builder()
                .setCategory("course").setLabel("Risk").setAction("open").setValue(3L).build());
        // The newest entry under the FA tag is the message for this event. As the expected text
        // shows, its params are listed in alphabetical key order with the value 3 as a plain
        // number.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("FA").get(ShadowLog.getLogsForTag("FA").size() - 1);
        assertEquals("Logging event: name=course_zone, params={event_action=open, event_category=course, event_label=Risk, event_value=3}", last.msg);
    }

    @Test
    public void commonUtilsBuildsUrlsAndText() {
        // Each value appears under two key spellings, so one string can be parsed into all three
        // model classes.
        String kaltura = "{\"typeId\":2,\"courseFormat\":4,\"kalturaAdress\":\"https://k.example/\",\"videoKalturaServiceURL\":\"https://k.example/\","
                + "\"partnerId\":\"_123\",\"videoPartnerID\":\"_123\",\"entryId\":\"0_e\",\"videoEntryID\":\"0_e\",\"videoFlavorId\":\"0_f\",\"videoFlavorID\":\"0_f\"}";
        // Expected URL: the service address, then p/123 and sp/12300 from partner id _123 without
        // its underscore (12300 is 123 followed by 00), then the entry and flavor ids.
        String url = "https://k.example/p/123/sp/12300/download/entry_id/0_e/flavor/0_f";
        assertEquals(url, CommonUtils.getContentUrl(AppDataManager.GSON.fromJson(kaltura, Contents.class)));
        assertEquals(url, CommonUtils.getCourseUrl(AppDataManager.GSON.fromJson(kaltura, Course.class)));
        // CourseDetail is given courseFormat as a string, and the same URL must still come out.
        assertEquals(url, CommonUtils.getCourseDetailUrl(AppDataManager.GSON.fromJson(kaltura.replace("\"courseFormat\":4", "\"courseFormat\":\"4\""), CourseDetail.class)));
        String pdf = "{\"typeId\":5,\"courseFormat\":5,\"pdfSourcePath\":\"/files/a.pdf\"}";
        assertEquals("/files/a.pdf", CommonUtils.getContentUrl(AppDataManager.GSON.fromJson(pdf, Contents.class)));
        assertEquals("/files/a.pdf", CommonUtils.getCourseDetailUrl(AppDataManager.GSON.fromJson(pdf.replace(":5,\"pdf", ":\"5\",\"pdf"), CourseDetail.class)));
        // A course with format 1 and no source fields yields an empty string.
        assertEquals("", CommonUtils.getCourseUrl(AppDataManager.GSON.fromJson("{\"courseFormat\":1}", Course.class)));

        assertEquals("see <a href=\"http://www.a.example?t=1\">www.a.example?t=1</a>", CommonUtils.linkify("see www.a.example", "?t=1"));
        assertEquals("go <a href=\"https://b.example\">https://b.example</a> now", CommonUtils.linkify("go https://b.example now", ""));
        assertEquals("no links", CommonUtils.linkify("no links", "?t=1"));

        String base = EEPApp.getInstance().getAppSettings().GetEEPUrl();
        // With type 8 and a file path, the matched word gets an attachment icon from the settings
        // base URL and a link to the file. Type 10 simply joins the two strings.
        assertEquals("Read: <img src=\"" + base + "/Images/icn_attach.png\"/><a href=\"/f.pdf\">Report</a>",
                CommonUtils.buildNewsContent(EEPApp.getInstance(), "Read: Report", "Report", 8, "/f.pdf", null));
        assertEquals("News Title", CommonUtils.buildNewsContent(EEPApp.getInstance(), "News ", "Title", 10, "", null));
        // Type 3 links the word to group news detail, passing the list entries as p1 and p2. An
        // empty list leaves the query after ? empty.
        assertEquals("Hi <a href=\"emobil://groupnewsdetail?p1=4&p2=9\">Post</a>",
                CommonUtils.buildNewsContent(EEPApp.getInstance(), "Hi Post", "Post", 3, "", new ArrayList<>(Arrays.asList("4", "9"))));
        assertEquals("Hi <a href=\"emobil://groupnewsdetail?\">Post</a>",
                CommonUtils.buildNewsContent(EEPApp.getInstance(), "Hi Post", "Post", 3, "", new ArrayList<>()));

        // Known named entities and the decimal reference &#65; decode. An unknown name, an empty
        // hex reference and a lone ampersand pass through unchanged.
        assertEquals("a <b> & A &unknown; &#x; & end", CommonUtils.unescapeHtml("a &lt;b&gt; &amp; &#65; &unknown; &#x; & end"));
        assertEquals(12, CommonUtils.parseIntOrDefault("12", 7));
        assertEquals(7, CommonUtils.parseIntOrDefault("x", 7));
        assertTrue(CommonUtils.isNetworkAvailable(EEPApp.getInstance()));
        // These rely on the connectivity state Robolectric reports by default.
        assertTrue(CommonUtils.isOnline(EEPApp.getInstance(), 0));
    }

    @Test
    public void tripleDesEncryptsWhatTheKeyDecrypts() throws Exception {
        // The key is the Base64 of a UTF-8 string. The cipher's output is then decrypted
        // independently below to pin down its exact format.
        String key = Base64.encodeToString("finarmoni-key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String encrypted = new TripleDesCipher(key).encrypt("Gizli metin ğüş");
        assertNotNull(encrypted);

        // The 24-byte key is the 16-byte MD5 digest of the decoded key followed by the digest's
        // first 8 bytes. For example, bytes 0 to 15 are the digest and bytes 16 to 23 repeat
        // digest bytes 0 to 7.
        byte[] digest = MessageDigest.getInstance("MD5").digest(Base64.decode(key, Base64.DEFAULT));
        byte[] keyBytes = Arrays.copyOf(digest, 24);
        System.arraycopy(digest, 0, keyBytes, 16, 8);
        // Decryption uses CBC with PKCS7 padding and the fixed IV below, on the Base64-decoded
        // ciphertext.
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)),
                new IvParameterSpec(new byte[] {0x15, 0x3, 0x3d, 0xc, 0x63, 0x42, 0x47, 0xc}));
        // Round-tripping non-ASCII text confirms that both sides use UTF-8.
        assertEquals("Gizli metin ğüş", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8));
    }

    /** Keeps the fake styles (Robolectric's Paint drops them). */
    static class RecordingPaint extends TextPaint {
        /**
         * Last value passed to setFakeBoldText. The override does not call the superclass.
         */
        boolean fakeBold;
        /**
         * Last value passed to setTextSkewX.
         */
        float skew;

        /**
         * The typeface set here is the style the span compares against when it decides what to
         * fake.
         */
        RecordingPaint(Typeface typeface) {
            setTypeface(typeface);
        }

        @Override
        public void setFakeBoldText(boolean fakeBoldText) {
            fakeBold = fakeBoldText;
        }

        @Override
        public void setTextSkewX(float skewX) {
            skew = skewX;
        }
    }

    @Test
    public void fontSpanFakesTheStylesItsTypefaceLacks() {
        // The paint starts bold-italic and the span brings a plain typeface. The span replaces the
        // typeface and fakes both missing styles, bold and a skew of -0.25.
        RecordingPaint paint = new RecordingPaint(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        new FontSpan("sans-serif", Typeface.DEFAULT).updateDrawState(paint);
        assertSame(Typeface.DEFAULT, paint.getTypeface());
        assertTrue(paint.fakeBold);
        assertEquals(-0.25f, paint.skew, 0f);

        RecordingPaint bold = new RecordingPaint(Typeface.DEFAULT_BOLD);
        // This time the span's own typeface is bold-italic, so the measure path fakes neither
        // style.
        new FontSpan("sans-serif", Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC)).updateMeasureState(bold);
        assertFalse(bold.fakeBold);
        assertEquals(0f, bold.skew, 0f);
    }
}
