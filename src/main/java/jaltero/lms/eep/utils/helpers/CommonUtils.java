/*
 * Static helpers used from many screens: random strings, current-time stamps, network checks, HTML
 * entity decoding, a simple alert dialog, and building media URLs and HTML snippets for contents,
 * courses and news. The methods are independent and take everything they need as arguments. The
 * only shared state is the entity table read by unescapeHtml and the public defaultLimit.
 */
package jaltero.lms.eep.utils.helpers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltero.finarmoni.R;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.datamodels.Contents;
import jaltero.lms.eep.datamodels.Course;
import jaltero.lms.eep.datamodels.CourseDetail;

import java.io.File;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import timber.log.Timber;

@SuppressLint("NewApi")
public final class CommonUtils {
    public static int defaultLimit = 50;

    /**
     * Builds a string of the given length from 36 symbols (digits and lowercase ASCII letters),
     * each picked independently; length 0 gives an empty string, and a negative length makes the
     * StringBuilder constructor throw.
     */
    public static String randomString(int length){
        Random r = new Random();

        char[] domain = "0123456789qwertyuiopasdfghjklzxcvbnm".toCharArray();
        StringBuilder str = new StringBuilder(length);
        for(int i = 0; i < length; i++)
            str.append(domain[r.nextInt(domain.length)]);

        return str.toString();
    }

    /**
     * A null path yields false instead of throwing, and an existing directory counts as existing
     * too.
     */
    public static boolean fileExists(String path){
        if(path == null)
            return false;
        File file = new File(path);
        return file.exists();
    }

    /**
     * Formats the current moment with the given SimpleDateFormat pattern in the device's default
     * locale; an invalid pattern throws IllegalArgumentException.
     */
    public static String formatDate(String format){
        Date currentTime = Calendar.getInstance().getTime();
        return new SimpleDateFormat(format, Locale.getDefault()).format(currentTime);
    }

    /**
     * True when there is an active network that is connected or still connecting, so it can report
     * true before a connection is fully up.
     */
    public static Boolean isNetworkAvailable(Context ctx){
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null) && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Maps the four entity names unescapeHtml decodes to their characters; any other name, such as
     * nbsp, is copied through as literal text.
     */
    private static final Map<String, Character> htmlEntities;
    static {
        htmlEntities = new HashMap<>();
        htmlEntities.put("quot", '"');
        htmlEntities.put("gt", '>');
        htmlEntities.put("lt", '<');
        htmlEntities.put("amp", '&');
    }
    /**
     * Decodes the named entities in htmlEntities plus decimal and hex numeric references, copying
     * everything else unchanged; for example "a&lt;b&#65;" becomes "a<bA", while "&foo;" and a
     * lone "&" stay as they are. Null input returns null.
     */
    public static String unescapeHtml(String source) {
        if(source == null)
            return null;

        StringBuilder s = new StringBuilder();
        CharacterIterator iter = new StringCharacterIterator(source);
        char character = iter.first();
        while (character != CharacterIterator.DONE) {
            if (character == '&') {
                // Remembers where the ampersand was, so the scan can rewind if no valid entity
                // follows.
                int startIndex = iter.getIndex();
                do {
                    character = iter.next();
                } while ((character != CharacterIterator.DONE)
                        && (character != ';'));
                if (character == ';') {
                    // The key is the text between '&' and ';', e.g. "amp" for "&amp;", or "#x41"
                    // for a hex reference.
                    String entityKey = source.substring(startIndex + 1,
                            iter.getIndex());
                    Character em = htmlEntities.get(entityKey);
                    if (em != null) {
                        s.append(em.charValue());
                        // Steps past the ';' and skips the append below, so the decoded character
                        // is not followed by a stray ';'.
                        character = iter.next();
                        continue;
                    } else if ((entityKey.length() > 0)
                            && (entityKey.charAt(0) == '#')) {
                        try {
                            // "#x41" or "#X41" parses as hex to 65 and "#65" as decimal; an empty
                            // or non-numeric number throws NumberFormatException, and an invalid
                            // code point makes appendCodePoint throw IllegalArgumentException,
                            // both caught below.
                            int value = entityKey.startsWith("#x") || entityKey.startsWith("#X")
                                    ? Integer.parseInt(entityKey.substring(2), 16) : Integer.parseInt(entityKey.substring(1));
                            s.appendCodePoint(value);
                            character = iter.next();
                            continue;
                        } catch (IllegalArgumentException ignored) {
                            // Rewinds to the '&' and emits it literally; the following iterations
                            // then copy the rest of the would-be entity as plain text.
                            iter.setIndex(startIndex);
                            character = '&';
                        }
                    } else {
                        iter.setIndex(startIndex);
                        character = '&';
                    }
                } else {
                    // No ';' before the end of input: rewinds so everything after the '&' is still
                    // copied.
                    iter.setIndex(startIndex);
                    character = '&';
                }
            }
            s.append(character);
            character = iter.next();
        }
        return s.toString();
    }

