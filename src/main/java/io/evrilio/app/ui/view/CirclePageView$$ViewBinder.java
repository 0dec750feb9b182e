/*
 * Wires CirclePageView to its layout for ButterKnife: bind finds the required tribe_grid view in
 * source, casts it to GridView and stores it in gridView, and unbind clears that field.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class CirclePageView$$ViewBinder<T extends CirclePageView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tribe_grid, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.tribe_grid, "field 'gridView'");
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
    }
}
