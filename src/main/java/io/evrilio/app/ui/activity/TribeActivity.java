/*
 * Shows one circle: its info header, then either its song pages or its paged member list, switched
 * by a tap on the member count. The circle is fetched once, and until it arrives the add button
 * does nothing. memberPage both names the next member page and, at -1, stops the scroll listener
 * from starting another request while one is in flight or after the last page.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.MemberAdapter;
import io.evrilio.app.ui.adapter.TribePageAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.ActionSelectView;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.PagerDialog;
import io.evrilio.app.ui.view.TribeInfoHeaderView;
import io.evrilio.app.ui.view.TribeMemberHeaderView;

import java.util.Arrays;

/**
 * Circle page: its info above its latest and hot songs. Tapping the member count swaps the songs
 * for the members; the add button offers contributing a song or creating one for the circle.
 */
public class TribeActivity extends BaseActivity {
    private String circleId;
    /**
     * Null until loadCircle succeeds; the right-button handler checks it before opening the action
     * dialog.
     */
    private Circle circle;
    private NavigationBar navigationBar;
    private TribeInfoHeaderView infoHeader;
    private TribeMemberHeaderView memberHeader;
    private MemberAdapter memberAdapter = new MemberAdapter();
    /**
     * The next member page to load, or -1 while one loads and after the last.
     */
    private int memberPage = -1;

    public static Intent getIntentToMe(Context context, String circleId) {
        Intent intent = new Intent(context, TribeActivity.class);
        intent.putExtra("circleId", circleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circleId = getIntent().getStringExtra("circleId");
        navigationBar = (NavigationBar) findViewById(R.id.tribe_navbar);
        infoHeader = (TribeInfoHeaderView) findViewById(R.id.tribe_info_header);
        ViewPager pager = (ViewPager) findViewById(R.id.tribe_pager);
        pager.setAdapter(new TribePageAdapter(getSupportFragmentManager(), circleId));
        ((TabLayout) findViewById(R.id.tribe_tabs)).setupWithViewPager(pager);

        final View songs = findViewById(R.id.tribe_songs);
        final ListView members = (ListView) findViewById(R.id.tribe_members);
        memberHeader = new TribeMemberHeaderView(this);
        // The header is added unselectable and before setAdapter, which older platform versions
        // require; it also counts in totalItemCount in onScroll.
        members.addHeaderView(memberHeader, null, false);
        members.setAdapter(memberAdapter);
        members.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when the last row comes into view. The test is > 0, not >= 0, because page
                // 0 is only requested from onCreate; while memberPage is -1 scrolling starts
                // nothing, so repeated onScroll calls cannot fire duplicate requests.
                if (memberPage > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMembers(memberPage);
                }
            }
        });
        infoHeader.findViewById(R.id.tribe_user_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by the member list's current state: if it is not visible it is shown and
                // the songs hidden, and the reverse.
                boolean showMembers = members.getVisibility() != View.VISIBLE;
                members.setVisibility(showMembers ? View.VISIBLE : View.GONE);
                songs.setVisibility(showMembers ? View.GONE : View.VISIBLE);
            }
        });
        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circle != null) {
                    PagerDialog dialog = new PagerDialog(TribeActivity.this);
                    dialog.setContent(new ActionSelectView(TribeActivity.this, circle));
                    dialog.show();
                }
            }
        });
        loadCircle();
        loadMembers(0);
    }

    private void loadCircle() {
        NetworkMgr.getCircleService().circle(circleId).enqueue(new ApiCallback<Circle>() {
            @Override
            public void onSuccess(@NonNull Circle result) {
                // Stored for the add button; the same circle renders both the info header and the
                // member header.
                circle = result;
                navigationBar.setTitle(result.getName());
                infoHeader.render(result);
                memberHeader.render(result);
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                showToast(R.string.load_circle_fail);
            }
        });
    }

    private void loadMembers(final int page) {
        // Cleared before the request so onScroll waits for this page; it is only set again in
        // onSuccess, so after a request that does not succeed no further page is asked for.
        memberPage = -1;
        NetworkMgr.getCircleService().circleMembers(circleId, page).enqueue(new ApiCallback<User[]>() {
            @Override
            public void onSuccess(@NonNull User[] result) {
                // Page 0 replaces the rows and later pages append. For example, page 0 returns 20
                // members, so memberPage becomes 1; page 1 returns 7, so memberPage becomes -1 and
                // loading stops.
                if (page == 0) {
                    memberAdapter.setDatas(Arrays.asList(result));
                } else {
                    memberAdapter.addDatas(Arrays.asList(result));
                }
                // Pages hold 20 members, so a shorter one is the last.
                memberPage = result.length < 20 ? -1 : page + 1;
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tribe;
    }
}
