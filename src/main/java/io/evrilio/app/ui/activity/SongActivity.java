/*
 * Drives the song page: onCreate links the tab bar and the pager both ways, then loadSong fetches
 * the Song, fills the title, vote text, bullet count and header, and posts the Song on EventBus
 * for the tab fragments. Voting, sending bullets, sharing and the options dialog all do nothing
 * while song is null. Bullets are fetched in blocks for the danmaku view and sent either as new
 * bullets or as replies, depending on replyTo. onDestroy pauses playback, uploads the play
 * statistics and releases the player.
 */
package io.evrilio.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Bullet;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.ReplyBulletRequest;
import io.evrilio.app.network.service.BulletService;
import io.evrilio.app.ui.adapter.SongPagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.fragment.SongBottomSheetFragment;
import io.evrilio.app.ui.fragment.SongCommentsFragment;
import io.evrilio.app.ui.fragment.SongShareFragment;
import io.evrilio.app.ui.fragment.SongTagSheetFragment;
import io.evrilio.app.ui.view.PagerDialog;
import io.evrilio.app.ui.view.SongHeaderView;
import io.evrilio.app.ui.view.SongMoreOptionPagerView;
import io.evrilio.app.ui.view.SongPlayer;
import io.evrilio.app.ui.view.SongTabView;
import io.evrilio.app.ui.view.TabBar;
import io.evrilio.app.ui.view.danma.DanmakuView;
import io.evrilio.app.util.LoginDialogHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 歌曲页. Plays the song with its lyrics and bullets above the intro, lyric and comment tabs, which
 * get the loaded Song by EventBus and read "songId" from this intent.
 */
