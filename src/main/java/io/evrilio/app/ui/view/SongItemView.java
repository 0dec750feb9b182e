/*
 * Shows one song in a list and handles taps on it. render copies the cover, title, tune name,
 * status flag, and play and bullet counts into the bound views. Only then does it register this
 * view as its own click and long-click listener, so taps are not handled until render has run with
 * a non-null song. A tap opens a draft in the lyrics editor, or tracks the event set through
 * setEvent and routes to the song page. A long press offers draft deletion to a signed-in user, or
 * edit and delete choices when setIsOwner(true) was called. Removals are reported through EventBus
 * events.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.User;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.activity.ModifyLyricsActivity;
import io.evrilio.app.ui.activity.PreviewSongActivity;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.DraftDeleteEvent;
import io.evrilio.app.util.event.SongDeleteEvent;

import org.greenrobot.eventbus.EventBus;

public class SongItemView extends RelativeLayout
    implements View.OnClickListener, View.OnLongClickListener {
  @Bind(R.id.song_item_image_view) RatioHeightImageView imageView;
  @Bind(R.id.song_item_name_text_view) TextView nameView;
  @Bind(R.id.song_item_origin_text_view) TextView originNameView;
  @Bind(R.id.song_item_play_times_text_view) TextView playTimesView;
  @Bind(R.id.song_item_bullet_count_text_view) TextView bulletCountView;
  @Bind(R.id.song_item_status_private_flag) TextView privateFlag;
  @Bind(R.id.song_item_status_illegal_flag) TextView illegalFlag;

  private Song song;
  /**
   * Event name and values handed to TrackUtil on a tap of a song that is not a draft; both are
   * null until setEvent is called.
   */
  private String event;
  private String[] values;
  /**
   * Enables the edit and delete long-press menu; false by default.
   */
  private boolean isOwner = false;

  public SongItemView(Context context) {
    super(context);
    init();
  }

  public SongItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SongItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Inflation must come before ButterKnife.bind, which finds the child views under this view.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_song_item, this);
    setBackgroundColor(getResources().getColor(R.color.white));
    ButterKnife.bind(this);
  }

  public void render(Song song) {
    if (song != null) {
      this.song = song;
      // The cover url, or an empty string when there is no cover, is scaled to half the current
      // width. For a 720 px wide item that is 360; before layout getWidth is 0, so 0 is passed.
      ImageDisplayer.display(ImageDisplayer.addQiniuScaleInterface(song.getCover() == null ? "" : song.getCover().getUrl(), getWidth() / 2), imageView);
      if (TextUtils.isEmpty(song.getName())) {
        nameView.setText(R.string.no_title);
      } else {
        nameView.setText(song.getName());
      }
      if (song.getTune() != null) {
        originNameView.setText(String.format(getContext().getString(R.string.format_tune_prefix), song.getTune().getName()));
      } else {
        originNameView.setText(null);
      }
      // Both flags are reset first so a view rendered earlier with another song keeps no stale
      // flag; any status other than 2 or 3 leaves both hidden.
      privateFlag.setVisibility(View.GONE);
      illegalFlag.setVisibility(View.GONE);
      // status 2 shows the private flag, status 3 the illegal flag
      if (song.getStatus() == 2) {
        privateFlag.setVisibility(View.VISIBLE);
      } else if (song.getStatus() == 3) {
        illegalFlag.setVisibility(View.VISIBLE);
      }
      playTimesView.setText(String.valueOf(song.getPlayCount()));
      bulletCountView.setText(String.valueOf(song.getBulletCount()));
      // A bullet count of zero or less hides the count.
      bulletCountView.setVisibility(song.getBulletCount() > 0 ? View.VISIBLE : View.GONE);

      setOnClickListener(this);
      setOnLongClickListener(this);
    }
  }

  @Override public void onClick(View view) {
    // The song was stored by render, the only place this listener is registered. A draft opens the
    // editor with its singer and tune, and its object id as localDraftId.
    if (song.isDraft()) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("paramSinger", song.getSinger());
      bundle.putSerializable("paramTune", song.getTune());
      bundle.putBoolean("isFromDraft", true);
      bundle.putString("localDraftId", song.getObjectId());
      getContext().startActivity(ModifyLyricsActivity.getIntentToMe(getContext(), bundle));
    } else {
      TrackUtil.trackEvent(event, null, values);
      // The song page is opened through the router path song/ followed by the object id.
      Routers.open("song/" + song.getObjectId());
    }
  }

  @Override
  public boolean onLongClick(View v) {
    // Returning false leaves the long press unhandled. That happens when no user is signed in, no
    // song is set, or the song is neither a draft nor owned.
    if (User.currentUser() == null || song == null) {
      return false;
    }

    if (song.isDraft()) {
      AlertDialog alertDialog = new AlertDialog.Builder(getContext())
          .setMessage(getContext().getString(R.string.confirm_delete_draft))
          .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              // A new SongRepository is built with the view's context for each confirmed deletion.
              SongRepository draftSongRepository = new SongRepository(getContext());
              try {
                // A failed delete is printed and shown as a toast. DraftDeleteEvent is posted only
                // after delete returns normally.
                draftSongRepository.delete(song);
                EventBus.getDefault().post(new DraftDeleteEvent());
              } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.delete_song_fail, Toast.LENGTH_SHORT).show();
              }
            }
          }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) { }
      }).show();
      // Button colours are set after show, because AlertDialog.getButton returns the buttons only
      // once the dialog has been created.
      alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
      alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
      return true;
    }

    if (isOwner) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      String[] options = {"编辑", "删除"};
      builder.setItems(options, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          // which is the index into options: 0 opens the editor, 1 asks to confirm deletion, and
          // any other value does nothing.
          switch (which) {
            case 0:
              goEditSong();
              break;
            case 1:
              showDeleteDialog();
              break;
            default:
              break;
          }
        }
      });
      builder.show();

      return true;
    }

    return false;
  }

  /**
   * Opens PreviewSongActivity with the whole song under song and isEdit set to true.
   */
  private void goEditSong() {
    Bundle bundle = new Bundle();
    bundle.putSerializable("song", song);
    bundle.putBoolean("isEdit", true);
    Intent intent = PreviewSongActivity.getIntentToMe(getContext(), bundle);
    getContext().startActivity(intent);
  }

  private void showDeleteDialog() {
    AlertDialog alertDialog = new AlertDialog.Builder(getContext())
        .setMessage(getContext().getString(R.string.confirm_delete_song))
        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The server delete runs asynchronously. On success a toast is shown and a
            // SongDeleteEvent is posted; on error only a failure toast appears. This view's song
            // is not changed in either case.
            NetworkMgr.getSongService().delete(song.getObjectId()).enqueue(new ApiCallback<Void>() {
              @Override
              public void onSuccess(@NonNull ApiResponse<Void> response) {
                Toast.makeText(getContext(), R.string.delete_song_success, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new SongDeleteEvent());
              }

              @Override public void onError(ErrorResponse reason) {
                Toast.makeText(getContext(), R.string.delete_song_fail, Toast.LENGTH_SHORT).show();
              }
            });
          }
        }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) { }
    }).show();
    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
  }

  /**
   * The array reference itself is kept, so later changes to its elements show up in the next
   * tracked tap.
   */
  public void setEvent(String event, String[] values) {
    this.event = event;
    this.values = values;
  }

  public void setIsOwner(boolean isOwner) {
    this.isOwner = isOwner;
  }
}
