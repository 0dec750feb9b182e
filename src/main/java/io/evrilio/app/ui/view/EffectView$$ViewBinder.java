/*
 * Connects EffectView to its layout: bind looks up the required effect_name, effect_icon and
 * effect_checkbox views, casts each to the type of the target's title, image and checkbox fields
 * and stores it there, and unbind sets all three back to null.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class EffectView$$ViewBinder<T extends EffectView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.effect_name, "field 'title'");
        target.title = finder.castView(view, R.id.effect_name, "field 'title'");
        view = finder.findRequiredView(source, R.id.effect_icon, "field 'image'");
        target.image = finder.castView(view, R.id.effect_icon, "field 'image'");
        view = finder.findRequiredView(source, R.id.effect_checkbox, "field 'checkbox'");
        target.checkbox = finder.castView(view, R.id.effect_checkbox, "field 'checkbox'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.image = null;
        target.checkbox = null;
    }
}
