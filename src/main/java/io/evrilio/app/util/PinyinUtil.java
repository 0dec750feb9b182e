package io.evrilio.app.util;

public class PinyinUtil {
    /**
     * Splits one line of the server's util/pinyin answer, one syllable per character of the lyric
     * separated by spaces or commas, into its syllables.
     */
    public static String[] parse(String line) {
        String trimmed = line == null ? "" : line.replaceAll("^[\\s,]+|[\\s,]+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("[\\s,]+");
    }
}
