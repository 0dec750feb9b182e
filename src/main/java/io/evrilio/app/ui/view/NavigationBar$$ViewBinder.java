/*
 * Connects a NavigationBar's three view fields to the views with matching ids in the given source
 * and makes the left image act as a back button. bind must run before those fields are used: it
 * looks up each required view, casts it to the field's type and stores it. unbind clears the
 * fields again.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class NavigationBar$$ViewBinder<T extends NavigationBar> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.navigation_left_image_view, "field 'leftImageView' and method 'onBack'");
        target.leftImageView = finder.castView(view, R.id.navigation_left_image_view, "field 'leftImageView'");
        // The debouncing listener drops clicks that come too quickly after one another, so a burst
        // of taps calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.navigation_title_text_view, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.navigation_title_text_view, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.navigation_right_text_view, "field 'rightTextView'");
        target.rightTextView = finder.castView(view, R.id.navigation_right_text_view, "field 'rightTextView'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on the left view.
        target.leftImageView = null;
        target.titleView = null;
        target.rightTextView = null;
    }
}
