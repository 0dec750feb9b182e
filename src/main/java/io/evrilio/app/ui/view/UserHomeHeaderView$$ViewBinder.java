/*
 * Wires a UserHomeHeaderView to its layout. It binds ten child views to fields by resource id,
 * casting each to the field's type. It attaches debounced click listeners on the songs and drafts
 * counts that call the header's tab handlers, and it loads two colours from resources. unbind
 * nulls the ten view fields but leaves the colour ints and the click listeners as they are.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;

public class UserHomeHeaderView$$ViewBinder<T extends io.evrilio.app.ui.view.UserHomeHeaderView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_home_header_avatar_view, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.user_home_header_avatar_view, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.user_home_header_bg_view, "field 'bgView'");
        target.bgView = finder.castView(view, R.id.user_home_header_bg_view, "field 'bgView'");
        view = finder.findRequiredView(source, R.id.user_home_header_nickname_view, "field 'nicknameView'");
        target.nicknameView = finder.castView(view, R.id.user_home_header_nickname_view, "field 'nicknameView'");
        view = finder.findRequiredView(source, R.id.user_home_header_signature_view, "field 'signatureView'");
        target.signatureView = finder.castView(view, R.id.user_home_header_signature_view, "field 'signatureView'");
        // user_following_text is bound to followeeTextVIew, and user_followee_text below to
        // followerTextView. The pairing follows the header's @Bind annotations.
        view = finder.findRequiredView(source, R.id.user_following_text, "field 'followeeTextVIew'");
        target.followeeTextVIew = finder.castView(view, R.id.user_following_text, "field 'followeeTextVIew'");
        view = finder.findRequiredView(source, R.id.user_followee_text, "field 'followerTextView'");
        target.followerTextView = finder.castView(view, R.id.user_followee_text, "field 'followerTextView'");
        view = finder.findRequiredView(source, R.id.user_home_header_gender_icon, "field 'genderIcon'");
        target.genderIcon = finder.castView(view, R.id.user_home_header_gender_icon, "field 'genderIcon'");
        // The description names both the field and the click method, so a missing view reports
        // both uses.
        view = finder.findRequiredView(source, R.id.user_draft_count, "field 'draftCountText' and method 'draftTabClicked'");
        target.draftCountText = finder.castView(view, R.id.user_draft_count, "field 'draftCountText'");
        // target is final so this anonymous listener can capture it. DebouncingOnClickListener
        // ignores taps that arrive before it re-enables on the next main-thread pass.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View v) {
                target.draftTabClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.user_tab_line, "field 'tabLine'");
        // tabLine is declared as a plain View, so it is assigned without a cast.
        target.tabLine = view;
        view = finder.findRequiredView(source, R.id.user_songs_count, "field 'songsCountText' and method 'songsTabClicked'");
        target.songsCountText = finder.castView(view, R.id.user_songs_count, "field 'songsCountText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(android.view.View v) {
                target.songsTabClicked();
            }
        });
        // The colours are resolved from the source's context, so they follow that context's
        // resources.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        // Fills the @BindColor fields. The header's init reads them in updateTabs right after
        // binding.
        target.grayColor = res.getColor(R.color.colorWhite50);
        target.whiteColor = res.getColor(R.color.white);
    }

    @Override
    public void unbind(T target) {
        // Only view references are cleared; grayColor, whiteColor and the listeners attached in
        // bind stay as set.
        target.avatarView = null;
        target.bgView = null;
        target.nicknameView = null;
        target.signatureView = null;
        target.followeeTextVIew = null;
        target.followerTextView = null;
        target.genderIcon = null;
        target.draftCountText = null;
        target.tabLine = null;
        target.songsCountText = null;
    }
}
