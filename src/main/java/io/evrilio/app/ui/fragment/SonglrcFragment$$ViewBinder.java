/*
 * Binds the lyric fragment's RecyclerView field by id, failing if the id is missing from the view,
 * and clears that field again in unbind.
 */
package io.evrilio.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class SonglrcFragment$$ViewBinder<T extends SonglrcFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.song_inner_scrollview, "field 'innerListlView'");
        target.innerListlView = (RecyclerView) finder.castView(view, R.id.song_inner_scrollview, "field 'innerListlView'");
    }

    @Override
    public void unbind(T target) {
        target.innerListlView = null;
    }
}
