/*
 * Binds the six child views of a TuneHomeHeaderView to its fields by resource id, and clears them
 * again on unbind. bind looks up each id under source with findRequiredView, which throws if the
 * view is absent, then casts it to the field's declared type. unbind nulls the same six fields so
 * the header no longer holds the views.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class TuneHomeHeaderView$$ViewBinder<T extends io.evrilio.app.ui.view.TuneHomeHeaderView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the error raised when the id is not found or the cast
        // fails.
        view = finder.findRequiredView(source, R.id.tune_home_header_avatar_view, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.tune_home_header_avatar_view, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.tune_home_header_bg_view, "field 'bgView'");
        target.bgView = finder.castView(view, R.id.tune_home_header_bg_view, "field 'bgView'");
        view = finder.findRequiredView(source, R.id.tune_home_header_nickname_view, "field 'nicknameView'");
        target.nicknameView = finder.castView(view, R.id.tune_home_header_nickname_view, "field 'nicknameView'");
        view = finder.findRequiredView(source, R.id.tune_home_header_signature_view, "field 'signatureView'");
        target.signatureView = finder.castView(view, R.id.tune_home_header_signature_view, "field 'signatureView'");
        view = finder.findRequiredView(source, R.id.tune_home_show_count_view, "field 'showCountView'");
        target.showCountView = finder.castView(view, R.id.tune_home_show_count_view, "field 'showCountView'");
        view = finder.findRequiredView(source, R.id.tune_home_header_tab_view, "field 'tabView'");
        target.tabView = finder.castView(view, R.id.tune_home_header_tab_view, "field 'tabView'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields bind filled; nothing else on the target is touched.
        target.avatarView = null;
        target.bgView = null;
        target.nicknameView = null;
        target.signatureView = null;
        target.showCountView = null;
        target.tabView = null;
    }
}
