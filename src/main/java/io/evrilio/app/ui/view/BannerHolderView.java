/*
 * Banner page view for ConvenientBanner: createView builds one image view per holder, and UpdateUI
 * fills it with the given banner's picture and a tap handler.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.entity.Banner;
import io.evrilio.app.router.Routers;
import io.evrilio.app.util.ImageDisplayer;

/**
 * One banner page: shows the banner's image, and a tap opens its link.
 */
public class BannerHolderView implements Holder<Banner> {
    /**
     * Created in createView, so UpdateUI must run after it.
     */
    private SimpleDraweeView imageView;

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, final Banner data) {
        ImageDisplayer.display(data.getImageUrl(), imageView);
        // Set again on each update, so a reused holder opens the link of the banner it now shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open(data.getLink());
            }
        });
    }
}
