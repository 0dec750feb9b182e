/*
 * Shows the header of a song page: the title, the count of other MV versions, up to three author
 * rows, a row of clickable tags and the intro text. init inflates the layout into this vertical
 * LinearLayout and binds the fields, which must happen before populate is called. populate stores
 * the song and redraws every part, placing the singer, owner and lyricist in the three AuthorViews
 * according to whether the song is an MV. Author rows open user profiles and offer follow buttons.
 * follow toggles the follow state on the server and, on success, flips the user's flag and calls
 * populate again with the stored song so the rows redraw.
 */
package io.evrilio.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.activity.MVImageManangerActiviuty;
import io.evrilio.app.ui.activity.SongListActivity;
import io.evrilio.app.ui.activity.TagPagerActivity;
import io.evrilio.app.ui.activity.TuneActivity;
import io.evrilio.app.ui.activity.UserActivity;
import io.evrilio.app.util.ArrayUtil;
import io.evrilio.app.util.LoginDialogHelper;
import io.evrilio.app.util.ToastUtils;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

import org.apmem.tools.layouts.FlowLayout;

public class SongIntroHeaderView extends LinearLayout {

  @Bind(R.id.song_name_view)
  TextView songNameView;
  @Bind(R.id.song_tag_container)
  ViewGroup tagContainer;
  @Bind(R.id.song_intro_view)
  TextView introView;
  @Bind(R.id.song_intro_line_view)
  View introLineView;
  @Bind(R.id.mv_author)
  AuthorView author1;
  @Bind(R.id.lrc_author)
  AuthorView author2;
  @Bind(R.id.singer_author)
  AuthorView author3;
  @Bind(R.id.other_mv_text)
  TextView otherMvText;
  /**
   * Filled by ButterKnife.bind in init; it stays 0 until then.
   */
  @BindColor(R.color.colorPageDeep) int pageColor;

  /**
   * Set by populate and read by follow and the two button handlers; null until the first populate,
   * which both handlers check.
   */
  private Song song;

  public SongIntroHeaderView(Context context) {
    super(context);
    init();
  }

  public SongIntroHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * The layout must be inflated into this view before ButterKnife.bind, because bind looks up the
   * children by id under this view. pageColor is only set by bind, so setBackgroundColor has to
   * come after it.
   */
  private void init() {
    setOrientation(VERTICAL);
    setClickable(false);
    inflate(getContext(), R.layout.song_intro_header_view, this);
    ButterKnife.bind(this);
    setBackgroundColor(pageColor);
  }

  public void populate(final Song song) {
    this.song = song;

    songNameView.setText(song.getName());

    // Example: an MV count of 0 shows the fixed other_mv_count0 text, while a count of 3 formats 3
    // into the other_mv_count pattern.
    if (song.getMvCount() == 0) {
      otherMvText.setText(R.string.other_mv_count0);
    } else {
      otherMvText.setText(String.format(getContext().getString(R.string.other_mv_count), song.getMvCount()));
    }

    // For an MV, author3 shows the real singer, author1 the MV owner and author2 the lyricist.
    // Otherwise author1 shows the lyricist, falling back to the owner, author2 shows the real
    // singer, and author3 is hidden by passing a null owner.
    if (song.isMV()) {
      renderSinger(author3, song);
      renderOwner(author1, song.getOwner());
      renderLrcOwner(author2, song.getLyricist());
    } else {
      renderLrcOwner(author1, (song.getLyricist() != null ? song.getLyricist() : song.getOwner()));
      renderSinger(author2, song);
      renderOwner(author3, null);
    }

    renderTags(song);
    renderIntro(song);
  }

