/*
 * Renders a ranked list of songs through SingleTypeAdapter, using one SongViewSupplier per created
 * view. Each row shows a cover with a border and corner overlay that depend on rank, plus the song
 * name, tune, play and bullet counts, the owner's avatar and the 1-based rank. The first three
 * positions get the pinkDeep border and pink corner icon, and every later position gets the gray
 * versions. The supplier's view fields and colours are filled by the matching ViewBinder from the
 * item_song_ranking layout.
 */
package io.evrilio.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.base.SingleTypeAdapter;
import io.evrilio.app.ui.view.RatioHeightImageView;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;

public class SongRankingAdapter extends SingleTypeAdapter<Song> {
    public SongRankingAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected ViewSupplier<Song> createViewSupplier(int viewType, ViewGroup parent) {
        // viewType is ignored, so every row uses the same supplier type.
        return new SongViewSupplier(getActivity());
    }

    class SongViewSupplier extends ViewSupplier<Song> {
        @Bind(R.id.item_song_image)
        RatioHeightImageView songImageView;
        @Bind(R.id.item_song_name)
        TextView tvSongName;
        @Bind(R.id.item_song_info)
        TextView tvSongInfo;
        @Bind(R.id.item_play_times)
        TextView tvPlayTimes;
        @Bind(R.id.item_bullet_count)
        TextView tvBulletCount;
        @Bind(R.id.item_song_user_avatar)
        SimpleDraweeView userAvatarView;
        @Bind(R.id.item_ranking_position)
        TextView tvRankingPosition;
        @BindColor(R.color.pinkDeep)
        int pinkDeep;
        @BindColor(R.color.colorGrayCorner)
        int grayColor;

        public SongViewSupplier(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_song_ranking;
        }

        @Override
        public void render(int position, Song data) {
            populateSongCoverView(position, data);

            tvSongName.setText(data.getName());

            // With no tune the info line is blank; otherwise the tune name is inserted into the
            // format_tune_prefix string.
            tvSongInfo.setText(data.getTune() == null ? "" : context.getString(R.string.format_tune_prefix, data.getTune().getName()));

            tvPlayTimes.setText(String.valueOf(data.getPlayCount()));
            // A zero count hides its view instead of showing "0"; the bullet count below does the
            // same.
            tvPlayTimes.setVisibility(data.getPlayCount() == 0 ? View.GONE : View.VISIBLE);

            tvBulletCount.setText(String.valueOf(data.getBulletCount()));
            tvBulletCount.setVisibility(data.getBulletCount() == 0 ? View.GONE : View.VISIBLE);

            // Without an owner the avatar is hidden. Otherwise it is made visible and loaded at
            // the avatar view's current width.
            if (data.getOwner() == null) {
                userAvatarView.setVisibility(View.GONE);
            } else {
                userAvatarView.setVisibility(View.VISIBLE);
                ImageDisplayer.display(data.getOwner(), userAvatarView, userAvatarView.getWidth());
            }
        }

        private void populateSongCoverView(int position, Song data) {
            // A song without a cover yields an empty URL, which still goes through scaling and
            // display.
            String url = data.getCover() == null ? "" : data.getCover().getUrl();
            // Scaling is requested for the image view's current width.
            url = ImageDisplayer.addQiniuScaleInterface(url, songImageView.getWidth());
            ImageDisplayer.display(url, songImageView);
            // Any existing rounding params are reused so their other settings survive; a new
            // RoundingParams is created only when none is set.
            RoundingParams roundingParams = songImageView.getHierarchy().getRoundingParams();
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            // Positions 0..2 (ranks 1 to 3) get a 1dp pinkDeep border; positions 3 and above get a
            // 1dp gray border.
            roundingParams.setBorder(position < 3 ? pinkDeep : grayColor, ViewUtil.dp2px(1.0f));
            songImageView.getHierarchy().setRoundingParams(roundingParams);
            songImageView.getHierarchy().setControllerOverlay(SongRankingAdapter.this.getActivity().getResources().getDrawable(position < 3 ?
                    R.mipmap.ic_corner_pink : R.mipmap.ic_corner_gray
            ));
            // Position is 0-based, so position 0 displays rank 1.
            tvRankingPosition.setText(String.valueOf(position + 1));
        }
    }
}
