/*
 * Connects PublishSongFragment to its layout: bind looks up each required view by id in source,
 * casts it to the field's type and assigns it to the target, then attaches click listeners that
 * call the target's showExplain, addTag and checkboxClick. unbind clears the view fields again.
 * bind must run before the fragment touches any of these fields.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

import org.apmem.tools.layouts.FlowLayout;

public class PublishSongFragment$$ViewBinder<T extends io.evrilio.app.ui.fragment.PublishSongFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // failure message.
    view = finder.findRequiredView(source, R.id.song_name, "field 'songNameEdit'");
    target.songNameEdit = finder.castView(view, R.id.song_name, "field 'songNameEdit'");
    view = finder.findRequiredView(source, R.id.song_intro, "field 'songIntroEdit'");
    target.songIntroEdit = finder.castView(view, R.id.song_intro, "field 'songIntroEdit'");
    view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
    target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
    view = finder.findRequiredView(source, R.id.private_checkbox, "field 'privateCheckbox'");
    target.privateCheckbox = finder.castView(view, R.id.private_checkbox, "field 'privateCheckbox'");
    // This view is stored as a field and also gets a click handler, which is why its description
    // names both.
    view = finder.findRequiredView(source, R.id.private_checkbox_explain, "field 'privateCheckboxExplain' and method 'showExplain'");
    target.privateCheckboxExplain = view;
    // DebouncingOnClickListener drops rapid repeated taps, so the target method runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showExplain();
      }
    });
    view = finder.findRequiredView(source, R.id.tag_flow, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.tag_flow, "field 'flowLayout'");
    // These two views have no field on the target and are looked up only to attach their click
    // handlers.
    view = finder.findRequiredView(source, R.id.add_tag_btn, "method 'addTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTag();
      }
    });
    view = finder.findRequiredView(source, R.id.private_checkbox_text, "method 'checkboxClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkboxClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared, and the listeners stay on the views.
    target.songNameEdit = null;
    target.songIntroEdit = null;
    target.navigationBar = null;
    target.privateCheckbox = null;
    target.privateCheckboxExplain = null;
    target.flowLayout = null;
  }
}
