/*
 * Shows the song rankings as pages of a ViewPager, with a TabLayout whose tabs follow the pager
 * and take their titles from RankingPagerAdapter.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import io.evrilio.app.R;
import io.evrilio.app.ui.adapter.RankingPagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;

/**
 * Song ranking: the three-day and the seven-day list, one tab each.
 */
public class RankingActivity extends BaseActivity {

    public static Intent getIntentToMe(Context context) {
        return new Intent(context, RankingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = (ViewPager) findViewById(R.id.ranking_pager);
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's page titles.
        pager.setAdapter(new RankingPagerAdapter(getSupportFragmentManager(), this));
        ((TabLayout) findViewById(R.id.ranking_tabs)).setupWithViewPager(pager);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_ranking;
    }
}
