/*
 * Connects ContributeSongItemView to its layout: bind looks up six required views, casts each to
 * its field's type and stores it in the target, then attaches a click handler to
 * action_contribute. unbind nulls the six fields; action_contribute is looked up only to receive a
 * listener, so it has no field to clear.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class ContributeSongItemView$$ViewBinder<T extends ContributeSongItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description strings name the field or method, so a failed lookup or cast reports
        // which binding went wrong.
        view = finder.findRequiredView(source, R.id.item_song_image, "field 'songImageView'");
        target.songImageView = finder.castView(view, R.id.item_song_image, "field 'songImageView'");
        view = finder.findRequiredView(source, R.id.item_song_name, "field 'tvSongName'");
        target.tvSongName = finder.castView(view, R.id.item_song_name, "field 'tvSongName'");
        view = finder.findRequiredView(source, R.id.item_song_info, "field 'tvSongInfo'");
        target.tvSongInfo = finder.castView(view, R.id.item_song_info, "field 'tvSongInfo'");
        view = finder.findRequiredView(source, R.id.item_play_times, "field 'tvPlayTimes'");
        target.tvPlayTimes = finder.castView(view, R.id.item_play_times, "field 'tvPlayTimes'");
        view = finder.findRequiredView(source, R.id.item_bullet_count, "field 'tvBulletCount'");
        target.tvBulletCount = finder.castView(view, R.id.item_bullet_count, "field 'tvBulletCount'");
        view = finder.findRequiredView(source, R.id.song_item_status_illegal_flag, "field 'illegalFlag'");
        target.illegalFlag = finder.castView(view, R.id.song_item_status_illegal_flag, "field 'illegalFlag'");
        view = finder.findRequiredView(source, R.id.action_contribute, "method 'onContributeClicked'");
        // The debouncing listener forwards a click to onContributeClicked together with the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContributeClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.songImageView = null;
        target.tvSongName = null;
        target.tvSongInfo = null;
        target.tvPlayTimes = null;
        target.tvBulletCount = null;
        target.illegalFlag = null;
    }
}
