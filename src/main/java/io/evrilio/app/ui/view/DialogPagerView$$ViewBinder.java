/*
 * Connects DialogPagerView to its layout: bind stores the required dialog_common_title view in
 * title and routes clicks on dialog_common_close, through a debouncing listener, to onCloseClick;
 * unbind clears title only, since the close view has no field.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class DialogPagerView$$ViewBinder<T extends DialogPagerView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dialog_common_title, "field 'title'");
        target.title = finder.castView(view, R.id.dialog_common_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.dialog_common_close, "method 'onCloseClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.title = null;
    }
}
