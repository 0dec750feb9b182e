/*
 * Converts lyric text to Sentence lists and back. Each line has the form [start end offset
 * length]content, with times in seconds in the text and in milliseconds in Sentence. parse(raw,
 * modifiedRaw) reads two versions and attaches the second one's text to the first by position.
 * parseLrcs writes the modified text back out in the same line format.
 */
package io.evrilio.app.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Song;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class LrcParser {

    public static List<Sentence> parse(String raw, String modifiedRaw) throws IOException {
        List<Sentence> raws = parse(raw);
        List<Sentence> modified = parse(modifiedRaw);

        // Pairing is by position only, so it happens only when both versions parse to the same
        // count; otherwise no sentence gets modified content.
        if (modified != null && raws != null && modified.size() == raws.size()) {
            for (int i = 0; i < raws.size(); i++) {
                raws.get(i).setModifiedContent(modified.get(i).getContent());
            }
        }

        return raws;
    }

    /**
     * Returns null for null or empty input, and an empty list when no line is valid.
     */
    public static List<Sentence> parse(String raw) throws IOException {
        List<Sentence> sentences = null;
        if (!TextUtils.isEmpty(raw)) {
            sentences = new ArrayList<>();
            BufferedReader br = new BufferedReader(new StringReader(raw));
            String line;
            Sentence sentence;
            // readLine returns null at the end, and parseLine ignores null and blank lines, so the
            // final pass adds nothing and the loop stops.
            do {
                line = br.readLine();
                sentence = parseLine(line);
                if (sentence != null) {
                    sentences.add(sentence);
                }
            } while (line != null);

            br.close();
        }

        return sentences;
    }

    /**
     * Returns null for a line without a leading [ and a ], with fewer than four space-separated
     * fields, or with a field that fails to parse. Extra fields are ignored, and content after ]
     * may be empty.
     */
    @Nullable private static Sentence parseLine(String line) {
        Sentence sentence = null;
        if (!TextUtils.isEmpty(line)) {
            line = line.trim();
            int pos = line.indexOf("]");
            if (line.startsWith("[") && pos != -1) {
                String info = line.substring(1, pos);
                String content = "";
                if (pos + 1 < line.length()) {
                    content = line.substring(pos + 1);
                }
                String[] metas = info.split(" ");
                if (metas.length < 4) {
                    return null;
                }

                try {
                    // Converts seconds to milliseconds rounded to 10 ms: 2.346 becomes 234.6,
                    // rounds to 235, then becomes 2350.
                    int startTime = (int) (Math.rint(Float.parseFloat(metas[0]) * 100) * 10);
                    int endTime = (int) (Math.rint(Float.parseFloat(metas[1]) * 100) * 10);
                    int offset = Integer.parseInt(metas[2]);
                    int length = Integer.parseInt(metas[3]);

                    sentence = new Sentence(startTime, endTime, offset, length, content);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return sentence;
    }

    /**
     * Lines are joined with CRLF, with none after the last.
     */
    public static String parseLrcs(List<Sentence> sentences) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < sentences.size(); i++) {
            if (i != 0) {
                builder.append("\r\n");
            }
            builder.append(parseSentence(sentences.get(i)));
        }

        return builder.toString();
    }

    /**
     * Writes milliseconds back as seconds, e.g. 2350 becomes 2.35, and uses the modified content
     * rather than the original.
     */
    private static String parseSentence(Sentence sentence) {
        StringBuilder sentenceBuilder = new StringBuilder();
        sentenceBuilder.append("[")
                .append(sentence.getStartTime() * 1f / 1000)
                .append(" ")
                .append(sentence.getEndTime() * 1f / 1000)
                .append(" ")
                .append(sentence.getOffset())
                .append(" ")
                .append(sentence.getLength())
                .append("]")
                .append(sentence.getModifiedContent());

        return sentenceBuilder.toString();
    }

    /**
     * Returns the end time in ms of the last parsed line of the song's lyrics. It returns -1 for a
     * null song or for lyrics with no valid line.
     */
    public static long getLaseSentenceEndTime(Song song) {
        long endTime;
        if (song == null) {
            endTime = -1;
        } else {
            String lrcRaw = song.getLrc();
            List<Sentence> sentences = null;
            try {
                sentences = LrcParser.parse(lrcRaw);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (sentences == null || sentences.isEmpty()) {
                endTime = -1;
            } else {
                Sentence lastSentence = sentences.get(sentences.size() - 1);
                endTime = lastSentence.getEndTime();
            }
        }

        return endTime;
    }
}
