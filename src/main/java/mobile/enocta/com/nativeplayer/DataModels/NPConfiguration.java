/*
 * Holds a course player's settings and content, filled from several text payloads and then joined
 * page by page. loadConfig reads XML name/value settings and loadManifest builds the table of
 * contents. loadFileList, loadVideoList, loadPPTXQuestion and loadPPTXVideo fill lookup lists, and
 * prepareItemForListing searches these by page label to set each page's web, image, audio and
 * video fields. npCourseBaseHtmlUrl must be set before loadConfig, for the logo, and before pages
 * are prepared. loadManifest must run before prepareForListing, and the other loaders must run
 * before it too if their data is to reach the pages. Each load method except loadTableOfContents
 * catches its own exceptions, so a bad payload leaves empty, partial or default state rather than
 * failing.
 */
package mobile.enocta.com.nativeplayer.DataModels;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import mobile.enocta.com.nativeplayer.util.PayloadDecoder;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NPConfiguration
{
    public static final String ConfigKeySetByContentPages               = "setByContentPages";
    public static final String ConfigKeyScoreSetByContent               = "scoreSetByContent";
    public static final String ConfigKeyWinSize                         = "winSize";
    public static final String ConfigKeyHybritWinSize                   = "hybritWinSize";
    /**
     * Used as the value of a button entry, not as a setting name: a button whose value is tree
     * turns the navigation tree on.
     */
    public static final String ConfigKeyTree                            = "tree";
    public static final String ConfigKeyButton                          = "button";
    public static final String ConfigKeyLogo                            = "logo";
    public static final String ConfigKeySoundCompletePointer            = "SoundComletePointer";
    public static final String ConfigKeyNavigationEnable                = "navigationEnable";
    public static final String ConfigKeyShowSelectMenu                  = "showSelectMenu";
    public static final String ConfigKeyLastPageControlEnable           = "lastPageControlEnable";
    public static final String ConfigKeyPassTrashold                    = "passTrashold";

    public NPVideoSettings npVideoSetting;

    /**
     * Session token added as the mobiletoken query parameter of every page's sourceWebUrl.
     */
    private String token;

    public boolean npNavigationEnable;
    public boolean npNavigationTreeEnable;
    public int npPassTrashold;
    public boolean npShowLogo;
    public boolean npSuspendDataType;
    public boolean npSoundCompletePointer;

    public boolean showSelectMenu;
    public boolean lastPageControlEnable;

    /**
     * Set once a hybritWinSize entry is read; after that, plain winSize entries are ignored.
     */
    public boolean npContentIsHybrit;
    public float npContentWidth;
    public float npContentHeight;
    public float scale;
    public int scaleForWeb;

    /**
     * Page labels split on commas with any spaces kept; they are compared exactly against item
     * labels.
     */
    public String[]     setByContentPages;
    public boolean scoreSetByContent;

    public String courseCode;
    public String courseTitle;

    public String projectID;
    public String npSourceHtmlUrl;
    public String npSourceAudioUrl;

    /**
     * True only after loadFileList reads a file list of version 2 or higher. While it is false,
     * every page counts as having audio but no audio URL is built.
     */
    public boolean npCheckFileListBeforePlaySound;

    /**
     * Identifiers of header entries only.
     */
    public ArrayList<Object> sections;
    /**
     * Non-header table-of-contents entries: the pages that prepareForListing walks.
     */
    public ArrayList<NPTableOfContentsItem> npContents;
    /**
     * Every table-of-contents entry, headers included, in depth-first order with each parent
     * before its children.
     */
    public ArrayList<Object> npTableOfContents;
    public ArrayList<NPQuestion> npPPTXQuestionList;
    /**
     * Holds NPPptxVideo objects, which are cast back when searched.
     */
    public ArrayList<Object> npPPTXVideoList;
    public ArrayList<NPVideo> npVideoList;
    /**
     * Audio names, each a prefix plus a file name with .mp3 removed; they are compared against
     * page labels.
     */
    public ArrayList<String> npFileList;
    public ArrayList<NPTranscript> npTranscriptList;
    public ArrayList<NPLetter> npGlossaryList;

    public int marginAxis;

    public String npLogoUrl;
    public String npCourseBaseHtmlUrl;
    public RelativeLayout.LayoutParams marginParams;

    /**
     * Sets the same size and threshold defaults that loadConfig restores, so these values hold
     * even if loadConfig is never called.
     */
    public NPConfiguration(String token)
    {
        npPassTrashold  = 95;
        npContentWidth  = 1024;
        npContentHeight = 748;

        setByContentPages = new String[]{};

        this.token = token;
    }

    private void setScreenSize(String winSize)
    {
        // Expects width,height; for example, 1280,800 gives width 1280 and height 800. Any other
        // count of parts, such as 1280 alone, leaves the size unchanged. A non-numeric part throws
        // NumberFormatException to the caller.
        String[] array = winSize.split(",");
        if (array.length == 2) {
            this.npContentWidth = Float.parseFloat(array[0]);
            this.npContentHeight = Float.parseFloat(array[1]);
        }
    }

    public void loadConfig(String xml)
    {
        // Defaults are reset on every call so one object can be reloaded, and a null xml leaves
        // exactly these defaults for the fields set here.
        this.npPassTrashold             = 95;
        this.npNavigationEnable         = true;
        this.npNavigationTreeEnable     = true;
        this.npContentHeight            = 748;
        this.npContentWidth             = 1024;
        this.setByContentPages          = new String[]{};
        this.showSelectMenu             = false ;
        this.lastPageControlEnable      = false ;

        if(xml != null) {
            // Strips byte order marks, which would otherwise be text ahead of the XML prolog.
            xml = xml.replace("\uFEFF", "");
            try {
                // When XML is present, the tree stays off unless a button entry with value tree is
                // found; when xml is null it stays on.
                this.npNavigationTreeEnable = false;

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(xml));
                int eventType = xpp.getEventType();

                // Reset before parsing so that a hybrid size from an earlier load does not block
                // winSize this time.
                this.npContentIsHybrit = false;

                // Every event is checked for a name attribute whatever the element's tag, so
                // settings are recognised only by their name and value attributes, and unknown
                // names are ignored.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = xpp.getAttributeValue(null, "name");
                    if (name != null) {
                        String val = xpp.getAttributeValue(null, "value");
                        switch (name) {
                            // A missing or non-numeric value throws here and ends parsing in the
                            // catch block; a missing value under any recognised name does the
                            // same.
                            case ConfigKeyPassTrashold:
                                this.npPassTrashold = Integer.parseInt(val);
                                break;
                            case ConfigKeyNavigationEnable:
                                // Any value other than 0 enables navigation, so 1, yes and an
                                // empty string all count as on.
                                this.npNavigationEnable = !val.equals("0");
                                break;
                            case ConfigKeyWinSize:
                                // Order matters: a winSize after hybritWinSize is skipped, and one
                                // before it is overwritten by the hybrid size, so the hybrid size
                                // wins either way.
                                if (!this.npContentIsHybrit) {
                                    this.setScreenSize(val);
                                }
                                break;
                            case ConfigKeyHybritWinSize:
                                this.npContentIsHybrit = true;
                                this.setScreenSize(val);
                                break;
                            case ConfigKeySetByContentPages:
                                // Spaces after commas are kept, so p1, p2 yields p1 and a space
                                // followed by p2, and that second entry will not match label p2.
                                this.setByContentPages = val.split(",");
                                break;
                            case ConfigKeyButton:
                                if (val.equals(ConfigKeyTree)) {
                                    this.npNavigationTreeEnable = true;
                                }
                                break;
                            case ConfigKeyScoreSetByContent:
                                // Only the exact string 1 turns these flags on; showSelectMenu
                                // below needs the string true instead.
                                this.scoreSetByContent = val.equals("1");
                                break;
                            case ConfigKeyLogo:
                                this.npShowLogo = val.equals("1");
                                if (this.npShowLogo) {
                                    // Reads npCourseBaseHtmlUrl as it stands at this point, so
                                    // that field must be set before loadConfig. For example, base
                                    // B and url logo.png give B/logo.png.
                                    npLogoUrl = this.npCourseBaseHtmlUrl + "/" + xpp.getAttributeValue(null, "url");
                                }
                                break;
                            case ConfigKeySoundCompletePointer:
                                this.npSoundCompletePointer = val.equals("1");
                                break;
                            case ConfigKeyShowSelectMenu:
                                this.showSelectMenu = val.equals("true");
                                break;
                            case ConfigKeyLastPageControlEnable:
                                this.lastPageControlEnable = val.equals("1");
                                break;
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e)
            {
                // Restores the defaults after any parse failure. Fields parsed before the failure
                // and not listed here, such as scoreSetByContent, npShowLogo and
                // npContentIsHybrit, keep their parsed values.
                this.npPassTrashold = 95;
                this.npNavigationEnable = true;
                this.npNavigationTreeEnable = true;
                this.npContentHeight = 748.0F;
                this.npContentWidth = 1024.0F;
                this.setByContentPages = new String[0];
                this.npSuspendDataType = false;
                this.showSelectMenu = false ;
                this.lastPageControlEnable = false ;
            }
        }
    }

    public boolean loadManifest(String manifest) {
        // All three lists are replaced before parsing, so a failed load leaves them empty or
        // holding only the entries read before the failure.
        this.npTableOfContents = new ArrayList<>();
        this.npContents = new ArrayList<>();
        this.sections = new ArrayList<>();

        try {
            String decoded = PayloadDecoder.decode(manifest);
            JSONObject organization = (new JSONObject(decoded)).getJSONObject("organization");
            JSONObject project = organization.getJSONObject("project");
            this.courseTitle = project.getString("title");
            this.courseCode = project.getString("code");
            // optInt gives 0 when id is missing or not numeric, and projectID then keeps its
            // previous value; otherwise the number is stored as text.
            if(project.optInt("id") != 0){
                this.projectID = project.optInt("id") + "";
            }
            // The item under tableofcontents may be a single object or an array; both forms go to
            // loadTableOfContents with no parent.
            if(organization.getJSONObject("tableofcontents").optJSONArray("item") != null) {
                this.loadTableOfContents(organization.getJSONObject("tableofcontents").optJSONArray("item"),
                        null);
            }
            else{
                this.loadTableOfContents(organization.getJSONObject("tableofcontents").getJSONObject("item"),
                        null);
            }
            return true;

        } catch (Exception e) {
            // Any missing key or bad JSON, including exceptions from loadTableOfContents, gives
            // false.
            return false;
        }
    }

    /**
     * Walks the table of contents recursively. node is either a JSONArray of entries or a single
     * JSONObject entry, and each entry's own item child is walked with that entry as parent. A
     * node of any other class fails the cast to JSONObject. label, title, href and identifier are
     * required and throw JSONException when missing.
     */
    public void loadTableOfContents(Object node, NPTableOfContentsItem parent) throws JSONException {
        NPTableOfContentsItem item;
        if (node.getClass() == JSONArray.class) {
            JSONArray array = (JSONArray)node;
            int length = array.length();

            for(int i = 0; i < length; ++i) {
                JSONObject entry = array.getJSONObject(i);
                item = new NPTableOfContentsItem();
                // The label is trimmed before isHeader is derived, so a label of only spaces marks
                // a header.
                item.label = entry.getString("label").trim();
                item.title = entry.getString("title");
                item.href = entry.getString("href");
                item.pageID = entry.getString("identifier");
                item.identifier = entry.getString("identifier");
                // setText receives the title before a header's title is upper-cased below.
                item.setText(item.title);
                // For example, label 3 makes a page and a label of only spaces makes a section
                // header.
                item.isHeader = item.label == null ? true : item.label.trim().length() == 0;

                if(entry.has("nodetype")){
                    item.nodetype = entry.getInt("nodetype");
                }else{
                    // -1 marks a missing nodetype; a missing pageType instead leaves the item's
                    // own default.
                    item.nodetype = -1;
                }

                if (entry.has("pageType")) {
                    item.pageType = entry.getInt("pageType");
                }

                // Headers go only to sections and get an upper-cased title in the default locale,
                // while pages go to npContents; both kinds also go to npTableOfContents.
                if(!item.isHeader) {
                    this.npContents.add(item);
                } else {
                    this.sections.add(item.identifier);
                    item.title = item.title.toUpperCase(Locale.getDefault());
                }

                if(parent != null) {
                    // parentID takes the parent's pageID, which holds the same identifier string.
                    item.parentID = parent.pageID;
                    parent.subItems.add(item);
                }

                // Added before recursing, so parents come before their children in
                // npTableOfContents.
                this.npTableOfContents.add(item);
                if (entry.has("item")) {
                    if (entry.optJSONArray("item") != null) {
                        this.loadTableOfContents(entry.getJSONArray("item"), item);
                    } else {
                        this.loadTableOfContents(entry.getJSONObject("item"), item);
                    }
                }
            }

        } else {
            // Handles a single entry the same way as each array element above.
            JSONObject object = (JSONObject)node;
            item = new NPTableOfContentsItem();
            item.label = object.getString("label").trim();
            item.pageID = object.getString("identifier");
            item.title = object.getString("title");
            item.href = object.getString("href");
            item.setText(item.title);
            item.isHeader = item.label == null ? true : item.label.trim().length() == 0;

            if(object.has("nodetype")){
                item.nodetype = object.getInt("nodetype");
            }else{
                item.nodetype = -1;
            }

            if (object.has("pageType")) {
                item.pageType = object.getInt("pageType");
            }

            item.identifier = object.getString("identifier");
            if(!item.isHeader) {
                this.npContents.add(item);
            } else {
                this.sections.add(item.identifier);
                item.title = item.title.toUpperCase(Locale.getDefault());
            }

            if(parent != null) {
                item.parentID = parent.pageID;
                parent.subItems.add(item);
            }

            this.npTableOfContents.add(item);
            if (object.has("item")) {
                if (object.optJSONArray("item") != null) {
                    this.loadTableOfContents(object.getJSONArray("item"), item);
                } else {
                    this.loadTableOfContents(object.getJSONObject("item"), item);
                }
            }

        }
    }

    public void loadPPTXQuestion(String json) {
        // A fresh list is made on each call, and null json leaves it empty. A failing entry stops
        // the loop, keeping only the questions built before it.
        this.npPPTXQuestionList = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                int length = array.length();

                for (int i = 0; i < length; ++i) {
                    JSONObject entry = array.getJSONObject(i);
                    NPQuestion question = new NPQuestion(entry);
                    this.npPPTXQuestionList.add(question);
                }

            } catch (Exception e) {
            }
        }
    }

    public void loadPPTXVideo(String json) {
        this.npPPTXVideoList = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                int length = array.length();

                for (int i = 0; i < length; ++i) {
                    JSONObject entry = array.getJSONObject(i);
                    NPPptxVideo video = new NPPptxVideo();
                    // Label is required; evidId is optional, and optString gives an empty string
                    // when it is missing.
                    video.label = entry.getString("Label").trim();
                    video.evidID = entry.optString("evidId").trim();
                    video.VideoSeek = entry.optBoolean("VideoSeek");

                    // Falls back to videoURL when evidId is empty, so an entry with only videoURL
                    // stores that URL in evidID.
                    if (video.evidID == null || video.evidID.length() == 0) {
                        video.evidID = entry.optString("videoURL").trim();
                    }

                    this.npPPTXVideoList.add(video);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the first question whose label equals the given one, or null when none matches or no
     * questions were loaded.
     */
    private NPQuestion getQuestion(String label) {
        if (this.npPPTXQuestionList != null) {
            for (NPQuestion question : this.npPPTXQuestionList) {
                if (question.label.equals(label)) {
                    return question;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns an empty string, not null, when no video matches or none were loaded.
     */
    private String getVideoUrlForLabelPPTX(String label) {
        if (this.npPPTXVideoList != null) {
            for (Object entry : this.npPPTXVideoList) {
                NPPptxVideo video = (NPPptxVideo) entry;
                if (video.label.equals(label)) {
                    return video.evidID;
                }
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Same lookup as above, for the seek flag; gives false when nothing matches.
     */
    private boolean getVideoSeekForLabelPPTX(String label) {
        if (this.npPPTXVideoList != null) {
            for (Object entry : this.npPPTXVideoList) {
                NPPptxVideo video = (NPPptxVideo) entry;
                if (video.label.equals(label)) {
                    return video.VideoSeek;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Compares exactly and case-sensitively with each configured page; gives false when the array
     * is null or empty.
     */
    private boolean isInSetByContentPagesList(String label) {
        if (this.setByContentPages != null) {
            for (String page : this.setByContentPages) {
                if (page.equals(label)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Needs loadManifest to have run, since npContents is null until then; only pages are
     * prepared, never section headers.
     */
    public void prepareForListing()
    {
        int size = this.npContents.size();

        for(int i = 0; i < size; ++i) {
            NPTableOfContentsItem item = this.npContents.get(i);
            this.prepareItemForListing(item);
        }
    }

    public void prepareItemForListing(NPTableOfContentsItem item)
    {
        item.sourceWebUrl   = "";
        item.didVisited     = false;

        // With the check off, every page counts as having audio. With it on, membership here is a
        // case-sensitive match, whereas getAudioUrlForFileName ignores case.
        if(!this.npCheckFileListBeforePlaySound) {
            item.isAudioInFileList = true;
        } else {
            item.isAudioInFileList = this.npFileList.contains(item.label);
        }

        item.isInSetByContentPagesList = this.isInSetByContentPagesList(item.label);

        // pageType 0 gets a PNG path, 1 gets its question by label, and 2 and 4 get their PPTX
        // video id and seek flag; -1, 8 and any other value set nothing here.
        switch (item.pageType)
        {
            case -1:
                break;
            case 0:
                // For example, base B and label p3 give B/animasyon/p3.png.
                item.imageUrl = this.npCourseBaseHtmlUrl + "/animasyon/" + item.label + ".png";
                break;
            case 1:
                item.question = getQuestion(item.label);
                break;
            case 8:
                break;
            case 2:
            case 4:
                item.evidId = getVideoUrlForLabelPPTX(item.label);
                item.videoSeek = getVideoSeekForLabelPPTX(item.label);
                break;
            default:
                break;
        }

        // Runs after the switch, so a match in npVideoList overrides the evidId that a type 2 or 4
        // page took from the PPTX list.
        NPVideo npVideo = getVideoUrlForLabel(item.label);
        if(npVideo != null){
            item.evidId = npVideo.evidId;
        }
        // Always built; for example, base B, label p3 and token T give
        // B/animasyon/p3.html?mobiletoken=T.
        item.sourceWebUrl = this.npCourseBaseHtmlUrl + "/animasyon/" + item.label + ".html" + "?mobiletoken=" + token;

        // Null unless the file-list check is on and the label is listed.
        item.sourceAudioUrl = this.getAudioUrlForFileName(item.label);
    }

    public void loadFileList(String fileList)
    {
        // The check starts off and the list starts empty, so null input or any failure before the
        // version test leaves every page treated as having audio.
        this.npCheckFileListBeforePlaySound = false;
        this.npFileList = new ArrayList<>();

        if(fileList != null) {
            try {
                String decoded = PayloadDecoder.decode(fileList);
                JSONObject pages = (new JSONObject(decoded)).getJSONObject("PAGES");
                pages = pages.getJSONObject("info");
                int version = pages.getInt("versiyon");

                // Versions below 2 return with the check off.
                if (version < 2) {
                    return;
                }

                // The check is turned on before the P entries are read. A file list without P, or
                // one that fails partway, therefore leaves it on with an empty or partial list,
                // and unlisted pages then get no audio.
                this.npCheckFileListBeforePlaySound = true;
                pages = (new JSONObject(decoded)).getJSONObject("PAGES");
                if (!pages.has("P")) {
                    return;
                }

                // P may be an array of page objects or a single one; each gives a prefix L and a
                // comma-separated list LS.
                if (pages.optJSONArray("P") != null) {
                    JSONArray pageArray = pages.getJSONArray("P");
                    int length = pageArray.length();

                    for (int i = 0; i < length; ++i) {
                        JSONObject page = pageArray.getJSONObject(i);
                        this.parseFileList(page.getString("L"), page.getString("LS"));
                    }
                } else {
                    JSONObject page = pages.getJSONObject("P");
                    this.parseFileList(page.getString("L"), page.getString("LS"));
                }

            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Appends to npFileList, so loadFileList must have created that list first. For example,
     * prefix s1_ and files a.mp3,b.mp3 add s1_a and s1_b.
     */
    public void parseFileList(String prefix, String files) {
        if (prefix.equals("$oksuz")) {
            prefix = "";
        }

        for (String name : files.split(",")) {
            // replace removes every occurrence of .mp3, not only a trailing one, and spaces around
            // names are kept.
            name = name.replace(".mp3", "");
            this.npFileList.add(prefix + name);
        }

    }

    /**
     * When any list entry matches ignoring case, builds the URL from the caller's spelling; for
     * example, entry Intro and fileName intro give B/ses/intro.mp3. Returns null when the check is
     * off, the list is missing or nothing matches.
     */
    public String getAudioUrlForFileName(String fileName) {
        if (!this.npCheckFileListBeforePlaySound) {
            return null;
        } else if (this.npFileList == null) {
            return null;
        } else {
            int size = this.npFileList.size();

            for (int i = 0; i < size; ++i) {
                if (this.npFileList.get(i).equalsIgnoreCase(fileName)) {
                    return this.npCourseBaseHtmlUrl + "/ses/" + fileName + ".mp3";
                }
            }

            return null;
        }
    }

    public void loadVideoList(String videoList) {
        if (videoList != null) {

            try {
                String decoded = PayloadDecoder.decode(videoList);
                JSONObject list = (new JSONObject(decoded)).getJSONObject("videoList");
                // VideSettings is optional. When present it replaces npVideoSetting with a new
                // object, and cid, sp and kalturaadres keep that object's defaults when they are
                // absent.
                if(list.has("VideSettings")) {
                    JSONObject settings = list.getJSONObject("VideSettings");
                    this.npVideoSetting = new NPVideoSettings();

                    if(settings.has("cid")) {
                        this.npVideoSetting.cid = settings.optLong("cid");
                    }
                    if(settings.has("sp")) {
                        this.npVideoSetting.sp = settings.optLong("sp");
                    }
                    if(settings.has("kalturaadres")) {
                        this.npVideoSetting.kalturaadres = settings.optString("kalturaadres");
                    }

                    // The download base is built only when both cid and sp are above -1; for
                    // example, address K, cid 12 and sp 34 give K/p/12/sp/34/download/entry_id/.
                    if(npVideoSetting.cid > -1 &&  npVideoSetting.sp > -1){
                        this.npVideoSetting.baseURLString = this.npVideoSetting.kalturaadres + "/p/" + this.npVideoSetting.cid + "/sp/" + this.npVideoSetting.sp + "/download/entry_id/";
                    }

                    // Built whatever the value of cid, using the same address.
                    this.npVideoSetting.thumbnailBaseUrl = this.npVideoSetting.kalturaadres + "/p/" + this.npVideoSetting.cid + "/thumbnail/entry_id/";
                }
                // The list is replaced only after the settings step, so a failure there keeps the
                // previous npVideoList.
                this.npVideoList = new ArrayList<>();

                // video may be a single object or an array.
                if(list.has("video")) {
                    if(list.optJSONObject("video") != null){
                        JSONObject entry = list.getJSONObject("video");
                        NPVideo video = new NPVideo(entry);
                        createUrlForNPVideo(video);
                        this.npVideoList.add(video);

                    }else {
                        JSONArray array = list.getJSONArray("video");
                        int length = array.length();

                        for (int i = 0; i < length; ++i) {
                            JSONObject entry = array.getJSONObject(i);
                            NPVideo video = new NPVideo(entry);
                            createUrlForNPVideo(video);
                            this.npVideoList.add(video);
                        }
                    }
                }
            }catch (Exception ex){
                Log.e("VIDEO LIST", ex.getMessage());
            }
        }
    }

    /**
     * Needs npVideoSetting from this or an earlier load. A video lacking evidId with no settings
     * throws; loadVideoList catches this, and that video and the rest are dropped.
     */
    private void createUrlForNPVideo(NPVideo video){
        if (video.evidId == null || video.evidId.length() == 0) {
            // For example, a base ending in entry_id/ with entryID e1, flavorID f2 and fileID x3
            // gives entry_id/e1/flavor/f2/relocate/x3, stored in both videoUrl and evidId.
            video.evidId = video.videoUrl = this.npVideoSetting.baseURLString + video.entryID + "/flavor/" + video.flavorID + "/relocate/" + video.fileID;
        }

        video.thumbnailUrl = "";
    }

    /**
     * Returns the first video whose id matches the label, or null when there is no list or no
     * match.
     */
    private NPVideo getVideoUrlForLabel(String label) {
        if (this.npVideoList != null) {
            for (NPVideo video : this.npVideoList) {
                if (video.id.contentEquals(label)) {
                    return video;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * The list is reset before parsing, so any failure leaves it empty; entries come from the
     * trasncripts array, mapped by Gson onto NPTranscript.
     */
    public void loadTranscriptList(String json) {
        try {
            this.npTranscriptList = new ArrayList<>();
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("trasncripts");
            String arrayJson = array.toString();
            NPTranscript[] transcripts = new Gson().fromJson(arrayJson, NPTranscript[].class);
            this.npTranscriptList.addAll(Arrays.asList(transcripts));
        } catch (Exception e) {
            Log.e(e.getMessage(), "a");
        }

    }

    /**
     * Unlike the transcript list, this list is replaced only after Gson succeeds, so a failure
     * keeps the previous list, which is null if none was loaded.
     */
    public void loadGlossaryList(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("letters");
            String arrayJson = array.toString();
            NPLetter[] letters = new Gson().fromJson(arrayJson, NPLetter[].class);
            this.npGlossaryList = new ArrayList<>();
            this.npGlossaryList.addAll(Arrays.asList(letters));
        } catch (Exception ex) {
        }
    }

    /**
     * Public lookup with the same result as getVideoUrlForLabel: the first video whose id equals
     * label, or null.
     */
    public NPVideo getVideoForLabel(String label){
        if(this.npVideoList != null) {
            for (int i = 0; i < this.npVideoList.size(); ++i) {
                NPVideo video = this.npVideoList.get(i);
                if (video.id.equals(label)) {
                    return video;
                }
            }
        }

        return null;
    }
}
