package mobile.enocta.com.nativeplayer.util;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Turns an XML payload (manifest, file list, video list) into the JSON text NPConfiguration reads.
 * The root element's name is the only top-level key. Attributes and child elements become keys of
 * their element's object: a name met once holds one value, a name met again becomes an array.
 * An element with only text becomes its trimmed text, an empty one "". Text beside attributes or
 * children is kept under "content". Every value is a string, e.g.
 * {@code <a x="1"><b>t</b><b/></a>} gives {"a":{"x":"1","b":["t",""]}}.
 */
public class PayloadDecoder {
    public static final String CONTENT_KEY = "content";

    /**
     * Throws IllegalArgumentException for null, empty or malformed XML, so callers that catch
     * Exception treat it as a failed load.
     */
    public static String decode(String xml) {
        if (xml == null) {
            throw new IllegalArgumentException("No payload");
        }
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            // The byte order mark would otherwise be read as text before the root element.
            xpp.setInput(new StringReader(xml.replace("\uFEFF", "")));

            JSONObject document = new JSONObject();
            Deque<JSONObject> objects = new ArrayDeque<>();
            Deque<StringBuilder> texts = new ArrayDeque<>();
            objects.push(document);

            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
                 eventType = xpp.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    JSONObject element = new JSONObject();
                    for (int i = 0; i < xpp.getAttributeCount(); i++) {
                        element.accumulate(xpp.getAttributeName(i), xpp.getAttributeValue(i));
                    }
                    objects.push(element);
                    texts.push(new StringBuilder());
                } else if (eventType == XmlPullParser.TEXT && !texts.isEmpty()) {
                    texts.peek().append(xpp.getText());
                } else if (eventType == XmlPullParser.END_TAG) {
                    JSONObject element = objects.pop();
                    String text = texts.pop().toString().trim();
                    Object value = element;
                    if (element.length() == 0) {
                        value = text;
                    } else if (text.length() > 0) {
                        element.accumulate(CONTENT_KEY, text);
                    }
                    objects.peek().accumulate(xpp.getName(), value);
                }
            }
            if (objects.size() != 1 || document.length() == 0) {
                throw new IllegalArgumentException("No complete root element");
            }
            return document.toString();
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed XML payload", e);
        }
    }
}
