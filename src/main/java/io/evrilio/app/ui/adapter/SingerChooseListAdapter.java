/*
 * Fills a list of singers for selection, with each row showing the singer's avatar, name and intro
 * plus a sound preview button. SingleTypeAdapter asks createViewSupplier for a row supplier and
 * then calls render with each singer. A tap on the preview button is passed to the
 * OnPreviewSoundListener given to the constructor, together with the button so the listener can
 * update it later.
 */
package io.evrilio.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.File;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.ui.base.SingleTypeAdapter;
import io.evrilio.app.util.ImageDisplayer;

public class SingerChooseListAdapter extends SingleTypeAdapter<Singer> {

  /**
   * May be null; when it is null, taps on the preview button do nothing.
   */
  private final OnPreviewSoundListener previewSoundListener;

  public SingerChooseListAdapter(Activity activity, OnPreviewSoundListener previewSoundListener) {
    super(activity);
    this.previewSoundListener = previewSoundListener;
  }

  @Override
  protected ViewSupplier<Singer> createViewSupplier(int position, ViewGroup parent) {
    // Each call returns a new supplier bound to the adapter's activity.
    return new SingerViewSupplier(getActivity());
  }

  class SingerViewSupplier extends ViewSupplier<Singer> {
    @Bind(R.id.item_singer_image) SimpleDraweeView singerImage;
    @Bind(R.id.item_singer_name) TextView singerNameText;
    @Bind(R.id.item_singer_intro) TextView singerIntroText;
    @Bind(R.id.item_sound_preview) TextView soundPreviewBtn;

    public SingerViewSupplier(Context context) {
      super(context);
    }

    @Override
    protected int getLayoutResourceId() {
      return R.layout.item_singer;
    }

    @Override
    public void render(final int position, final Singer data) {
      // The avatar image is only loaded when the singer has one.
      if (data.getAvatar() != null) {
        ImageDisplayer.display(data.getAvatar().getUrl(), singerImage);
      }
      singerNameText.setText(data.getName());
      singerIntroText.setText(data.getIntro());
      soundPreviewBtn
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // With no listener nothing happens; without a sample a toast is shown; otherwise the
            // listener receives the sample and the button switches to the pause icon.
            if (previewSoundListener != null) {
              if (data.getSample() != null) {
                previewSoundListener.previewSound(position, data, data.getSample(), soundPreviewBtn);
                // The icon is set after the listener has been called, and it is drawn on the left
                // side of the button's text.
                soundPreviewBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.creation_icon_pause_hig, 0, 0, 0);
              } else {
                Toast.makeText(getActivity(), R.string.msg_no_singer_sample, Toast.LENGTH_SHORT).show();
              }
            }
          }
        });
    }
  }

  /**
   * Receives the row index, the singer, its sound sample and the preview button, so the
   * implementation can control playback and reset the button's icon.
   */
  public interface OnPreviewSoundListener {
    void previewSound(int index, Singer singer, File soundSample, TextView soundPreviewBtn);
  }
}
