/*
 * Connects ContributeDialog to its views: bind stores the required viewpager and
 * dialog_common_close views in the target's fields and routes clicks on them to onCloseClick and
 * onCloseClicked, and unbind nulls both fields.
 */
package io.evrilio.app.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class ContributeDialog$$ViewBinder<T extends ContributeDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onCloseClick'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
        // double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.dialog_common_close, "field 'close' and method 'onCloseClicked'");
        target.close = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.viewPager = null;
        target.close = null;
    }
}
