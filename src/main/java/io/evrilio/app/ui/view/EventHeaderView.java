/*
 * Header for an event screen, built from the header_event layout. Every constructor inflates that
 * layout into this RelativeLayout and binds its children, and render fills them from an Event. The
 * join button and tab view are handed out through getters for the caller to wire up. render reads
 * the bound fields, so it only works after construction has finished.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Event;
import io.evrilio.app.util.ImageDisplayer;

public class EventHeaderView extends RelativeLayout {
    @Bind(R.id.event_home_header_bg_view)
    SimpleDraweeView bgView;
    @Bind(R.id.event_home_show_count_view)
    TextView showCountView;
    @Bind(R.id.event_home_header_tab_view)
    SingerTabView tabView;
    @Bind(R.id.event_intro)
    TextView eventIntro;
    @Bind(R.id.event_header_join_btn)
    Button eventJoinBtn;


    public EventHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EventHeaderView(Context context) {
        super(context);

        init();
    }

    public EventHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // The layout is attached to this view itself, so the bind call right after it finds the
        // children; binding before inflation would find none of the ids.
        LayoutInflater.from(getContext()).inflate(R.layout.header_event, this);
        ButterKnife.bind(this);
    }

    public void render(Event event) {
        ImageDisplayer.display(event.getCover().getUrl(), bgView);
        eventIntro.setText(event.getIntro());
        this.renderSongCount(event);
    }

    private void renderSongCount(Event event) {
        String count = String.valueOf(event.getSongCount());
        // The number is put into the format string, then the first count.length() characters are
        // painted white. Everything from one character past the number to the end is painted
        // transparentWhite, so the single character right after the number gets neither span. For
        // 12 songs, characters 0 and 1 are white and characters 3 onward are faded.
        String songCount = this.getContext().getString(R.string.format_event_count_suffix, count);
        SpannableString spannableString = new SpannableString(songCount);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.transparentWhite)), count.length() + 1, songCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        showCountView.setText(spannableString);
    }

    public Button getEventJoinBtn() {
        return eventJoinBtn;
    }

    public SingerTabView getTabView() {
        return tabView;
    }
}
