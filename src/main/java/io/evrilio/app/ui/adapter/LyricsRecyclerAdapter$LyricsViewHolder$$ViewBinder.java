/*
 * Wires a LyricsViewHolder to its item layout. bind looks up each required view by id and casts it
 * into the matching holder field. It also attaches a touch listener to the edit field that
 * forwards to touchLyricEdit, and resolves the black font color from the source's context. unbind
 * clears the view fields again.
 */
package io.evrilio.app.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import io.evrilio.app.R;

public class LyricsRecyclerAdapter$LyricsViewHolder$$ViewBinder<T extends LyricsRecyclerAdapter.LyricsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyric_sound_btn, "field 'soundBtn'");
    target.soundBtn = finder.castView(view, R.id.lyric_sound_btn, "field 'soundBtn'");
    view = finder.findRequiredView(source, R.id.lyric_original_text, "field 'lyricText'");
    target.lyricText = finder.castView(view, R.id.lyric_original_text, "field 'lyricText'");
    // The edit field's touch listener returns whatever touchLyricEdit returns, so a false result
    // leaves the EditText free to handle the touch itself.
    view = finder.findRequiredView(source, R.id.lyric_edit_text, "field 'lyricEdit' and method 'touchLyricEdit'");
    target.lyricEdit = finder.castView(view, R.id.lyric_edit_text, "field 'lyricEdit'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchLyricEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonbar, "field 'bottonBar'");
    target.bottonBar = view;
    // blackColor is a plain int resolved once here, and unbind leaves it untouched.
    target.blackColor = finder.getContext(source).getResources().getColor(R.color.colorFontBlack);
  }

  @Override public void unbind(T target) {
    target.soundBtn = null;
    target.lyricText = null;
    target.lyricEdit = null;
    target.bottonBar = null;
  }
}
