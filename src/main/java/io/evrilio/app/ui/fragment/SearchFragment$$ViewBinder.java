/*
 * Binds the search fragment's views. The list, search field and empty view are looked up by id and
 * stored on the target, the field's editor actions go to onEditorAction, and the back image's
 * clicks go to clickBackNavButton; unbind clears the three fields.
 */
package io.evrilio.app.ui.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.mhvp.InnerListView;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_list_view, "field 'listView'");
    target.listView = (InnerListView) finder.castView(view, R.id.home_list_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.navigation_search_edit, "field 'searchEdit' and method 'onEditorAction'");
    target.searchEdit = (EditText) finder.castView(view, R.id.navigation_search_edit, "field 'searchEdit'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The target's result is returned so the field knows whether the action was consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.emptyview, "field 'emptyView'");
    // This view is only wired to a method and kept in no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.navigation_left_image_view, "method 'clickBackNavButton'");
    // ButterKnife's debouncing listener ignores clicks that follow another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBackNavButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.searchEdit = null;
    target.emptyView = null;
  }
}
