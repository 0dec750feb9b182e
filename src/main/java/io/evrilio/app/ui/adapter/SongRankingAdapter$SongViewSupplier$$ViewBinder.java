/*
 * Binds the views and colours of a SongRankingAdapter.SongViewSupplier row. bind looks up each
 * view by id in source, casts it to the field's type and stores it on the target. findRequiredView
 * and castView take a description naming the field, which is used in their error messages. The two
 * colours are read from the resources of the source's context. unbind clears the seven view
 * references so that the supplier no longer holds the views.
 */
package io.evrilio.app.ui.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.RatioHeightImageView;

public class SongRankingAdapter$SongViewSupplier$$ViewBinder<T extends io.evrilio.app.ui.adapter.SongRankingAdapter.SongViewSupplier> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required; the field-name string lets a missing or wrongly typed view be
    // reported by field.
    view = finder.findRequiredView(source, R.id.item_song_image, "field 'songImageView'");
    target.songImageView = finder.<RatioHeightImageView>castView(view, R.id.item_song_image, "field 'songImageView'");
    view = finder.findRequiredView(source, R.id.item_song_name, "field 'tvSongName'");
    target.tvSongName = finder.<TextView>castView(view, R.id.item_song_name, "field 'tvSongName'");
    view = finder.findRequiredView(source, R.id.item_song_info, "field 'tvSongInfo'");
    target.tvSongInfo = finder.<TextView>castView(view, R.id.item_song_info, "field 'tvSongInfo'");
    view = finder.findRequiredView(source, R.id.item_play_times, "field 'tvPlayTimes'");
    target.tvPlayTimes = finder.<TextView>castView(view, R.id.item_play_times, "field 'tvPlayTimes'");
    view = finder.findRequiredView(source, R.id.item_bullet_count, "field 'tvBulletCount'");
    target.tvBulletCount = finder.<TextView>castView(view, R.id.item_bullet_count, "field 'tvBulletCount'");
    view = finder.findRequiredView(source, R.id.item_song_user_avatar, "field 'userAvatarView'");
    target.userAvatarView = finder.<SimpleDraweeView>castView(view, R.id.item_song_user_avatar, "field 'userAvatarView'");
    view = finder.findRequiredView(source, R.id.item_ranking_position, "field 'tvRankingPosition'");
    target.tvRankingPosition = finder.<TextView>castView(view, R.id.item_ranking_position, "field 'tvRankingPosition'");
    // Colours are resolved through the context of the same source the views were found in.
    Resources res = finder.getContext(source).getResources();
    target.pinkDeep = res.getColor(R.color.pinkDeep);
    target.grayColor = res.getColor(R.color.colorGrayCorner);
  }

  /**
   * Only view fields are nulled; pinkDeep and grayColor are plain ints and keep their values.
   */
  @Override public void unbind(final T target) {
    target.songImageView = null;
    target.tvSongName = null;
    target.tvSongInfo = null;
    target.tvPlayTimes = null;
    target.tvBulletCount = null;
    target.userAvatarView = null;
    target.tvRankingPosition = null;
  }
}
