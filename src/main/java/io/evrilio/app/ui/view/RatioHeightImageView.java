package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image whose height follows its width when the layout leaves the height to wrap_content or 0:
 * square unless the layout sets viewAspectRatio.
 */
public class RatioHeightImageView extends SimpleDraweeView {
    public RatioHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getAspectRatio() == 0) {
            setAspectRatio(1);
        }
    }
}
