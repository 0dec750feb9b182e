/*
 * A vertical header panel that shows a song's lyrics as plain text on the page colour.
 * Construction pads the panel, inflates its layout and binds the fields; populate then fills in
 * the text.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.util.LrcUtil;

public class SongLrcHeaderView extends LinearLayout {

    @Bind(R.id.song_lyric_text_view)
    TextView lyricTextView;

    @BindColor(R.color.colorPageDeep)
    int pageColor;

    private Song song;

    public SongLrcHeaderView(Context context) {
        super(context);
        init();
    }

    public SongLrcHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Binding has to follow inflate because the lyric view exists only once the layout is
     * attached. The background is set after binding because pageColor is still zero before it.
     */
    private void init() {
        setOrientation(VERTICAL);
        final int paddingLarge = getResources().getDimensionPixelSize(R.dimen.l_space);
        final int paddingZero = 0;
        // The top padding is zero, while left, right and bottom use the l_space dimension.
        setPadding(paddingLarge, paddingZero, paddingLarge, paddingLarge);
        inflate(getContext(), R.layout.song_lrc_header_view, this);
        ButterKnife.bind(this);
        setBackgroundColor(pageColor);
    }

    public void populate(Song song) {
        this.song = song;
        // The raw lyric string goes through LrcUtil.plain before it is displayed.
        lyricTextView.setText(LrcUtil.plain(song.getLrc()));
    }
}
