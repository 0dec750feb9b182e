/*
 * Finds the required list view by its id in the given source and assigns it to the fragment's
 * listView field, and clears that field again on unbind.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.mhvp.InnerListView;

public class AbstractSongGridFragment$$ViewBinder<T extends AbstractSongGridFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.home_list_view, "field 'listView'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
    }
}
