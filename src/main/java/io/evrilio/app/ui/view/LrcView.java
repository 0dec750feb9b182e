/*
 * Text view that shows one lyric line at a time. setLrc loads the sentence list through LrcParser,
 * and update is then called with a playback offset to display the matching sentence. reset blanks
 * the text but keeps the loaded sentences.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import io.evrilio.app.entity.Sentence;
import io.evrilio.app.util.LrcParser;

import java.io.IOException;
import java.util.List;

public class LrcView extends TextView {
    @Nullable
    private List<Sentence> sentences;

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LrcView(Context context) {
        super(context);
    }

    public void setLrc(String lrcUrl) throws IOException {
        this.sentences = LrcParser.parse(lrcUrl);
    }

    /**
     * Shows the first sentence whose isInTime accepts the offset and stops there. If no sentences
     * are loaded or none matches, the current text stays unchanged.
     */
    public void update(int offset) {
        if (this.sentences != null) {
            for (Sentence sentence : this.sentences) {
                if (sentence.isInTime(offset)) {
                    setText(sentence.getContent());
                    break;
                }
            }
        }
    }

    public void reset() {
        setText(null);
    }

    @Nullable
    public List<Sentence> getSentences() {
        return sentences;
    }

    public Sentence getLastSentence() {
        if (sentences != null) {
            return sentences.get(sentences.size() - 1);
        }

        return null;
    }
}
