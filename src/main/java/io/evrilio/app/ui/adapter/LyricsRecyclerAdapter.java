/*
 * Shows a list of lyric sentences, each with its original text, an edit field for the user's
 * rewrite and a preview sound button. As the user types, the holder's text watcher stores the text
 * in the sentence, colors the matching prefix of the original text black and enables the sound
 * button while the sentence is valid. When the edit field loses focus on a valid sentence, a
 * message to the shared handler copies that rewrite into every sentence with the same original
 * content whose rewrite is still empty. The handler then refreshes the list.
 */
package io.evrilio.app.ui.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import io.evrilio.app.R;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.ui.view.ChineseFilter;
import io.evrilio.app.ui.view.SimpleTextWatcher;

import java.util.List;

/**
 * 歌词详情的RecyclerView适配器
 */
public class LyricsRecyclerAdapter extends RecyclerView.Adapter<LyricsRecyclerAdapter.LyricsViewHolder> {

    /**
     * Message code the handler acts on; messages with any other what value, or with no obj, are
     * ignored.
     */
    private static final int AUTO_FILL = 100;
    private List<Sentence> sentences;

    /**
     * May be null, and every call on it is guarded.
     */
    private LyricItemListener listener;

    public LyricsRecyclerAdapter(List<Sentence> sentences, LyricItemListener listener) {
        this.sentences = sentences;
        this.listener = listener;
    }

    @Override
    public LyricsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_lyric, parent, false);
        return new LyricsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LyricsViewHolder holder, int position) {
        // Only the last row shows its button bar.
        holder.populate(sentences.get(position), position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return sentences == null ? 0 : sentences.size();
    }

    /**
     * Example: rows A, B and C, where A and C share the same original content. When A loses focus
     * with rewrite x and C's rewrite is empty, C's rewrite becomes x, hasUpdate turns true and the
     * whole list rebinds. If no sentence matched, nothing is redrawn.
     */
    private Handler autoFillHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AUTO_FILL && msg.obj != null) {
                boolean hasUpdate = false;
                Sentence currentSentence = (Sentence) msg.obj;
                for (Sentence sentence : sentences) {
                    if (shouldAutoFill(currentSentence, sentence)) {
                        sentence.setModifiedContent(currentSentence.getModifiedContent());
                        hasUpdate = true;
                    }
                }
                if (hasUpdate) notifyDataSetChanged();
            }
        }
    };

    /**
     * 判断是否需要自动填充
     *
     * @param currentSentence 当前的句子类
     * @param targetSentence  目标句子类
     * @return 判断结果
     */
    private boolean shouldAutoFill(Sentence currentSentence, Sentence targetSentence) {
        // Matches on exact original content and only fills targets whose rewrite is null or empty,
        // so a line the user already edited is never overwritten.
        return currentSentence.getContent().equals(targetSentence.getContent())
                && TextUtils.isEmpty(targetSentence.getModifiedContent());
    }

    /**
     * Callbacks to the hosting screen: previewSound when the sound button is tapped, and
     * refreshHeader whenever a bound or edited sentence is valid.
     */
    public interface LyricItemListener {
        void previewSound(Sentence sentence);

        void refreshHeader();
    }

    class LyricsViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.lyric_sound_btn)
        ImageView soundBtn;

        @Bind(R.id.lyric_original_text)
        TextView lyricText;

        @Bind(R.id.lyric_edit_text)
        EditText lyricEdit;

        @Bind(R.id.buttonbar)
        View bottonBar;

        @BindColor(R.color.colorFontBlack)
        int blackColor;

        /**
         * Watcher currently attached to lyricEdit; it is replaced on every populate so that edits
         * go to the sentence this holder now shows.
         */
        private LyricTextWatcher textWatcher;

        public LyricsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Tapping anywhere on the row moves focus to the edit field.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lyricEdit.requestFocus();
                }
            });
        }

        /**
         * Rebinds every view and listener for one sentence. Because the new watcher is attached
         * before setText, setting the stored rewrite fires afterTextChanged. That writes the same
         * text back into the sentence and redraws the colored prefix a second time.
         */
        public void populate(final Sentence sentence, boolean showBottonBar) {

            buildLyricContent(sentence);

            buildSoundBtnAndRefreshHeader(sentence);

            // The length filter caps the rewrite at the original line's character count, so a
            // 7-character line accepts at most 7 characters; ChineseFilter runs after it.
            lyricEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(sentence.getContent().length()),
                    new ChineseFilter()
            });

            // drop the watcher of the previously bound sentence before binding the new one
            lyricEdit.removeTextChangedListener(textWatcher);
            textWatcher = new LyricTextWatcher(sentence);
            lyricEdit.addTextChangedListener(textWatcher);
            lyricEdit.setText(sentence.getModifiedContent());

            soundBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.previewSound(sentence);
                    }
                }
            });

            // Losing focus on a valid sentence posts an AUTO_FILL message carrying this sentence,
            // so the fill runs in the handler rather than inside the focus callback.
            lyricEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && sentence.isValid()) {

                        Message message = new Message();
                        message.what = AUTO_FILL;
                        message.obj = sentence;
                        autoFillHandler.sendMessage(message);
                    }
                }
            });

            if (showBottonBar) {
                bottonBar.setVisibility(View.VISIBLE);
            } else {
                bottonBar.setVisibility(View.GONE);
            }
        }

        /**
         * Requests focus and returns false, so the touch is not consumed and the EditText still
         * handles it normally.
         */
        @OnTouch(R.id.lyric_edit_text)
        protected boolean touchLyricEdit() {
            lyricEdit.requestFocus();
            return false;
        }

        private class LyricTextWatcher extends SimpleTextWatcher {

            private Sentence sentence;

            public LyricTextWatcher(Sentence sentence) {

                this.sentence = sentence;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The sentence is edited in place, so the list the adapter holds, which the
                // handler scans, sees the new text at once.
                sentence.setModifiedContent(s.toString());

                buildLyricContent(sentence);

                buildSoundBtnAndRefreshHeader(sentence);

            }
        }

        /**
         * refreshHeader fires on every bind or keystroke where the sentence is valid, not only
         * when validity changes.
         */
        private void buildSoundBtnAndRefreshHeader(Sentence data) {
            if (data.isValid()) {
                soundBtn.setEnabled(true);
                if (listener != null) {
                    listener.refreshHeader();
                }
            } else {
                soundBtn.setEnabled(false);
            }
        }

        /**
         * Colors the first min(rewrite length, original length) characters of the original text
         * black. Example: an original of 6 characters with a rewrite of 2 gets a span over 0 to 2;
         * a rewrite of 8 would be clamped to 6.
         */
        private void buildLyricContent(Sentence sentence) {
            SpannableString spannableString = new SpannableString(sentence.getContent());
            int endIndex;
            if (sentence.getModifiedContent().length() > sentence.getContent().length()) {
                endIndex = sentence.getContent().length();
            } else {
                endIndex = sentence.getModifiedContent().length();
            }
            spannableString.setSpan(new ForegroundColorSpan(blackColor), 0,
                    endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lyricText.setText(spannableString);
        }
    }
}
