/*
 * Loads a local image file into a Fresco SimpleDraweeView, decoded at a requested size and
 * auto-rotated. The view's tag stores the file URI it was last given, so calling again with the
 * same path leaves the view alone.
 */
package me.nereo.multi_image_selector.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import me.nereo.multi_image_selector.R;

public class DisplayUtil {

    public static void displayLocal(String imgUrl, SimpleDraweeView draweeView, int width, int height) {
        // A null or empty path shows the placeholder and clears the tag.
        if (TextUtils.isEmpty(imgUrl)) {
            // Clearing the tag makes the next call with a real path load it rather than treat it
            // as a repeat.
            draweeView.setTag(null);
            draweeView.setImageResource(R.drawable.placeholder_middle);
            return;
        }
        if (!imgUrl.startsWith("file://")) {
            imgUrl = "file://" + imgUrl;
        }

        // Skip reloading when the view already shows this image
        if (imgUrl.equals(draweeView.getTag())) {
            return;
        }
        // The tag is set before loading starts, so a repeat call during the load also returns
        // early.
        draweeView.setTag(imgUrl);
        Uri uri = Uri.parse(imgUrl);
        // Asks the pipeline to decode near width by height rather than at full size.
        ResizeOptions mResizeOptions = new ResizeOptions(width, height);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(mResizeOptions)
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
        draweeView.getHierarchy().setPlaceholderImage(draweeView.getContext().getResources().getDrawable(R.drawable.placeholder_middle), ScalingUtils.ScaleType.CENTER_CROP);
    }

}
