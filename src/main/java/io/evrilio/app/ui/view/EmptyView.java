/*
 * Empty-state view: a vertical, centred LinearLayout holding an image view above a text view with
 * a default message. The image stays blank until setEmptyImage gives it a drawable, and
 * setEmptyText replaces the default text.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder shown when a list has nothing: an optional image above a line of text.
 */
public class EmptyView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    public EmptyView(Context context) {
        // Passes null attributes so that views built in code and inflated views share one setup.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无内容");
        addView(textView);
    }

    public void setEmptyImage(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public void setEmptyText(String text) {
        textView.setText(text);
    }
}
