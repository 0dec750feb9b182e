/*
 * Song page header that inflates its layout into itself and binds the embedded song player.
 * populate hands the player a song, and getters expose the player and the share fragment field to
 * callers.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.fragment.SongShareFragment;

public class SongHeaderView extends RelativeLayout {

    @Bind(R.id.song_song_player)
    SongPlayer player;

    private SongShareFragment fragment;
    private Song song;

    public SongHeaderView(Context context) {
        super(context);
        init();
    }

    public SongHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This inflate attaches the layout to this view, so binding afterwards finds the player
        // among its children.
        inflate(getContext(), R.layout.song_header_view, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void populate(Song song) {
        // The song is kept on the header as well as passed to the player's prepare.
        this.song = song;
        player.prepare(song);
    }

    public SongPlayer getPlayer() {
        return player;
    }

    public SongShareFragment getShareFragment() {
        return fragment;
    }

    private void showToast(@StringRes int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
    }
}
