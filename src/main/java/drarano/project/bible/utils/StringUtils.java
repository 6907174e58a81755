package drarano.project.bible.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * String helpers shared by the search and settings code.
 */
public class StringUtils {

    /**
     * \p{M} matches any combining mark, and the + removes a run of marks in one replacement, as on
     * a vowel carrying two diacritics.
     */
    private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{M}+");

    /**
     * Removes accents: the text is decomposed (NFD) and every combining mark is dropped, so
     * "Đức Chúa Trời" becomes "Duc Chua Troi". The Vietnamese đ/Đ do not decompose, so they are
     * mapped to d/D explicitly. Utilities.deAccent delegates here.
     */
    public static String stripAccents(String text) {
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        String stripped = COMBINING_MARKS.matcher(decomposed).replaceAll("");
        return stripped.replace('\u0111', 'd').replace('\u0110', 'D');
    }

    /**
     * Turns every backslash into a forward slash, e.g. "bible\\mp3\\sa-1.mp3" becomes
     * "bible/mp3/sa-1.mp3".
     */
    public static String backlashReplace(String text) {
        return text.replace('\\', '/');
    }
}
