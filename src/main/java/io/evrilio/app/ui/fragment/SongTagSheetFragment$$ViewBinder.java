/*
 * Binds the tag sheet's layout to its fragment. It stores the flow layout in the fragment field
 * and wires the close and contribute buttons to fragment methods. findRequiredView fails if any of
 * the three ids is missing from the inflated view.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

import org.apmem.tools.layouts.FlowLayout;

public class SongTagSheetFragment$$ViewBinder<T extends SongTagSheetFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tags_flow_layout, "field 'flowLayout'");
        target.flowLayout = (FlowLayout) finder.castView(view, R.id.tags_flow_layout, "field 'flowLayout'");
        view = finder.findRequiredView(source, R.id.sheet_tag_close, "method 'closeFragment'");
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeFragment();
            }
        });
        view = finder.findRequiredView(source, R.id.tags_contribute_btn, "method 'contributeSong'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on to match contributeSong's View parameter.
                target.contributeSong(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field is cleared; the button listeners stay on their views.
        target.flowLayout = null;
    }
}
