/*
 * Binds the five views of a tune list row to the matching fields of a TuneViewSupplier, and clears
 * them again on unbind. bind looks up each id in source with findRequiredView, then casts the view
 * to the field's type with castView. The quoted field name is passed so that a missing view or a
 * wrong type is reported against that field. unbind nulls every field that bind sets, so the
 * supplier holds no view references afterwards.
 */
package io.evrilio.app.ui.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.ui.view.RatioHeightImageView;

public class TuneListAdapter$TuneViewSupplier$$ViewBinder<T extends TuneListAdapter.TuneViewSupplier> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup and cast must succeed before the next one runs, so a layout lacking any of
        // these ids stops binding partway through.
        view = finder.findRequiredView(source, R.id.item_tune_image, "field \'tuneImage\'");
        target.tuneImage = (RatioHeightImageView) finder.castView(view, R.id.item_tune_image, "field \'tuneImage\'");
        view = finder.findRequiredView(source, R.id.item_tune_name, "field \'tuneNameText\'");
        target.tuneNameText = (TextView) finder.castView(view, R.id.item_tune_name, "field \'tuneNameText\'");
        view = finder.findRequiredView(source, R.id.item_tune_info, "field \'tuneInfoText\'");
        target.tuneInfoText = (TextView) finder.castView(view, R.id.item_tune_info, "field \'tuneInfoText\'");
        view = finder.findRequiredView(source, R.id.item_tune_rating, "field \'ratingBar\'");
        target.ratingBar = (RatingBar) finder.castView(view, R.id.item_tune_rating, "field \'ratingBar\'");
        view = finder.findRequiredView(source, R.id.item_tune_new_label, "field \'newLabel\'");
        target.newLabel = (SimpleDraweeView) finder.castView(view, R.id.item_tune_new_label, "field \'newLabel\'");
    }

    @Override
    public void unbind(T target) {
        target.tuneImage = null;
        target.tuneNameText = null;
        target.tuneInfoText = null;
        target.ratingBar = null;
        target.newLabel = null;
    }
}