    /**
     * Null or non-numeric input returns defaultValue, because Integer.parseInt throws
     * NumberFormatException for both.
     */
    public static int parseIntOrDefault(String intStr, int defaultValue){
        try{
            return Integer.parseInt(intStr);
        }catch(NumberFormatException ex){
        }
        return defaultValue;
    }

    /**
     * Shows a dialog with a single button whose handler does nothing, so tapping it just closes
     * the dialog; the context must be able to show windows, such as an Activity.
     */
    public static void showAlert(Context context, String alertTitle, String alertContent){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(alertTitle);
        builder.setMessage(alertContent);
        builder.setPositiveButton(context.getString(R.string.okeyReal), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Day.month.year and 24-hour hours:minutes:seconds in local time.
     */
    public static String currentTimestamp(){
        return CommonUtils.formatDate("dd.MM.yyyy HH:mm:ss");
    }

    public static String getContentUrl(Contents myContent){
        String contentUrl = "";
        if (myContent.getTypeId() == 2 || myContent.getTypeId() == 4) {
            contentUrl = myContent.getKalturaAdress() +
                    "p/" +
                    myContent.getPartnerId().replace("_","") +
                    "/sp/" +
                    myContent.getPartnerId().replace("_","") +
                    "00/download/entry_id/" +
                    myContent.getEntryId() +
                    "/flavor/" +
                    myContent.getVideoFlavorId();
        } else if (myContent.getTypeId() == 5) {
            contentUrl = myContent.getPdfSourcePath();
        }
        return contentUrl;
    }
    /**
     * Same URL scheme as getContentUrl, chosen by course format instead of type id.
     */
    public static String getCourseUrl(Course myCourse){
        String courseUrl = "";
        if (myCourse.getCourseFormat() == 2 || myCourse.getCourseFormat() == 4) {
            courseUrl = myCourse.getVideoKalturaServiceURL() +
                    "p/" +
                    myCourse.getVideoPartnerID().replace("_","") +
                    "/sp/" +
                    myCourse.getVideoPartnerID().replace("_","") +
                    "00/download/entry_id/" +
                    myCourse.getVideoEntryID() +
                    "/flavor/" +
                    myCourse.getVideoFlavorID();
        } else if (myCourse.getCourseFormat() == 5) {
            courseUrl = myCourse.getPdfSourcePath();
        }
        return courseUrl;
    }

    /**
     * Like getCourseUrl, but the format is a string parsed on each comparison, so a null or
     * non-numeric format throws NumberFormatException.
     */
    public static String getCourseDetailUrl(CourseDetail myCourse){
        String courseUrl = "";
        if (Integer.parseInt(myCourse.getCourseFormat()) == 2 || Integer.parseInt(myCourse.getCourseFormat()) == 4) {
            courseUrl = myCourse.getKalturaAdress() +
                    "p/" +
                    myCourse.getPartnerId().replace("_","") +
                    "/sp/" +
                    myCourse.getPartnerId().replace("_","") +
                    "00/download/entry_id/" +
                    myCourse.getEntryId() +
                    "/flavor/" +
                    myCourse.getVideoFlavorId();
        } else if (Integer.parseInt(myCourse.getCourseFormat()) == 5) {
            courseUrl = myCourse.getPdfSourcePath();
        }
        return courseUrl;
    }

    public static String linkify(String text, String access_token){
        String linkifiedText = "";
        String textWithToken = text;
        if (!text.contains(access_token)) {
            textWithToken += access_token;
        }
        if (textWithToken.contains("http://") || textWithToken.contains("https://") || textWithToken.contains("www.")) {
            String[] splitedString = textWithToken.split(" ");

            for (int i = 0; i < splitedString.length; i++) {
                String temp = splitedString[i];
                if (temp.startsWith("http://") || temp.startsWith("https://")) {
                    temp = "<a href=\"" + temp + "\">" + temp + "</a>";
                } else if (temp.startsWith("www.")) {
                    temp = "<a href=\"http://" + temp + "\">" + temp + "</a>";
                }
                linkifiedText += temp + " ";
            }

        } else
            linkifiedText = text;

        return linkifiedText.trim();
    }

    public static String buildNewsContent(EEPApp eepApp, String content, String newsTitle, int newsTypeId, String newsLink, ArrayList<String> params){
        String newsHtml = "";
        // A null title becomes empty, so the concatenations below never print "null".
        if(newsTitle != null)
            content = content.replace(newsTitle, "");
        else
            newsTitle = "";
        if(newsTypeId == 8){
            newsHtml += content;
            String imageSrc = eepApp.getAppSettings().GetEEPUrl() + "/Images/icn_attach.png";
            newsHtml += "<img src=\"" + imageSrc + "\"/>";
            newsHtml += "<a href=\"" + newsLink + "\">" + newsTitle + "</a>";
        }else if(newsTypeId == 10){
            newsHtml += newsLink.isEmpty() ? content + newsTitle : content + "<a href=\"" + newsLink + "\">" + newsTitle + "</a>";
        }else{
            String paramsStr = "";
            // For example, params [a, b] give "p1=a&p2=b&", and the trailing '&' is cut below; any
            // params beyond the fifth are dropped.
            for(int i=0;i<5 && i < params.size();i ++){
                paramsStr += "p" + (i+1) + "=" + params.get(i) + "&";
            }
            if(paramsStr.length() > 0)
                paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
            // With an empty title, the content text itself becomes the link text.
            if(newsTitle != null && newsTitle.length() > 0)
                newsHtml += content + "<a href=\"emobil://groupnewsdetail?" + paramsStr + "\">" + newsTitle + "</a>";
            else
                newsHtml += content + "<a href=\"emobil://groupnewsdetail?" + paramsStr + "\">" + content + "</a>";
        }
        return newsHtml;
    }

    /**
     * True only when Wi-Fi or mobile data is both available and connected, logging each state;
     * unlike isNetworkAvailable, a network that is still connecting counts as offline. Either
     * NetworkInfo may be null on devices without that network type.
     */
    public static boolean isOnline(Context context, int id) {
        ConnectivityManager connMgr =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo internet = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifiConnected = false;
        if (wifi != null && wifi.isAvailable() && wifi.isConnected()) {
            wifiConnected = true;
            Timber.d("e.mobil WIFI is on");
        } else {
            Timber.d("e.mobil WIFI is off");
        }

        boolean mobileDataConnected = false;
        if (internet != null) {
            if (internet.isAvailable() && internet.isConnected()) {
                mobileDataConnected = true;
                Timber.d("e.mobil Mobile Data is on");
            } else {
                Timber.d("e.mobil Mobile Data is off");
            }
        }
        if (wifiConnected) {
            return true;
        }
        return mobileDataConnected;
    }
}
