/*
 * Binds the four view fields of a PublishMVFragment to the views with matching ids under the given
 * source, and clears them again. bind looks up each view as required and casts it to the field's
 * type; unbind sets the same four fields to null so the fragment stops holding those views.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;

import io.evrilio.app.R;

public class PublishMVFragment$$ViewBinder<T extends io.evrilio.app.ui.fragment.PublishMVFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a field description so that a missing view can be reported by field name.
    // castView then converts the found view to the declared field type.
    view = finder.findRequiredView(source, R.id.song_name, "field 'songNameEdit'");
    target.songNameEdit = finder.castView(view, R.id.song_name, "field 'songNameEdit'");
    view = finder.findRequiredView(source, R.id.song_intro, "field 'songIntroEdit'");
    target.songIntroEdit = finder.castView(view, R.id.song_intro, "field 'songIntroEdit'");
    view = finder.findRequiredView(source, R.id.song_preview_cover, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.song_preview_cover, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
  }

  @Override public void unbind(T target) {
    target.songNameEdit = null;
    target.songIntroEdit = null;
    target.coverImage = null;
    target.navigationBar = null;
  }
}
