/*
 * Fills a circle's header with its name, song and member counts (each followed by a suffix
 * string), the owner's nickname, a cover image and an intro that switches between collapsed and
 * full when tapped. The expanded flag is stored as a view tag on the intro under R.id.expand. The
 * circle is kept in a field so updateExpand can rebuild the text on each toggle. render must run
 * before any tap, because both the listener and updateExpand read that state.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;

public class TribeInfoHeaderView extends RelativeLayout {
    @Bind(R.id.tribe_intro)
    TextView intro;
    @Bind(R.id.tribe_title)
    TextView title;
    @Bind(R.id.tribe_song_count)
    TextView songCount;
    @Bind(R.id.tribe_user_count)
    TextView userCount;
    @Bind(R.id.tribe_owner)
    TextView owner;
    @Bind(R.id.tribe_cover)
    SimpleDraweeView cover;
    private Circle circle;

    public TribeInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tribe_info_header, this);
        ButterKnife.bind(this, this);
    }

    public void render(Circle circle) {
        this.circle = circle;
        // Every render starts collapsed. Max lines is unlimited, so the full intro fits when it is
        // expanded.
        intro.setTag(R.id.expand, false);
        intro.setMaxLines(Integer.MAX_VALUE);
        updateExpand();
        intro.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // render has already stored a Boolean under this key, so the cast and the negation
                // always see true or false.
                Boolean expand = (Boolean) intro.getTag(R.id.expand);
                intro.setTag(R.id.expand, !expand);
                updateExpand();
            }
        });
        title.setText(circle.getName());
        // For example, 12 songs produce "12" followed by the suffix string.
        songCount.setText(String.format("%d%s", circle.getSongCount(), getContext().getString(R.string.song_tribe_suffix)));
        userCount.setText(String.format("%d%s", circle.getMemberCount(), getContext().getString(R.string.member_suffix)));
        // The circle must have a non-null owner.
        owner.setText(circle.getOwner().getNickname());
        // The cover is requested at 80dp converted to pixels.
        ImageDisplayer.display(circle.getCover(), cover, (int) ViewUtil.dp2px(80));
    }

    // Collapsed intros longer than 48 chars are cut and end with a highlighted expand marker.
    private void updateExpand() {
        if (Boolean.FALSE.equals(intro.getTag(R.id.expand))) {
            String suffix = "[展开]";
            // For example, a trimmed intro of 60 characters becomes its first 48 characters plus
            // the 4-character suffix, 52 in all.
            if (circle.getIntro().trim().length() > 48) {
                SpannableString ss = new SpannableString(circle.getIntro().trim().substring(0, 48) + suffix);
                // The span runs from length minus 4 to the end, which is exactly the suffix, so
                // only the marker is colored.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.evrilioBlue)),
                        ss.length() - 4, ss.length(), 0);
                intro.setText(ss);
            } else {
                // Intros of 48 trimmed characters or fewer are shown untrimmed.
                intro.setText(circle.getIntro());
            }
        } else {
            // When expanded, the whole untrimmed intro is shown.
            intro.setText(circle.getIntro());
        }
    }
}
