/*
 * Builds a music video from the chosen images, the song's audio and an optional effect, then opens
 * publishing. The song download starts in onCreate and tapping an effect starts its download, so
 * both may be ready by the time the right button calls generateMV. Rendering runs on a plain
 * thread. Success comes back as an EventBus event handled on the main thread, while failure hides
 * the loading dialog through runOnUiThread. mvPath is written before the thread starts and read by
 * the event handler.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.Effect;
import io.evrilio.app.entity.File;
import io.evrilio.app.entity.SearchImage;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.ui.activity.PublishMVActivity;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.EffectView;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.GenrateMVSuccessEvent;
import io.evrilio.library.MVRenderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MV预览页：下载原曲音频和所选特效，用图片生成MV，再去发布。
 */
public class PreviewMVFragment extends BaseFragment {

    /**
     * Must hold at least one image, because the first one is shown as the preview.
     */
    private ArrayList<SearchImage> images;
    private Song song;
    /**
     * The zip of the chosen effect; null while none is chosen.
     */
    private File effect;
    private String mvPath;
    private ViewGroup effectContainer;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_preview_mv;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (ArrayList<SearchImage>) getActivity().getIntent().getSerializableExtra("selectedImages");
        song = (Song) getActivity().getIntent().getSerializableExtra("song");
        DownloadMgr.getInstance().enqueueSong(song);
        // Registered here and unregistered in onDestroy, so a render that finishes while the
        // fragment lives still reaches onMVGenerated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        effectContainer = (ViewGroup) view.findViewById(R.id.mv_effect_container);
        // Displayed as a square the width of the screen.
        ImageDisplayer.displayLocal(images.get(0).getLocalPath(),
                (SimpleDraweeView) view.findViewById(R.id.mv_preview_image),
                ViewUtil.getScreenWidth(), ViewUtil.getScreenWidth());
        ((NavigationBar) view.findViewById(R.id.navbar)).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateMV();
            }
        });
        // Each returned effect gets a view in effectContainer, in reply order.
        NetworkMgr.getCommonService().getMVEffects().enqueue(new ApiCallback<Effect[]>() {
            @Override
            public void onSuccess(@NonNull Effect[] effects) {
                for (Effect effect : effects) {
                    addEffectView(effect);
                }
            }
        });
    }

    /**
     * Tapping an effect chooses it alone and starts its download; tapping it again chooses none.
     */
    private void addEffectView(final Effect item) {
        final EffectView effectView = new EffectView(getActivity(), item.getName(), item.getImg());
        effectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the loop below clears every child, this view included. For example,
                // with A chosen, tapping B gives selected true, so only B ends up chosen; tapping
                // B again gives false and leaves none chosen.
                boolean selected = !effectView.isSelected();
                for (int i = 0; i < effectContainer.getChildCount(); i++) {
                    effectContainer.getChildAt(i).setSelected(false);
                }
                effectView.setSelected(selected);
                effect = selected ? item.getVideo() : null;
                if (selected) {
                    DownloadMgr.getInstance().enqueueMVEffects(effect);
                }
            }
        });
        effectContainer.addView(effectView);
    }

    /**
     * Waits for the audio and the effect: enqueueing again reports a running download, and starts
     * over one that failed.
     */
    private void generateMV() {
        // && binds tighter than ||, so this stops when the song is not yet on disk, or when an
        // effect is chosen and its file is not yet on disk.
        if (DownloadMgr.getInstance().enqueueSong(song) != DownloadMgr.CODE_FILE_EXIST
                || effect != null && DownloadMgr.getInstance().enqueueMVEffects(effect) != DownloadMgr.CODE_FILE_EXIST) {
            showToast("素材下载中，请稍候");
            return;
        }
        activity.showLoading("正在生成MV，请稍候", false);
        // Kept in the field because onMVGenerated, called later on the main thread, needs it for
        // the publish intent.
        mvPath = MusicPathUtils.getMVPath(song);
        // Paths are gathered on this thread, in selection order, before the worker starts.
        final List<String> pictures = new ArrayList<>();
        for (SearchImage image : images) {
            pictures.add(image.getLocalPath());
        }
        // Null when no effect is chosen, and passed to the renderer as it is.
        final String effectDir = effect == null ? null : MusicPathUtils.getShadowExtractDir(effect);
        // Rendering runs off the main thread; the loading dialog stays up until either the success
        // event or the failure branch hides it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MVRenderer.render(pictures, MusicPathUtils.getSongLocalPath(song), effectDir, mvPath);
                    EventBus.getDefault().post(new GenrateMVSuccessEvent());
                } catch (IOException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoading();
                            showToast("MV生成失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The MV goes to publishing with the song's own cover, which the user may change there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMVGenerated(GenrateMVSuccessEvent event) {
        // Runs on the main thread after the worker posts the event, so views and startActivity may
        // be used here.
        activity.hideLoading();
        Bundle bundle = new Bundle();
        bundle.putSerializable("song", song);
        // The publish screen receives the song, the rendered file under "paramMVPath" and the
        // cover path under "paramCoverPath".
        bundle.putString("paramMVPath", mvPath);
        bundle.putString("paramCoverPath", song.getCover().getPath());
        startActivity(PublishMVActivity.getIntentToMe(getActivity(), bundle));
    }
}
