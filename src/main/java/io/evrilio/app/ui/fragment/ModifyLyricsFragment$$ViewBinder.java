/*
 * Wires ModifyLyricsFragment's annotated fields and click handlers to the views of the source
 * layout. bind looks each view up by ID, casts it to the field's type, attaches debouncing click
 * listeners for autoFill, changeSinger and onTipRefreshClick, and reads one color resource. unbind
 * clears the view fields so that the fragment no longer holds on to the view tree.
 */
package io.evrilio.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.NavigationBar;

public class ModifyLyricsFragment$$ViewBinder<T extends ModifyLyricsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the ID is absent from the layout, and the quoted description
        // goes into that error message, so every one of these views must exist in
        // fragment_modify_lyrics.
        view = finder.findRequiredView(source, R.id.lyrics_recycler_view, "field 'lyricRecyclerView'");
        target.lyricRecyclerView = finder.castView(view, R.id.lyrics_recycler_view, "field 'lyricRecyclerView'");
        view = finder.findRequiredView(source, R.id.lyrics_name, "field 'lyricNameText'");
        target.lyricNameText = finder.castView(view, R.id.lyrics_name, "field 'lyricNameText'");
        view = finder.findRequiredView(source, R.id.lyrics_info, "field 'lyricInfoText' and method 'autoFill'");
        target.lyricInfoText = finder.castView(view, R.id.lyrics_info, "field 'lyricInfoText'");
        // The same lyrics_info view is both stored as lyricInfoText and made clickable. The
        // debouncing listener drops a second tap that arrives before the first one has been
        // handled, so one quick double tap counts once toward autoFill's tap count.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.autoFill();
            }
        });
        view = finder.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
        target.navigationBar = finder.castView(view, R.id.navbar, "field 'navigationBar'");
        view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
        target.tip = finder.castView(view, R.id.tip, "field 'tip'");
        view = finder.findRequiredView(source, R.id.tip_container, "field 'tipContainer'");
        // The field is declared as a plain View, so the found view is assigned as it is, without a
        // cast.
        target.tipContainer = view;
        view = finder.findRequiredView(source, R.id.lyrics_switch, "method 'changeSinger'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.changeSinger();
            }
        });
        view = finder.findRequiredView(source, R.id.tip_refresh, "method 'onTipRefreshClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTipRefreshClick(p0);
            }
        });
        // The color is read once, at bind time, from the context of the source. The field is named
        // colorGreen but holds R.color.evrilioBlue.
        target.colorGreen = finder.getContext(source).getResources().getColor(R.color.evrilioBlue);
    }

    /**
     * colorGreen is a primitive int holding no reference to a view, so it is left as it is.
     */
    @Override public void unbind(T target) {
        target.lyricRecyclerView = null;
        target.lyricNameText = null;
        target.lyricInfoText = null;
        target.navigationBar = null;
        target.tip = null;
        target.tipContainer = null;
    }
}
