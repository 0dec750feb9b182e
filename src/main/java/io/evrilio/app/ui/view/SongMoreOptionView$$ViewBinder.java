/*
 * Connects a SongMoreOptionView to the views inflated from its layout. bind looks up each required
 * view by id, stores it in the matching field of the target, and attaches a click listener that
 * forwards to the target's handler method. unbind later clears the stored fields. bind must run
 * after the layout has been inflated into the target, because every lookup is required and fails
 * when an id is absent.
 */
package io.evrilio.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.evrilio.app.R;

public class SongMoreOptionView$$ViewBinder<T extends SongMoreOptionView> implements ButterKnife.ViewBinder<T> {
  /**
   * The description passed with each lookup names the field and method involved, so a missing id
   * produces an error that says what could not be bound. The target's fields are package-private,
   * which lets this class assign them directly; castView converts the found view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.song_more_option_menu_container, "field 'menuContainer'");
    target.menuContainer = finder.castView(view, R.id.song_more_option_menu_container, "field 'menuContainer'");
    view = finder.findRequiredView(source, R.id.song_more_option_recommand_button, "field 'recommand' and method 'onRecommand'");
    target.recommand = view;
    // DebouncingOnClickListener drops any click that follows another debounced click before the
    // main thread has run its re-enable step, so a quick double tap cannot fire two handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecommand();
      }
    });
    view = finder.findRequiredView(source, R.id.song_more_option_illegal_button, "field 'illegal' and method 'onIllegal'");
    target.illegal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIllegal();
      }
    });
    view = finder.findRequiredView(source, R.id.song_more_option_edit_button, "field 'edit' and method 'onEdit'");
    target.edit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.song_more_option_delete_button, "field 'delete' and method 'onDelete'");
    target.delete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelete();
      }
    });
    // The view stored here is the eatImage field and forwards to onEatImage, even though its id
    // resembles the illegal button's.
    view = finder.findRequiredView(source, R.id.song_more_option_illegal_image, "field 'eatImage' and method 'onEatImage'");
    target.eatImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEatImage();
      }
    });
    view = finder.findRequiredView(source, R.id.song_more_option_recommand_text, "field 'recommandText'");
    target.recommandText = finder.castView(view, R.id.song_more_option_recommand_text, "field 'recommandText'");
    view = finder.findRequiredView(source, R.id.song_more_create_mv_button, "field 'createMV' and method 'onCreateMV'");
    target.createMV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateMV();
      }
    });
    view = finder.findRequiredView(source, R.id.song_more_contribute, "field 'contributeToCircle' and method 'onContribute'");
    target.contributeToCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onContribute();
      }
    });
    // The mask and report views get only a listener and no field, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.song_more_option_mask_view, "method 'onMaskClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMaskClick();
      }
    });
    view = finder.findRequiredView(source, R.id.song_more_option_report_button, "method 'onReport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReport();
      }
    });
  }

  /**
   * Only nulls the fields set in bind. The click listeners stay attached to the views and still
   * hold the target through their captured reference.
   */
  @Override public void unbind(T target) {
    target.menuContainer = null;
    target.recommand = null;
    target.illegal = null;
    target.edit = null;
    target.delete = null;
    target.eatImage = null;
    target.recommandText = null;
    target.createMV = null;
    target.contributeToCircle = null;
  }
}