  private void renderSinger(AuthorView view, final Song song) {

    if (song == null) {
      return;
    }

    // With no real singer, the row is hidden only when a plain singer is set; with neither, the
    // view keeps whatever visibility it had.
    if (song.getRealSinger() == null) {
      if (song.getSinger() != null) {
        view.setVisibility(GONE);
      }
      return;
    }

    view.setVisibility(VISIBLE);
    // The singer's avatar must be non-null here, since its url is read directly. The first
    // listener opens the singer's profile and the second calls follow with the singer.
    view.render(
        song.getRealSinger().getAvatar().getUrl(),
        song.getRealSinger().getNickname(),
        "歌手",
        song.getRealSinger().isHasFollowed(),
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackUtil.trackEvent("song_brief_singer.click");
            getContext().startActivity(UserActivity.makeIntent(getContext(), song.getRealSinger().getObjectId()));
          }
        },
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackUtil.trackEvent("song_brief_singer.click.follow");
            follow(song.getRealSinger());
          }
        });
  }

  /**
   * Shows the tune cover and name with a fixed follow flag of false and no follow listener. A null
   * tune leaves the view untouched.
   */
  private void renderTune(AuthorView view, final Tune tune) {
    if (tune != null) {
      view.setVisibility(VISIBLE);
      view.render(
          tune.getCover().getUrl(),
          tune.getName(),
          "原曲",
          false,
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              TrackUtil.trackEvent("song_tune.click");
              getContext().startActivity(TuneActivity.makeIntent(getContext(), tune.getObjectId()));
            }
          },
          null);
    }
  }

  /**
   * A null user hides the row, which is how populate clears author3 for songs that are not MVs.
   */
  private void renderOwner(AuthorView view, final User user) {
    if (user == null) {
      view.setVisibility(GONE);
      return;
    }

    view.setVisibility(VISIBLE);
    view.render(user.getAvatar().getUrl(),
        user.getNickname(),
        "MV",
        user.isHasFollowed(),
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackUtil.trackEvent("song_brief_mv.author.click");
            getContext().startActivity(UserActivity.makeIntent(getContext(), user.getObjectId()));
          }
        },
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackUtil.trackEvent("song_brief_mv.author.follow");
            follow(user);
          }
        });
  }

  /**
   * Unlike renderOwner, a null user leaves the view's visibility and content as they were.
   */
  private void renderLrcOwner(AuthorView view, final User user) {
    if (user != null) {
      view.setVisibility(VISIBLE);
      view.render(user.getAvatar().getUrl(),
          user.getNickname(),
          "歌词",
          user.isHasFollowed(),
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              TrackUtil.trackEvent("song_brief_lyric.author.click");
              getContext().startActivity(UserActivity.makeIntent(getContext(), user.getObjectId()));
            }
          },
          new OnClickListener() {
            @Override
            public void onClick(View v) {
              TrackUtil.trackEvent("song_brief_lyric.author.follow");
              follow(user);
            }
          });
    }
  }

  private void renderTags(@NonNull final Song song) {
    if (ArrayUtil.isEmpty(song.getTags())) {
      tagContainer.setVisibility(GONE);
    } else {
      tagContainer.setVisibility(VISIBLE);
      // Existing tag views are removed first, so a repeated populate, such as the one after a
      // follow, does not duplicate tags.
      tagContainer.removeAllViews();

      for (final Tag tag : song.getTags()) {
        // Each tag gets its own TextView themed by the Text_Small_Blue style, with m_space
        // horizontal and s_space vertical padding.
        final TextView tagView = new TextView(new ContextThemeWrapper(getContext(), R.style.Text_Small_Blue));
        tagView.setText(tag.getName());
        tagView.setPadding(
            getResources().getDimensionPixelOffset(R.dimen.m_space),
            getResources().getDimensionPixelOffset(R.dimen.s_space),
            getResources().getDimensionPixelOffset(R.dimen.m_space),
            getResources().getDimensionPixelOffset(R.dimen.s_space));

        // Tags wrap their text, and the m_space right margin keeps a gap before the next tag.
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
            FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.m_space), 0);
        tagView.setLayoutParams(params);
        tagView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            TrackUtil.trackEvent("song_brief_tag.click");
            // A click opens the tag page for this tag object.
            getContext().startActivity(TagPagerActivity.makeIntentWithTag(getContext(), tag));
          }
        });
        tagContainer.addView(tagView);
      }
    }
  }

  private void renderIntro(@NonNull Song song) {
    // A null or empty intro hides the intro view.
    if (TextUtils.isEmpty(song.getIntro())) {
      introView.setVisibility(GONE);
    } else {
      introView.setVisibility(VISIBLE);
      introView.setText(song.getIntro());
    }
  }

  /**
   * Requires populate to have stored a song and getContext to be an Activity, or the cast fails.
   * The request depends on the user's current flag: a followed user is unfollowed and any other
   * user is followed.
   */
  protected void follow(final User user) {

    if (song.getOwner() == null) {
      return;
    }

    // When the login check fails, nothing is sent to the server.
    if (!LoginDialogHelper.checkUserLoginAndShowTip((Activity) getContext()))   {
      return;
    }

    if (user.isHasFollowed()) {
      TrackUtil.trackEvent("song_user.unfollow");

      NetworkMgr.getUserService()
          .unfollow(user.getObjectId())
          .enqueue(new ApiCallback<Void[]>() {
            @Override
            public void onSuccess(@NonNull Void[] response) {
              // The local flag changes only on success. populate then redraws from the stored song
              // so every author row picks up the new state. On error the flag is left unchanged
              // and a toast is shown.
              user.setHasFollowed(false);
              populate(song);
            }

            @Override
            public void onError(ErrorResponse reason) {
              ToastUtils.show(R.string.msg_unfollow_failed);
            }
          });

    } else {
      TrackUtil.trackEvent("song_user.follow");

      NetworkMgr.getUserService()
          .follow(user.getObjectId())
          .enqueue(new ApiCallback<Void[]>() {
            @Override
            public void onSuccess(@NonNull Void[] response) {
              user.setHasFollowed(true);
              populate(song);
            }

            @Override
            public void onError(ErrorResponse reason) {
              ToastUtils.show(R.string.msg_follow_failed);
            }
          });
    }
  }

  @OnClick(R.id.other_mv_button)
  public void onOtherVersionClicked(View view) {
    // Both button handlers ignore clicks until populate has stored a song. They call
    // ViewUtil.disableFor2Seconds on the tapped view before starting the activity.
    if (song != null) {
      // An MV links to its original song's id and any other song uses its own id.
      ViewUtil.disableFor2Seconds(view);
      ((Activity) getContext()).startActivity(SongListActivity.getIntentToMe(getContext(), song.isMV() ? song.getOriginalSongId() : song.getObjectId(), 101));
    }
  }

  @OnClick(R.id.create_mv_button)
  public void onCreateMvClicked(View view){
    if (song != null) {
      ViewUtil.disableFor2Seconds(view);
      Intent intent = MVImageManangerActiviuty.getIntentToMe(getContext());
      // The whole Song object is passed as the song extra for the MV creation screen.
      intent.putExtra("song", song);
      getContext().startActivity(intent);
    }
  }
}
