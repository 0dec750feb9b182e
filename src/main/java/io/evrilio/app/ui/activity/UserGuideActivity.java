/*
 * Shows a first-launch guide as a swipeable banner of five full-screen images with a page
 * indicator. A page listener remembers the last selected page. A change from the last page to the
 * first opens the main screen and records that the first launch is done. The launching intent
 * carries FLAG_ACTIVITY_NO_HISTORY, so the guide is not kept on the back stack once the user
 * leaves it.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import io.evrilio.app.R;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.util.PreferencesUtil;

import java.util.Arrays;
import java.util.List;

public class UserGuideActivity extends BaseActivity {

    @Bind(R.id.flash_banner)
    ConvenientBanner banner;

    /**
     * Holds the page selected before the current change, so onPageSelected can tell a move from
     * the last page to the first.
     */
    private int previousPosition = 0;

    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent(context, UserGuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_user_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBannerImage();
    }

    private void initBannerImage() {
        final List<Integer> splashImages = Arrays.asList(
                R.mipmap.img_launcher_1,
                R.mipmap.img_launcher_2,
                R.mipmap.img_launcher_3,
                R.mipmap.img_launcher_4,
                R.mipmap.img_launcher_5
        );
        banner.setPages(new CBViewHolderCreator<SplashImageHolderView>() {
            @Override
            public SplashImageHolderView createHolder() {
                return new SplashImageHolderView();
            }
        }, splashImages).setPageIndicator(new int[]{R.mipmap.ic_indicator_gray, R.mipmap.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // The limit of 9 is above the five pages, so every page stays in memory while swiping.
        banner.getViewPager().setOffscreenPageLimit(9);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With five images the check matches only a change from index 4 to index 0.
                // previousPosition is updated after the check so that the next call compares
                // against this page.
                if (previousPosition == splashImages.size() - 1 && position == 0) {
                    //如果是从最后一页变化到第一页, 则进入主页面
                    startActivity(MainActivity.getIntentToMe(UserGuideActivity.this));
                    PreferencesUtil.setFirstTimeLaunch(false);
                }
                previousPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Each holder owns one ImageView. createView builds it, and UpdateUI must come after
     * createView because it writes into that view.
     */
    private class SplashImageHolderView implements Holder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // CENTER_CROP fills the page and trims whatever overflows, so images are not
            // letterboxed.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
