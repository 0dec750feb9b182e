/*
 * Fills a TribeListHeaderView's grid, action text and container fields from the bound view tree.
 * It also sends clicks on the action text to onTribeGridActionClick. unbind nulls all three
 * fields.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class TribeListHeaderView$$ViewBinder<T extends io.evrilio.app.ui.view.TribeListHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tribe_grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.tribe_grid, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tribe_grid_action, "field 'tribeAction' and method 'onTribeGridActionClick'");
    target.tribeAction = finder.castView(view, R.id.tribe_grid_action, "field 'tribeAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTribeGridActionClick(p0);
      }
    });
    // The container is stored as a plain View with no cast, because only its visibility is
    // changed.
    view = finder.findRequiredView(source, R.id.tribe_header_container, "field 'container'");
    target.container = view;
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.tribeAction = null;
    target.container = null;
  }
}
