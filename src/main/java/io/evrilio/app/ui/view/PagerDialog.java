/*
 * A full-width dialog at the bottom of the screen that shows one page view at a time in its
 * container and changes pages on EventBus events. A next-page event asks the current page, which
 * must be a DialogPagerView, for the next page, pushes the current page on a stack and slides the
 * new one in. A preview-page event pops the last page back without animation, and a dismiss event
 * closes the dialog.
 */
package io.evrilio.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.DismissDialogEvent;
import io.evrilio.app.util.event.NextPageEvent;
import io.evrilio.app.util.event.PreviewPageEvent;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PagerDialog extends Dialog {

    @Bind(R.id.container)
    RelativeLayout container;

    /**
     * This stack holds the pages left behind by next-page events, most recent on top.
     */
    Stack<View> viewStack = new Stack<>();
    /**
     * An animated transition needs current set first, normally by setContent with NONE.
     */
    View current;

    public enum Effect {
        LEFT_IN,
        RIGHT_IN,
        ALPHA_IN,
        NONE
    }

    public PagerDialog(Context context) {
        super(context, R.style.Dialog_Full_Width);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_dialog_container);
        ButterKnife.bind(this, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setContent(final View view) {
        setContent(view, Effect.NONE);
    }

    public void setContent(final View view, Effect effect) {
        switch (effect) {
            case NONE:
                // With no effect, every child is dropped and the new view appears at once.
                container.removeAllViews();
                container.addView(view);
                current = view;
                break;
            case RIGHT_IN:
                rightAnimationIn(view);
                break;
            case ALPHA_IN:
                alphaAnimationIn(view);
                break;
            default:
                break;
        }
    }

    public void rightAnimationIn(View view) {
        container.addView(view);
        // The new page moves in from one screen width to the right while the old one moves one
        // width off to the left, both over 400ms at constant speed.
        TranslateAnimation inAnimation = new TranslateAnimation(ViewUtil.getScreenWidth(), 0, 0, 0);
        TranslateAnimation outAnimation = new TranslateAnimation(0, -ViewUtil.getScreenWidth(), 0, 0);
        inAnimation.setDuration(400);
        outAnimation.setDuration(400);
        // fillAfter holds each view at its end position once the animation finishes.
        inAnimation.setFillAfter(true);
        outAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new LinearInterpolator());
        outAnimation.setInterpolator(new LinearInterpolator());
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Until this runs, both pages are children of the container, which makes
                // NextPageEvent ignore new events.
                container.removeView(current);
                current = view;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(inAnimation);
        current.startAnimation(outAnimation);

    }

    public void alphaAnimationIn(View view) {
        container.addView(view);
        // Cross-fades the new page in and the old one out, with the same timing and swap as the
        // slide.
        AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        inAnimation.setDuration(400);
        outAnimation.setDuration(400);
        inAnimation.setFillAfter(true);
        outAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new LinearInterpolator());
        outAnimation.setInterpolator(new LinearInterpolator());
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeView(current);
                current = view;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(inAnimation);
        current.startAnimation(outAnimation);
    }

    @Override
    public void show() {
        super.show();
        // The window is sized to the screen width and set to bottom gravity after super.show().
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewUtil.getScreenWidth();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    @Subscribe
    public void onEvent(DismissDialogEvent event) {
        dismiss();
    }

    @Subscribe
    public void onEvent(NextPageEvent event) {
        // More than one child means a transition is still running.
        if (container.getChildCount() > 1) {
            return;
        }
        viewStack.push(current);
        if (!(current instanceof DialogPagerView)) {
            throw new IllegalStateException("view must be instance of DialogPagerView");
        }
        View view = ((DialogPagerView) current).nextPage();
        setContent(view, Effect.RIGHT_IN);
    }

    @Subscribe
    public void onEvent(PreviewPageEvent event) {
        // The stack must not be empty, or Stack.pop throws EmptyStackException.
        current = viewStack.pop();
        // The out animation's fillAfter left the popped page off screen or faded; clearing the
        // animation restores it before it is shown again.
        current.clearAnimation();
        setContent(current);
    }
}
