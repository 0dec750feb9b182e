/*
 * Shows a tag's songs in two tabbed pages and puts the tag's name in the navigation bar. The pager
 * is built from the tag id straight away. The title comes either from a Tag passed in the intent
 * or, when only the id came, from a tag request whose reply sets it later.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.TagSongPagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;

/**
 * Songs of one tag, hot and latest. The route gives only "tagId", so the tag is then loaded for
 * its name.
 */
public class TagPagerActivity extends BaseActivity {
    private NavigationBar navigationBar;

    /**
     * Puts both the Tag and its id in the intent, so onCreate can title the bar without a request
     * and the pager still gets the id it needs.
     */
    public static Intent makeIntentWithTag(Context context, Tag tag) {
        Intent intent = new Intent(context, TagPagerActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("tagId", tag.getObjectId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar = (NavigationBar) findViewById(R.id.tag_navbar);
        String tagId = getIntent().getStringExtra("tagId");
        Tag tag = (Tag) getIntent().getSerializableExtra("tag");
        if (tag != null) {
            showTag(tag);
        } else {
            // On failure the bar stays untitled but the pages still load, since they need only the
            // id.
            NetworkMgr.getTagService().tag(tagId).enqueue(new ApiCallback<Tag>() {
                @Override
                public void onSuccess(@NonNull Tag result) {
                    showTag(result);
                }

                @Override
                public void onError(@NonNull ErrorResponse reason) {
                    showToast(R.string.load_tags_fail);
                }
            });
        }
        ViewPager pager = (ViewPager) findViewById(R.id.tag_pager);
        pager.setAdapter(new TagSongPagerAdapter(getSupportFragmentManager(), tagId));
        TabLayout tabs = (TabLayout) findViewById(R.id.tag_tabs);
        // setupWithViewPager rebuilds the tabs from the adapter, so the texts below must be set
        // after it; tabs 0 and 1 follow the adapter's page order.
        tabs.setupWithViewPager(pager);
        // The adapter gives no page titles.
        tabs.getTabAt(0).setText("热门");
        tabs.getTabAt(1).setText("最新");
    }

    private void showTag(Tag tag) {
        navigationBar.setTitle("#" + tag.getName());
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_tag_pager;
    }
}
