/*
 * Connects SongBottomSheetFragment to its layout. It stores the contribute button and its label,
 * and attaches click listeners that forward to contributeSong, closeBottomSheet and shareSong. The
 * close and share views get listeners only, so unbind clears just the two stored fields; the
 * listeners stay on the views.
 */
package io.evrilio.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class SongBottomSheetFragment$$ViewBinder<T extends SongBottomSheetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sheet_contribute_btn, "field 'contributeBtn' and method 'contributeSong'");
    // Stored as a plain View, so no cast is needed. This same view also gets the contribute click
    // listener.
    target.contributeBtn = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not open two tag
    // sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.contributeSong();
      }
    });
    view = finder.findRequiredView(source, R.id.sheet_contribute_text, "field 'contributeText'");
    target.contributeText = (TextView) finder.castView(view, R.id.sheet_contribute_text, "field 'contributeText'");
    // This view is needed only for its listener and is not kept on the fragment.
    view = finder.findRequiredView(source, R.id.sheet_share_close, "method 'closeBottomSheet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.closeBottomSheet();
      }
    });
    view = finder.findRequiredView(source, R.id.sheet_share_btn, "method 'shareSong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.shareSong();
      }
    });
  }

  @Override public void unbind(T target) {
    target.contributeBtn = null;
    target.contributeText = null;
  }
}
