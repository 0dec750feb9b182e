/*
 * Connects the activity's layout views to its fields and click handlers. bind looks up each view
 * by id, casts it to the field's type where the field needs one and assigns it. It also sets
 * debounced click listeners that call startCreate and shareSong. unbind clears the four view
 * fields.
 */
package io.evrilio.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class QuickDemoActivity$$ViewBinder<T extends QuickDemoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.demo_quick_edittext, "field 'quickEditText'");
    target.quickEditText = finder.castView(view, R.id.demo_quick_edittext, "field 'quickEditText'");
    // The create button is both kept in a field and given a click listener, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.demo_create_btn, "field 'createBtn' and method 'startCreate'");
    target.createBtn = finder.castView(view, R.id.demo_create_btn, "field 'createBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startCreate();
      }
    });
    view = finder.findRequiredView(source, R.id.demo_music_player, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.demo_music_player, "field 'playerView'");
    view = finder.findRequiredView(source, R.id.demo_action_container, "field 'actionContainer'");
    // actionContainer is a plain View, so it is assigned without a cast.
    target.actionContainer = view;
    // The share button is only wired to its handler and never stored, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.demo_share_btn, "method 'shareSong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareSong();
      }
    });
  }

  @Override public void unbind(T target) {
    target.quickEditText = null;
    target.createBtn = null;
    target.playerView = null;
    target.actionContainer = null;
  }
}
