/*
 * Keeps the activity's content view sized to the window area left visible above the soft keyboard,
 * and tells the BaseActivity when the keyboard shows or hides. The helper stays alive only through
 * the global layout listener it registers. Each layout pass measures the visible frame and acts
 * only when its bottom differs from the value saved at the last change.
 */
package io.evrilio.app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import io.evrilio.app.ui.base.BaseActivity;

public class ActivityAdjustPanHelper {
    /**
     * Starts at 0, so the first layout with a nonzero visible bottom resizes the view and fires a
     * keyboard callback.
     */
    private int usableHeightPrevious;

    @Nullable
    FrameLayout.LayoutParams frameLayoutParams;

    @Nullable
    View mChildOfContent;
    private BaseActivity baseActivity;

    public static void assistActivity(Activity activity) {
        new ActivityAdjustPanHelper(activity);
    }

    private ActivityAdjustPanHelper(Activity activity) {
        this.baseActivity = (BaseActivity) activity;
        final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.mChildOfContent = content.getChildAt(0);
        // If the content frame has no child yet, nothing is registered and the helper has no
        // effect.
        if (this.mChildOfContent != null) {
            this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    possiblyResizeChildOfContent();
                }
            });
            frameLayoutParams = (FrameLayout.LayoutParams) this.mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {

        if (frameLayoutParams != null && mChildOfContent != null) {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeightPrevious) {
                int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
                // Example: a root of 1920 with a visible bottom of 1100 gives 820, which is above
                // 480, so the height becomes 1100. A bottom of 1800 gives 120, so the full 1920 is
                // restored.
                int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                // A loss of more than a quarter of the root height is taken as the soft keyboard being shown.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                    baseActivity.onKeyboardShow();
                } else {
                    frameLayoutParams.height = usableHeightSansKeyboard;
                    baseActivity.onKeyboardHide();
                }

                mChildOfContent.requestLayout();
                // The height is saved only after a change, so later layout passes at the same
                // visible height do nothing.
                usableHeightPrevious = usableHeightNow;
            }
        }
    }

    private int computeUsableHeight() {
        int usableHeight;
        if (mChildOfContent == null) {
            usableHeight = 0;
        } else {
            Rect r = new Rect();
            mChildOfContent.getWindowVisibleDisplayFrame(r);
            usableHeight = r.bottom;
        }
        return usableHeight;
    }
}
