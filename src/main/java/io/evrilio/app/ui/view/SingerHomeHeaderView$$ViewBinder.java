/*
 * Generated ButterKnife binder for the singer header. bind finds each of the six required views by
 * id and casts it into the matching field of the target. unbind sets all six back to null, so the
 * target holds no views afterwards.
 */
package io.evrilio.app.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class SingerHomeHeaderView$$ViewBinder<T extends SingerHomeHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, if the id is absent from the inflated layout,
        // so every id here must exist in the header layout.
        view = finder.findRequiredView(source, R.id.singer_home_header_avatar_view, "field 'avatarView'");
        target.avatarView = finder.<SimpleDraweeView>castView(view, R.id.singer_home_header_avatar_view, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.singer_home_header_bg_view, "field 'bgView'");
        target.bgView = finder.<SimpleDraweeView>castView(view, R.id.singer_home_header_bg_view, "field 'bgView'");
        view = finder.findRequiredView(source, R.id.singer_home_header_nickname_view, "field 'nicknameView'");
        target.nicknameView = finder.<TextView>castView(view, R.id.singer_home_header_nickname_view, "field 'nicknameView'");
        view = finder.findRequiredView(source, R.id.singer_home_header_signature_view, "field 'signatureView'");
        target.signatureView = finder.<TextView>castView(view, R.id.singer_home_header_signature_view, "field 'signatureView'");
        view = finder.findRequiredView(source, R.id.singer_home_show_count_view, "field 'showCountView'");
        target.showCountView = finder.<TextView>castView(view, R.id.singer_home_show_count_view, "field 'showCountView'");
        view = finder.findRequiredView(source, R.id.singer_home_header_tab_view, "field 'tabView'");
        // Cast without an explicit type argument; the type comes from the tabView field declared
        // as SingerTabView.
        target.tabView = finder.castView(view, R.id.singer_home_header_tab_view, "field 'tabView'");
    }

    @Override
    public void unbind(T target) {
        target.avatarView = null;
        target.bgView = null;
        target.nicknameView = null;
        target.signatureView = null;
        target.showCountView = null;
        target.tabView = null;
    }
}
