/*
 * Tests NPScorm, which parses a CR LF separated list of cmi key=value lines, including
 * LZW-compressed suspend data. The tests cover page status, score and completion calculation, and
 * rebuilding the commit string with reparsing. They also check adding interactions and how empty
 * or missing values are handled. scorm() builds the shared fixture from compressed suspend data.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPScormTest {
    /**
     * Page entries are label|status pairs joined by ~. The %$$% separator follows, then video
     * entries as id:last:max, here v1 with last 12.5 and max 30.0.
     */
    static final String RAW = "p01|c~p02|u~p03|u~\u015f\u0131k|u~%$$%~v1:12.5:30.0";

    static NPScorm scorm() {
        String sd = LZWHandler.compress(RAW);
        assertTrue(sd.length() < RAW.length());
        // The location value p~01 is read back as p01.
        return new NPScorm(String.join("\r\n", "cmi.location=p~01", "cmi.progress_measure=0.25", "cmi.suspend_data=" + sd,
                "cmi.interactions._count=1", "cmi.interactions.0.id=q1", "cmi.interactions.0.result=correct",
                "cmi.comments_from_learner._count=1", "cmi.comments_from_learner.0.location=p01",
                "cmi.comments_from_learner.0.comment=Nice"), false);
    }

    @Test
    public void parseProgressAndCommitRoundTrip() {
        NPScorm s = scorm();
        assertEquals("p01", s.location);
        assertEquals("c u", s.getPageStatusByPageLabel("p01") + " " + s.getPageStatusByPageLabel("\u015f\u0131k"));
        assertEquals("q1 correct", s.interactions.get(0).intearactionID + " " + s.interactions.get(0).interactionResult);
        assertEquals("p01 Nice", s.comments.get(0).commentPageId + " " + s.comments.get(0).commentText);
        s.visitedPageLabels.add("\u015f\u0131k");
        // After the non-ASCII page is visited, 2 of 3 pages count. That gives scaled 0.67,
        // progress 66 and score 67, and 0.67 meets the 60 threshold, so the status is completed.
        // With threshold 70 it is incomplete.
        s.calculateScoreAndStatus(60, 3, new ArrayList<>());
        assertEquals("completed 0.67 66 67", s.completionStatus + " " + s.scoreScaled + " " + s.getProgress() + " " + s.getScore());
        s.calculateScoreAndStatus(70, 3, new ArrayList<>());
        assertEquals("incomplete", s.completionStatus);

        // The suspend data is compressed again with the visited page, so the reparsed copy shows
        // that page as c.
        s.updateAndCompressSuspendData();
        s.createScormDataForCommit();
        NPScorm t = new NPScorm(s.scormData, false);
        assertEquals("c c u", t.getPageStatusByPageLabel("\u015f\u0131k") + " " + t.getPageStatusByPageLabel("p01") + " " + t.getPageStatusByPageLabel("p03"));
        assertEquals("12.5 30.0", t.getVideoLastLocations().get("v1") + " " + t.getVideoMaxLocations().get("v1"));
        assertEquals("incomplete 0.67 Nice", t.completionStatus + " " + t.scoreScaled + " " + t.comments.get(0).commentText);
    }

    @Test
    public void addInteraction() {
        NPScorm s = scorm();
        s.scoreScaled = "0.3";
        Interaction i = new Interaction(), dup = new Interaction();
        i.intearactionID = "q2";
        i.interactionScore = "20";
        dup.intearactionID = "q1";
        assertTrue(s.addInteraction(i));
        // Interaction score 20 adds 0.2 to the scaled 0.3, giving 0.5.
        assertEquals(0.5, Double.parseDouble(s.scoreScaled), 1e-6);
        // A repeated id returns false and keeps the count at 2. The new object ends up at index 1,
        // which is why its text below uses index 1.
        assertFalse(s.addInteraction(dup));
        assertEquals("2 2", s.interactionsCount + " " + s.interactions.size());
        assertSame(dup, s.interactions.get(1));
        Locale locale = Locale.getDefault();
        // The Turkish locale checks that the scaled score is still written with a dot, as 0.50.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            String text = s.getInteractionStringWithInteractionID("q1");
            assertTrue(text, text.startsWith("cmi.interactions.1.id=q1\r\n") && text.endsWith("cmi.score.scaled=0.50"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void emptyOrMissingValues() {
        // Empty progress and score values must parse, and the comment keeps everything after the
        // first = sign.
        NPScorm s = new NPScorm(String.join("\r\n", "cmi.progress_measure=", "cmi.score.scaled=", "cmi.interactions._count=1",
                "cmi.interactions.0.id=q1", "cmi.comments_from_learner._count=1", "cmi.comments_from_learner.0.comment=a=b"), false);
        assertEquals("a=b", s.comments.get(0).commentText);
        s.scoreSetByContent = true;
        // With the score set by content, the interaction text has 8 lines.
        assertEquals(8, s.getInteractionStringWithInteractionID("q1").split("\r\n").length);
        Interaction i = new Interaction();
        i.intearactionID = "q2";
        i.interactionScore = "40";
        assertTrue(s.addInteraction(i));
        // An empty scaled score plus score 40 gives 0.4 and a score of 40.
        assertEquals("2 0.4 40", s.interactions.size() + " " + s.scoreScaled + " " + s.getScore());
        assertTrue(new NPScorm("", false).addInteraction(i));
        NPScorm t = new NPScorm("cmi.score.scaled=", false);
        t.scoreSetByContent = true;
        assertEquals(0, t.getScore());
        // With nothing visited, two pages and threshold 50, the status is incomplete and progress
        // is 0.0.
        s.calculateScoreAndStatus(50, 2, new ArrayList<>());
        assertEquals("incomplete 0.0", s.completionStatus + " " + s.progressMeasure);
        String empty = "cmi.progress_measure=";
        assertEquals("0 0", new NPScorm(empty, false).getProgress() + " " + new NPScorm(empty, false).getScore());
        NPScorm n = new NPScorm("", false);
        n.createScormDataForCommit();
        s.createScormDataForCommit();
        String text = n.scormData + s.scormData + s.getInteractionStringWithInteractionID("q1");
        // No commit or interaction string may contain the text null, even for an empty instance.
        assertFalse(text, text.contains("null"));
    }
}