public class SongActivity extends BaseActivity implements DanmakuView.BulletBlockLoader,
        SongCommentsFragment.OnReplyBulletListener, SongBottomSheetFragment.SongBottomSheetAction {

    @Bind(R.id.song_title_text_view) TextView titleView;
    @Bind(R.id.song_vote_text_view) TextView voteView;
    @Bind(R.id.song_admin_button) View adminButton;
    @Bind(R.id.song_header) SongHeaderView headerView;
    @Bind(R.id.song_tab_view) SongTabView tabView;
    @Bind(R.id.song_view_pager) ViewPager viewPager;
    @Bind(R.id.song_bullet_edit_text) EditText bulletEdit;

    /**
     * Read from the intent in onCreate and used by the song, bullet, vote and play-stat requests.
     */
    private String songId;
    private Song song;
    /**
     * The bullet the next send replies to; null sends a new bullet at the current time point.
     */
    private Bullet replyTo;
    /**
     * The layout's own hint, put back after a send succeeds so the field stops naming a reply
     * target.
     */
    private CharSequence bulletHint;
    /**
     * The last share sheet opened; activity results and new intents are forwarded to it.
     */
    private SongShareFragment shareFragment;

    public static Intent getIntentToMe(Context context, String songId, boolean fromPublish) {
        Intent intent = new Intent(context, SongActivity.class);
        intent.putExtra("songId", songId);
        intent.putExtra("isFromPublish", fromPublish);
        return intent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_song;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songId = getIntent().getStringExtra("songId");
        bulletHint = bulletEdit.getHint();
        User user = User.currentUser();
        // The admin options are a second page of the same dialog, for users allowed any of them.
        adminButton.setVisibility(user != null && (user.isSupportRecommand() || user.isSupportDelete()
                || user.isSupportEatImage()) ? View.VISIBLE : View.GONE);

        // Tab clicks move the pager and page changes move the tab, keeping the two in step both
        // ways.
        tabView.setItems(tabView.getItems(), new TabBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.setAdapter(new SongPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabView.setCurrentItem(position);
            }
        });
        // Runs after the pager adapter is set, since the success handler posts onto the pager.
        loadSong();

        // A recreated activity gets the sheet back from the fragment manager.
        if (savedInstanceState == null && getIntent().getBooleanExtra("isFromPublish", false)) {
            SongBottomSheetFragment.newInstance().show(getSupportFragmentManager(), "song_bottom_sheet");
        }
    }

    private void loadSong() {
        NetworkMgr.getSongService().song(songId).enqueue(new ApiCallback<Song>() {
            @Override
            public void onSuccess(@NonNull Song result) {
                // Stored first, as renderVote and the posted Runnable read the field, not result.
                song = result;
                titleView.setText(result.getName());
                tabView.setBulletCounts(result.getBulletCount());
                renderVote();
                headerView.populate(result);
                // The tabs are made on the pager's first layout, which this answer may come before.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posts the field, so it sends whatever song holds when the Runnable runs.
                        EventBus.getDefault().post(song);
                    }
                });
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                // song stays null on failure, which keeps vote, send, share and options inactive.
                showToast(R.string.song_loading_failed);
            }
        });
    }

    private void renderVote() {
        // For example, a voted song with 12 votes shows "已赞 12" and an unvoted one shows "赞 12".
        voteView.setText((song.isHasVoted() ? "已赞 " : "赞 ") + song.getVoteCount());
    }

    /**
     * Called from the danmaku draw thread for each 30-second block.
     */
    @Override
    public void loadBulletBlock(int block) {
        // Uses songId rather than song, so blocks can load before the song itself arrives.
        NetworkMgr.getBulletService().getBulletWithBlock(songId, block, 0).enqueue(new ApiCallback<Bullet[]>() {
            @Override
            public void onSuccess(@NonNull Bullet[] result) {
                headerView.getPlayer().addBullet(result);
            }
        });
    }

    @Override
    public void replyBullet(Bullet bullet) {
        // Kept until a send succeeds; the hint names the bullet's owner so the user sees whom they
        // answer.
        replyTo = bullet;
        bulletEdit.setHint("回复 " + bullet.getOwner().getNickname());
        bulletEdit.requestFocus();
    }

    @OnClick(R.id.song_bullet_send_button)
    void sendBullet() {
        String content = bulletEdit.getText().toString().trim();
        // The conditions short-circuit, so the login check runs only once the song has loaded and
        // the text is not blank.
        if (song == null || TextUtils.isEmpty(content) || !LoginDialogHelper.checkUserLoginAndShowTip(this)) {
            return;
        }
        // A new bullet is placed at the player's current position, while a reply only carries the
        // replied bullet's object id.
        BulletService service = NetworkMgr.getBulletService();
        (replyTo == null
                ? service.createBullet(content, headerView.getPlayer().getCurrentPosition(), songId)
                : service.replyBullet(new ReplyBulletRequest(content, replyTo.getObjectId())))
                .enqueue(new ApiCallback<Bullet>() {
                    @Override
                    public void onSuccess(@NonNull Bullet result) {
                        // The reply target, text and hint are reset only on success, so a failed
                        // send keeps the text for another try.
                        replyTo = null;
                        bulletEdit.setText("");
                        bulletEdit.setHint(bulletHint);
                        headerView.getPlayer().showDanmaku(result);
                        // The count is raised locally rather than reloaded, so 7 bullets become 8
                        // on the tab.
                        song.setBulletCount(song.getBulletCount() + 1);
                        tabView.setBulletCounts(song.getBulletCount());
                        // SongCommentsFragment reloads its list on it.
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onError(@NonNull ErrorResponse reason) {
                        showToast(reason.getErrorMessage());
                    }
                });
    }

    @OnClick(R.id.song_vote_text_view)
    void toggleVote() {
        if (song == null || !LoginDialogHelper.checkUserLoginAndShowTip(this)) {
            return;
        }
        // The choice rests on the local hasVoted flag, which voteCallback changes only after the
        // server agrees.
        if (song.isHasVoted()) {
            NetworkMgr.getSongService().unvote(songId).enqueue(voteCallback(false));
        } else {
            NetworkMgr.getSongService().vote(songId).enqueue(voteCallback(true));
        }
    }

    private <T> ApiCallback<T> voteCallback(final boolean voted) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(@NonNull ApiResponse<T> response) {
                // Adjusts the count locally, so voting on 12 gives 13 and unvoting gives 11; a
                // failed call leaves both unchanged.
                song.setHasVoted(voted).setVoteCount(song.getVoteCount() + (voted ? 1 : -1));
                renderVote();
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                showToast(reason.getErrorMessage());
            }
        };
    }

    @OnClick(R.id.song_share_button)
    void onShareClick() {
        // shareSong is also part of SongBottomSheetAction, so the same sheet can be opened with
        // other categories.
        shareSong("song_share");
    }

    /**
     * category prefixes the share events tracked by the share sheet.
     */
    @Override
    public void shareSong(String category) {
        if (song == null) {
            return;
        }
        // A new sheet is made each time and replaces the stored one, so only the latest gets
        // forwarded results.
        shareFragment = SongShareFragment.newInstance(song);
        // Hands over the cover bitmap the player already holds.
        shareFragment.setCoverBitmap(headerView.getPlayer().getCoverBitmap());
        shareFragment.setEventPrefix(category);
        shareFragment.show(getSupportFragmentManager(), "song_share_fragment");
    }

    @OnClick({R.id.song_more_button, R.id.song_admin_button})
    void showOptions(View v) {
        if (song != null) {
            PagerDialog dialog = new PagerDialog(this);
            // The third argument is true only for the admin button, which picks the admin page.
            dialog.setContent(new SongMoreOptionPagerView(this, song, v.getId() == R.id.song_admin_button));
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tags chosen for SongTagSheetFragment go to it by EventBus, as in MainActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == SongTagSheetFragment.REQUEST_TAG) {
            // Unchecked cast: the extra must hold an ArrayList of Tag, or subscribers expecting
            // that type won't match it.
            EventBus.getDefault().post((ArrayList<Tag>) data.getSerializableExtra("tags"));
        }
        // Every result, the tag one included, also goes to the last share sheet if one was opened.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the last share sheet gets new intents; none is forwarded before one is opened.
        if (shareFragment != null) {
            shareFragment.onNewIntent(intent);
        }
    }

    /**
     * Pausing sets the played time getPlayStat reports; an MV also lets go of its VideoView's
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SongPlayer player = headerView.getPlayer();
        if (song != null) {
            if (song.isMV()) {
                player.pauseMV();
            } else {
                player.pause();
            }
            // A bare ApiCallback with no overrides, so the upload's outcome is not acted on.
            NetworkMgr.getSongService().uploadPlayStat(songId, player.getPlayStat()).enqueue(new ApiCallback<Void>());
        }
        // Released whether or not the song loaded; pausing and the upload happen only when it did.
        player.release();
    }
}
