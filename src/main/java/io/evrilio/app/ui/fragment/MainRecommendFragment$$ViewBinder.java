/*
 * Binds the required view with id common_list in the source to the target's listView field,
 * failing if it is absent or not a ListView, and sets the field to null on unbind.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class MainRecommendFragment$$ViewBinder<T extends MainRecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.common_list, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.common_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
