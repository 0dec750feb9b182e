/*
 * On bind, stores the view with the container id from the given source in a PagerDialog's
 * container field, failing if it is absent. unbind clears the field.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class PagerDialog$$ViewBinder<T extends PagerDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.container = null;
    }
}
