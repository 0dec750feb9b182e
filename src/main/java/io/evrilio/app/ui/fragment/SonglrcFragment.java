/*
 * Shows a song's lyrics as a scrolling list. Four header rows come first: title, a singer link, an
 * original-tune link and a separator. One row per parsed lyric line follows, then one blank
 * trailing row. The song arrives as an EventBus event, which parses the lyrics and refreshes the
 * adapter, so the list stays empty until then. The root view is cached across onCreateView calls,
 * so the list and adapter are built only once and later calls reattach the same view.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Song;
import io.evrilio.app.ui.activity.SingerActivity;
import io.evrilio.app.ui.activity.TuneActivity;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.util.LrcParser;
import io.evrilio.app.util.TrackUtil;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SonglrcFragment extends BaseFragment {
    @Bind(R.id.song_inner_scrollview)
    RecyclerView innerListlView;
    private SimpleLrcAdapter adapter;

    /**
     * Cached root view; later onCreateView calls return it instead of inflating again.
     */
    private View view;
    private Song song;
    /**
     * Null before any song arrives or after a parse failure, and the list then shows no rows.
     */
    private List<Sentence> sentenceList;

    /**
     * Number of rows before the first lyric line; lyric i appears at position i + 4.
     */
    private static final int HEADER_COUNT = 4;

    public static SonglrcFragment newInstance() {
        SonglrcFragment fragment = new SonglrcFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_song_lrc;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused only when both it and the bound list exist.
        if (view != null && innerListlView != null) {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {

            // The list field is used right after this call, so the call must bind it.
            view = super.onCreateView(inflater, container, savedInstanceState);
            adapter = new SimpleLrcAdapter();
            innerListlView.setLayoutManager(new LinearLayoutManager(getActivity()));
            innerListlView.setAdapter(adapter);

            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more, null, false);
            footerView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Any posted Song replaces the current one and re-renders the lyrics.
     */
    @Subscribe
    public void onSongPopulatedEvent(Song song) {
        this.song = song;
        renderLrc();
    }

    void renderLrc() {
        try {
            // On a parse failure sentenceList is cleared and no rows are shown.
            sentenceList = LrcParser.parse(song.getLrc());
        } catch (IOException e) {
            e.printStackTrace();
            sentenceList = null;
        }
        // One refresh covers both a new list and a null one, which hides every row.
        adapter.notifyDataSetChanged();
    }

    class LrcHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LrcHolder(View itemView, TextView text) {
            super(itemView);
            textView = text;
        }
    }

    class SimpleLrcAdapter extends RecyclerView.Adapter<LrcHolder> {


        @Override
        public LrcHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row layout's root must be a TextView, since it serves as both the item view and
            // the holder's text view.
            TextView text = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_lrc_line, parent, false);
            LrcHolder lrcHolder = new LrcHolder(text, text);
            return lrcHolder;
        }

        @Override
        public void onBindViewHolder(LrcHolder holder, int position) {
            getView(position, holder.textView);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Header rows and a trailing empty row are only shown once lyrics exist
        @Override
        public int getItemCount() {
            return sentenceList == null ? 0 : sentenceList.size() + HEADER_COUNT + 1;
        }

        public View getView(int position, TextView text) {
            // Holders are recycled, so the old listener is cleared first; only the singer and tune
            // rows set a new one.
            text.setOnClickListener(null);
            if (position == 0) {
                text.setText("《" + song.getName() + "》");
            } else if (position == 1) {
                text.setText(Html.fromHtml("歌手/<font color=\"#00c8fa\">"
                        + (song.getSinger() != null ? song.getSinger().getName() : "") + "<font>"));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (song.getSinger() != null) {
                            TrackUtil.trackEvent("song_lyric_singer.click");
                            getContext().startActivity(
                                    SingerActivity.makeIntent(getContext(), song.getSinger().getObjectId()));
                        }
                    }
                });
            } else if (position == 2) {
                text.setText(Html.fromHtml("原曲/<font color=\"#00c8fa\">" + song.getTune().getName() + "<font>"));
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtil.trackEvent("song_lyric_tune.click");
                        getContext().startActivity(TuneActivity.makeIntent(getContext(), song.getTune().getObjectId()));
                    }
                });
            } else if (position == 3) {
                text.setText("---");
            } else if (position == getItemCount() - 1) {
                text.setText("");
            } else {
                Sentence sentence = sentenceList.get(position - HEADER_COUNT);
                text.setText(sentence.getContent());
            }
            return text;
        }
    }
}
