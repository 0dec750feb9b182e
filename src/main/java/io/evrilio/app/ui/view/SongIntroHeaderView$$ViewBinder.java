/*
 * Wires a SongIntroHeaderView to the child views of its inflated layout. bind looks up each
 * required view by resource id through the Finder, casts it to the field's declared type and
 * stores it on the target. It also attaches debounced click listeners that forward to the target's
 * two button handlers, and reads the page colour from resources. unbind sets the eight view fields
 * back to null; the click listeners and pageColor stay as they were.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class SongIntroHeaderView$$ViewBinder<T extends SongIntroHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field or method, so a failed lookup or cast can say
   * which member it was filling.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_name_view, "field 'songNameView'");
    target.songNameView = finder.castView(view, R.id.song_name_view, "field 'songNameView'");
    view = finder.findRequiredView(source, R.id.song_tag_container, "field 'tagContainer'");
    target.tagContainer = finder.castView(view, R.id.song_tag_container, "field 'tagContainer'");
    view = finder.findRequiredView(source, R.id.song_intro_view, "field 'introView'");
    target.introView = finder.castView(view, R.id.song_intro_view, "field 'introView'");
    view = finder.findRequiredView(source, R.id.song_intro_line_view, "field 'introLineView'");
    // introLineView is declared as a plain View, so the found view is assigned without a cast.
    target.introLineView = view;
    view = finder.findRequiredView(source, R.id.mv_author, "field 'author1'");
    target.author1 = finder.castView(view, R.id.mv_author, "field 'author1'");
    view = finder.findRequiredView(source, R.id.lrc_author, "field 'author2'");
    target.author2 = finder.castView(view, R.id.lrc_author, "field 'author2'");
    view = finder.findRequiredView(source, R.id.singer_author, "field 'author3'");
    target.author3 = finder.castView(view, R.id.singer_author, "field 'author3'");
    view = finder.findRequiredView(source, R.id.other_mv_text, "field 'otherMvText'");
    target.otherMvText = finder.castView(view, R.id.other_mv_text, "field 'otherMvText'");
    view = finder.findRequiredView(source, R.id.other_mv_button, "method 'onOtherVersionClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a rapid double tap starts the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOtherVersionClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.create_mv_button, "method 'onCreateMvClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateMvClicked(p0);
      }
    });

    // The colour is resolved through the source's own context and its resources.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.pageColor = res.getColor(R.color.colorPageDeep);
  }

  @Override public void unbind(T target) {
    target.songNameView = null;
    target.tagContainer = null;
    target.introView = null;
    target.introLineView = null;
    target.author1 = null;
    target.author2 = null;
    target.author3 = null;
    target.otherMvText = null;
  }
}
