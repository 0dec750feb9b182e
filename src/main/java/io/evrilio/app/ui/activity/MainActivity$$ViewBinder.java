/*
 * Connects a MainActivity's tab bar views to its fields and click handlers, and clears those
 * fields again. bind looks up each view by resource id within source, stores the cast view in the
 * target's package-visible field and, for clickable tabs, attaches a listener that forwards to the
 * matching target method. unbind later drops the field references.
 */
package io.evrilio.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception quoting the description text when the id is
        // absent, so the layout must contain every id used here.
        view = finder.findRequiredView(source, R.id.tabbar_btn_home, "field 'homeBtn' and method 'homeClick'");
        target.homeBtn = finder.castView(view, R.id.tabbar_btn_home, "field 'homeBtn'");
        // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click is
        // still being handled, so a fast double tap switches tabs only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.homeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tabbar_btn_explore, "field 'exploreBtn' and method 'exploreClick'");
        target.exploreBtn = finder.castView(view, R.id.tabbar_btn_explore, "field 'exploreBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.exploreClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tabbar_btn_notification, "field 'notificationBtn' and method 'notificationClick'");
        target.notificationBtn = finder.castView(view, R.id.tabbar_btn_notification, "field 'notificationBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.notificationClick(p0);
            }
        });
        // The count badge is only assigned to a field and gets no click listener.
        view = finder.findRequiredView(source, R.id.notification_count_view, "field 'notificationCountView'");
        target.notificationCountView = finder.castView(view, R.id.notification_count_view, "field 'notificationCountView'");
        view = finder.findRequiredView(source, R.id.tabbar_btn_mine, "field 'mineBtn' and method 'mineClick'");
        target.mineBtn = finder.castView(view, R.id.tabbar_btn_mine, "field 'mineBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.mineClick(p0);
            }
        });
        // The create button is wired for clicks only and has no field on the activity, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tabbar_btn_create, "method 'createSongClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.createSongClick(p0);
            }
        });
    }

    /**
     * Only field references are cleared; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.homeBtn = null;
        target.exploreBtn = null;
        target.notificationBtn = null;
        target.notificationCountView = null;
        target.mineBtn = null;
    }
}
