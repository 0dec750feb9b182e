/*
 * Pop-up menu that offers picking images online or from the device. show adds this view to the
 * hosting activity's content root, and each menu option starts the matching activity for a result.
 * Tapping the mask or any option removes the view again. Results return to the activity under the
 * request codes defined in MVImageManangerFragment. Every path casts the context to Activity, so
 * the view must be created with one.
 */
package io.evrilio.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.ui.activity.SearchOnlineActivity;
import io.evrilio.app.ui.fragment.MVImageManangerFragment;
import io.evrilio.app.ui.fragment.SearchOnlineFragment;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MVImagePickerView extends FrameLayout {
    @Bind(R.id.image_picker_option_menu_container)
    LinearLayout menuContainer;
    /**
     * Passed to the local picker as show_camera; views created from XML keep false.
     */
    private boolean isShowCamera = false;

    public MVImagePickerView(Context context, boolean isShowCamera) {
        super(context);
        this.isShowCamera = isShowCamera;
        init();
    }

    public MVImagePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MVImagePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Closes the picker by removing it from the activity's content root, the parent that show
     * attached it to.
     */
    @OnClick(R.id.image_picker_option_mask_view)
    void onMaskClick() {
        final ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        content.removeView(this);
    }

    @OnClick(R.id.image_picker_option_search_online)
    void onSearchOnline() {
        goSearchOnline();
        onMaskClick();
    }

    @OnClick(R.id.image_picker_option_search_local)
    void onSeachLocal() {
        goSearchLocal();
        onMaskClick();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_mv_image_picker, this);
        ButterKnife.bind(this);
    }

    public void show(final int width, final int x, final int y) {
        // The view is added invisible and shown only in the posted runnable, after layout, so the
        // menu has a measured height when it is positioned. The menu's left edge goes at x and its
        // bottom edge at y: with y at 900 and a 300-pixel menu, its top lands at 600. Calling show
        // while the view is already attached makes addView throw, since a view can have only one
        // parent.
        this.setVisibility(View.INVISIBLE);

        final ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this);

        this.post(new Runnable() {
            @Override
            public void run() {
                MVImagePickerView.this.setVisibility(View.VISIBLE);
                menuContainer.setX(x);
                menuContainer.setY(y - menuContainer.getMeasuredHeight());

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
                params.width = width;
                menuContainer.setLayoutParams(params);
            }
        });
    }

    private void goSearchOnline() {
        ((Activity) getContext()).startActivityForResult(SearchOnlineActivity.getIntentToMe(getContext(), SearchOnlineFragment.SelectMode.MULTIPLY), MVImageManangerFragment.REQUEST_SELECT_IMAGE_ONLINE);
    }

    private void goSearchLocal() {
        Intent intent = new Intent(getContext(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", isShowCamera);
        // Integer.MAX_VALUE sets no practical cap on how many local images can be chosen.
        intent.putExtra("max_select_count", Integer.MAX_VALUE);
        intent.putExtra("select_count_mode", 1);

        ((Activity) getContext()).startActivityForResult(intent, MVImageManangerFragment.REQUEST_SELECT_IMAGE_LOCAL);
    }
}
