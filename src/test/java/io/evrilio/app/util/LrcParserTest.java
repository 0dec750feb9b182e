/*
 * Parses a two-line tune lyric, edits both lines, writes them out, then parses original and edit
 * together, checking that times, offsets and both texts survive.
 */
package io.evrilio.app.util;

import static org.junit.Assert.assertEquals;

import io.evrilio.app.entity.Sentence;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import io.evrilio.stubs.phone.Phone;

@RunWith(Phone.Runner.class)
public class LrcParserTest {
    @Test
    public void lyricEditorRoundTrip() throws Exception {
        // A line needs its four bracketed numbers. "not a line" has none and is dropped, leaving
        // two sentences.
        String tuneLrc = "[0.5 2.25 0 4]春眠不觉\r\n[2.5 4.0 4 3]处处闻\r\nnot a line";
        List<Sentence> lines = LrcParser.parse(tuneLrc);
        assertEquals(2, lines.size());
        // The end time of 2.25 s is kept in milliseconds, 2250.
        assertEquals(2250, lines.get(0).getEndTime());
        lines.get(0).setModifiedContent("夜来风雨");
        lines.get(1).setModifiedContent("花落知");

        String written = LrcParser.parseLrcs(lines);
        assertEquals("[0.5 2.25 0 4]夜来风雨\r\n[2.5 4.0 4 3]花落知", written);

        // Parsing the original with the written text gives each sentence both its original and its
        // modified content.
        List<Sentence> again = LrcParser.parse(tuneLrc, written);
        assertEquals("春眠不觉", again.get(0).getContent());
        assertEquals("夜来风雨", again.get(0).getModifiedContent());
        assertEquals(4, again.get(1).getOffset());
    }
}
