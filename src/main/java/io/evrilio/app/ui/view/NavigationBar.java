/*
 * A vertical title bar made of a left image, a title and a right label that can carry a drawable
 * on each side. Each constructor inflates the bar's layout into itself, binds the three views,
 * then applies values read from XML attributes. The setters later update the cached values and
 * push them to the same views. The left image calls the hosting Activity's back handling unless a
 * caller installs its own listener.
 */
package io.evrilio.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;

public class NavigationBar extends LinearLayout {

    @Bind(R.id.navigation_left_image_view)
    ImageView leftImageView;
    @Bind(R.id.navigation_title_text_view)
    TextView titleView;
    @Bind(R.id.navigation_right_text_view)
    TextView rightTextView;

    /**
     * These current values are kept so that changing one compound drawable can reapply the other
     * one unchanged.
     */
    private String title;
    private String rightText;
    private Drawable leftDrawable;
    private Drawable rightLeftDrawable;
    private Drawable rightRightDrawable;

    public NavigationBar(Context context) {
        super(context);
        init(null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @OnClick(R.id.navigation_left_image_view)
    void onBack() {
        // When the context is not itself an Activity, for example a wrapping context, the click
        // does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    private void init(AttributeSet attrs) {
        // Inflating with this as root attaches the layout's views as children, which must happen
        // before binding so the ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.bar_navigation, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        // Without attributes, as from the code-only constructor, every value stays null and the
        // views below are set empty.
        if (attrs != null) {
            // Values are read by position in the NavigationBar styleable: 3 is the drawable left
            // of the right text and 4 the one to its right.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar);
            leftDrawable = a.getDrawable(0);
            title = a.getString(1);
            rightText = a.getString(2);
            rightLeftDrawable = a.getDrawable(3);
            rightRightDrawable = a.getDrawable(4);
            a.recycle();
        }
        leftImageView.setImageDrawable(leftDrawable);
        titleView.setText(title);
        rightTextView.setText(rightText);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(rightLeftDrawable, null, rightRightDrawable, null);
    }

    public void setLeftClickListener(View.OnClickListener l) {
        // This replaces the onBack listener, so the left image no longer triggers back handling.
        leftImageView.setOnClickListener(l);
    }

    public void setRightClickListener(View.OnClickListener l) {
        rightTextView.setOnClickListener(l);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setTitle(int res) {
        this.title = getResources().getString(res);
        titleView.setText(title);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTextView.setText(this.rightText);
    }

    public void setRightText(@StringRes int id) {
        this.rightText = getResources().getString(id);
        rightTextView.setText(this.rightText);
    }

    public void setRightLeftSrc(@DrawableRes int resId) {
        // A zero or negative id clears this side. Both sides are applied together so the cached
        // drawable on the other side is kept.
        rightLeftDrawable = resId > 0 ? getResources().getDrawable(resId) : null;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(rightLeftDrawable, null, rightRightDrawable, null);
    }

    public void setRightRightSrc(@DrawableRes int resId) {
        rightRightDrawable = resId > 0 ? getResources().getDrawable(resId) : null;
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(rightLeftDrawable, null, rightRightDrawable, null);
    }
}
