package mobile.enocta.com.nativeplayer.DataModels;

import static org.junit.Assert.*;

import java.util.ArrayList;

import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPConfigurationTest {
    /**
     * Two sections, s1 and s2, hold pages i1 to i3, labelled p01 to p03 with page types 0, 1 and
     * 2. The third page also has node type 5.
     */
    static final String MANIFEST = "<organization><project id='7'><title>Course</title><code>C1</code></project><tableofcontents>"
            + "<item label=' ' title='Intro' href='' identifier='s1'>"
            + "<item label='p01' title='P1' href='' identifier='i1' pageType='0'/><item label='p02' title='P2' href='' identifier='i2' pageType='1'/></item>"
            + "<item label='' title='End' href='' identifier='s2'><item label='p03' title='P3' href='' identifier='i3' pageType='2' nodetype='5'/></item>"
            + "</tableofcontents></organization>";

    static NPConfiguration config() {
        NPConfiguration c = new NPConfiguration("tok");
        c.npCourseBaseHtmlUrl = "http://c";
        return c;
    }

    static String ids(ArrayList<?> items) {
        StringBuilder s = new StringBuilder();
        // Items that are not table-of-contents items are appended through their string form.
        for (Object o : items) s.append(o instanceof NPTableOfContentsItem ? ((NPTableOfContentsItem) o).identifier : o).append(' ');
        return s.toString().trim();
    }

    @Test
    public void loadConfig() {
        NPConfiguration c = config();
        // A leading byte-order mark is accepted. The hybrid window size sets the hybrid flag and
        // an 800 by 600 content area even though a normal window size is also given. The tree
        // button enables the navigation tree, and the logo path is resolved against the base URL.
        c.loadConfig("\uFEFF<config><a name='hybritWinSize' value='800,600'/><a name='winSize' value='1280,720'/><a name='passTrashold' value='80'/>"
                + "<a name='navigationEnable' value='0'/><a name='setByContentPages' value='p01,p02'/><a name='button' value='tree'/>"
                + "<a name='logo' value='1' url='img/l.png'/><a name='scoreSetByContent' value='1'/></config>");
        assertEquals(80, c.npPassTrashold);
        assertFalse(c.npNavigationEnable);
        assertTrue(c.npContentIsHybrit && c.npNavigationTreeEnable && c.scoreSetByContent);
        assertEquals(800f * 600f, c.npContentWidth * c.npContentHeight, 0);
        assertArrayEquals(new String[]{"p01", "p02"}, c.setByContentPages);
        assertEquals("http://c/img/l.png", c.npLogoUrl);
        // The hybrid size still wins when it comes after the normal size. With no button entry in
        // this load the tree flag is false, so values do not carry over from the previous load.
        c.loadConfig("<config><a name='winSize' value='1280,720'/><a name='hybritWinSize' value='800,600'/></config>");
        assertEquals(800f, c.npContentWidth, 0);
        assertFalse(c.npNavigationTreeEnable);
        // With only the normal window size present, the content width is 1280.
        c.loadConfig("<config><a name='winSize' value='1280,720'/></config>");
        assertEquals(1280f, c.npContentWidth, 0);
        // Malformed XML falls back to defaults: threshold 95, width 1024, navigation and tree
        // enabled. The threshold of 80 at the start of the same string is not kept.
        c.loadConfig("<config><a name='passTrashold' value='80'/><a name='winSize' value='1,2'/><a");
        assertEquals(95, c.npPassTrashold);
        assertEquals(1024f, c.npContentWidth, 0);
        assertTrue(c.npNavigationEnable && c.npNavigationTreeEnable);
    }

    @Test
    public void loadManifest() {
        NPConfiguration c = config();
        assertTrue(c.loadManifest(MANIFEST));
        assertEquals("Course C1 7", c.courseTitle + " " + c.courseCode + " " + c.projectID);
        assertEquals("s1 s2", ids(c.sections));
        assertEquals("i1 i2 i3", ids(c.npContents));
        assertEquals("s1 i1 i2 s2 i3", ids(c.npTableOfContents));
        // Index 3 of the flattened table is section s2, which comes after s1 and its two pages.
        NPTableOfContentsItem s2 = (NPTableOfContentsItem) c.npTableOfContents.get(3), i3 = c.npContents.get(2);
        // The section's title End is stored upper-cased.
        assertEquals("END", s2.title);
        // The page takes its parent id from the enclosing section and its node and page types from
        // its attributes.
        assertEquals("s2 5 2", i3.parentID + " " + i3.nodetype + " " + i3.pageType);
        // The same page object is shared between the flat contents list and its section's
        // sub-items.
        assertSame(i3, s2.subItems.get(0));
        // The project may also carry its data as attributes. Loading a second manifest replaces
        // the earlier lists rather than adding to them.
        assertTrue(c.loadManifest("<organization><project title='T' code='C'/><tableofcontents><item label='' title='S' href='' identifier='s'>"
                + "<item label='p' title='P' href='' identifier='i'/></item></tableofcontents></organization>"));
        assertEquals("s", ids(c.sections));
        assertEquals("s i", ids(c.npTableOfContents));
        // Cutting the last 20 characters leaves invalid XML, and the load reports false.
        assertFalse(c.loadManifest(MANIFEST.substring(0, MANIFEST.length() - 20)));
    }

    @Test
    public void prepareForListing() {
        NPConfiguration c = config();
        c.loadManifest(MANIFEST);
        // CorrectAnswer is 1-based, so 2 becomes index 1. The Q and A pairs become the choices
        // with their responses.
        c.loadPPTXQuestion("[{Label:'p02',CorrectAnswer:2,ClickToSeeFeedback:'x',Title:'T',Body:'B',Q1:'a',A1:'ra',Q2:'b',A2:'rb'}]");
        c.loadPPTXVideo("[{Label:'p03',evidId:'',videoURL:'http://v/3.mp4',VideoSeek:true}]");
        // The file list entry lists audio files for p01 and p03. The lookup for P01 finds it and
        // keeps the given case in the URL, while p02 has no file and returns null.
        c.loadFileList("<PAGES><info versiyon='2'/><P L='p' LS='01.mp3,03.mp3'/><P L='$oksuz' LS='x.mp3'/></PAGES>");
        assertEquals("http://c/ses/P01.mp3", c.getAudioUrlForFileName("P01"));
        assertNull(c.getAudioUrlForFileName("p02"));
        // The video URL joins the service address, cid, sp, entry id and flavor id, and ends with
        // relocate and the file id.
        c.loadVideoList("<videoList><VideSettings cid='5' sp='500' kalturaadres='http://k'/>"
                + "<video id='p01' entryID='e' flavorID='f' fileID='a.mp4'/><video id='p02' evidId='ev2'/></videoList>");
        assertEquals("http://k/p/5/sp/500/download/entry_id/e/flavor/f/relocate/a.mp4", c.getVideoForLabel("p01").videoUrl);
        // Each page gets image and HTML addresses under animasyon from its label, with the token
        // appended to the HTML. It also gets an audio address under ses. Its evidId comes from the
        // video list for p01, the list's evidId for p02, and the question-list video for p03.
        c.prepareForListing();
        NPTableOfContentsItem p1 = c.npContents.get(0), p2 = c.npContents.get(1), p3 = c.npContents.get(2);
        assertEquals("http://c/animasyon/p01.png", p1.imageUrl);
        assertEquals(c.getVideoForLabel("p01").videoUrl, p1.evidId);
        assertEquals("http://c/animasyon/p01.html?mobiletoken=tok", p1.sourceWebUrl);
        assertEquals("http://c/ses/p01.mp3", p1.sourceAudioUrl);
        assertTrue(p1.isAudioInFileList && !p2.isAudioInFileList);
        assertEquals(1, p2.question.correctAnswerIndex);
        assertEquals("rb", p2.question.choices.get(1).responseToAnswer);
        assertEquals("ev2", p2.evidId);
        assertEquals("http://v/3.mp4", p3.evidId);
        assertTrue(p3.videoSeek);
        // A question with only one choice leaves the question list empty after this load.
        c.loadPPTXQuestion("[{Label:'p02',CorrectAnswer:2,Title:'T',Body:'B',Q1:'a',A1:'ra'}]");
        assertTrue(c.npPPTXQuestionList.isEmpty());
    }

    @Test
    public void loadTranscriptAndGlossaryLists() {
        NPConfiguration c = config();
        c.loadTranscriptList("{trasncripts:[{label:'p01',text:'Hi'}]}");
        assertEquals("p01 Hi", c.npTranscriptList.get(0).getLabel() + " " + c.npTranscriptList.get(0).getText());
        c.loadGlossaryList("{letters:[{letter:'A',words:[{word:'Alt',description:'d'}]}]}");
        NPWord w = c.npGlossaryList.get(0).getWords().get(0);
        assertEquals("Alt d", w.getWord() + " " + w.getDescription());
    }
}
