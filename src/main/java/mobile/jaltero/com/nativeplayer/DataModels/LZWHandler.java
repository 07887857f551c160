package mobile.jaltero.com.nativeplayer.DataModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LZW for suspend data. The dictionary starts with the 256 single chars 0..255 and each code is
 * written as the char (char)code, so text of chars 0..255 packs as the usual browser-side LZW does.
 * A char above 255 is unknown to both sides: it is written as ESCAPE followed by the char itself,
 * and both sides then give it the next code in the same order. Codes stop growing below ESCAPE, so
 * ESCAPE never stands for a code. decompress(compress(s)) equals s for any s.
 */
public class LZWHandler {
    static final char ESCAPE = '\uFFFF';

    /**
     * Null or "" is returned as given.
     */
    public static String compress(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        Map<String, Integer> dictionary = new HashMap<>();
        for (int i = 0; i < 256; i++) {
            dictionary.put(String.valueOf((char) i), i);
        }
        int nextCode = 256;
        StringBuilder out = new StringBuilder();
        String phrase = "";
        // True while phrase is a char the other side has not seen yet.
        boolean escapePhrase = false;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String joined = phrase + c;
            if (dictionary.containsKey(joined)) {
                phrase = joined;
                continue;
            }
            if (!phrase.isEmpty()) {
                write(out, phrase, escapePhrase, dictionary);
                if (nextCode < ESCAPE) {
                    dictionary.put(joined, nextCode++);
                }
            }
            phrase = String.valueOf(c);
            escapePhrase = !dictionary.containsKey(phrase);
            if (escapePhrase && nextCode < ESCAPE) {
                dictionary.put(phrase, nextCode++);
            }
        }
        write(out, phrase, escapePhrase, dictionary);
        return out.toString();
    }

    private static void write(StringBuilder out, String phrase, boolean escape, Map<String, Integer> dictionary) {
        if (escape) {
            out.append(ESCAPE).append(phrase);
        } else {
            out.append((char) dictionary.get(phrase).intValue());
        }
    }

    /**
     * Null or "" is returned as given. A char that is no known code is kept as itself, so plain
     * text of chars 0..255 comes back unchanged.
     */
    public static String decompress(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        List<String> dictionary = new ArrayList<>();
        for (int i = 0; i < 256; i++) {
            dictionary.add(String.valueOf((char) i));
        }
        StringBuilder out = new StringBuilder();
        String previous = null;

        for (int i = 0; i < data.length(); i++) {
            int code = data.charAt(i);
            boolean escaped = code == ESCAPE && i + 1 < data.length();
            String entry;
            if (escaped) {
                entry = String.valueOf(data.charAt(++i));
            } else if (code < dictionary.size()) {
                entry = dictionary.get(code);
            } else if (code == dictionary.size() && previous != null) {
                entry = previous + previous.charAt(0);
            } else {
                entry = String.valueOf((char) code);
            }
            out.append(entry);
            // Same order as compress: the pair entry first, then the escaped char.
            if (previous != null && dictionary.size() < ESCAPE) {
                dictionary.add(previous + entry.charAt(0));
            }
            if (escaped && dictionary.size() < ESCAPE) {
                dictionary.add(entry);
            }
            previous = entry;
        }
        return out.toString();
    }
}
