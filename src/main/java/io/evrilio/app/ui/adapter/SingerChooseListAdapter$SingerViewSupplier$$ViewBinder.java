/*
 * Connects the four views of a singer list row to the fields of
 * SingerChooseListAdapter.SingerViewSupplier by looking each one up by id, casting it to the
 * field's type and storing it. Unbind clears the same four fields again.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class SingerChooseListAdapter$SingerViewSupplier$$ViewBinder<T extends SingerChooseListAdapter.SingerViewSupplier> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.item_singer_image, "field 'singerImage'");
    target.singerImage = (SimpleDraweeView) finder.castView(view, R.id.item_singer_image, "field 'singerImage'");
    view = finder.findRequiredView(source, R.id.item_singer_name, "field 'singerNameText'");
    target.singerNameText = (TextView) finder.castView(view, R.id.item_singer_name, "field 'singerNameText'");
    view = finder.findRequiredView(source, R.id.item_singer_intro, "field 'singerIntroText'");
    target.singerIntroText = (TextView) finder.castView(view, R.id.item_singer_intro, "field 'singerIntroText'");
    view = finder.findRequiredView(source, R.id.item_sound_preview, "field 'soundPreviewBtn'");
    target.soundPreviewBtn = (TextView) finder.castView(view, R.id.item_sound_preview, "field 'soundPreviewBtn'");
  }

  /**
   * Sets every bound field back to null so the row's views are no longer held once unbound.
   */
  @Override public void unbind(T target) {
    target.singerImage = null;
    target.singerNameText = null;
    target.singerIntroText = null;
    target.soundPreviewBtn = null;
  }
}
