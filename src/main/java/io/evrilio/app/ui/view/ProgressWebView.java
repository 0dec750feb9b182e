/*
 * A WebView with a thin progress strip over its top edge: the chrome client forwards each page
 * loading progress value to the strip, which draws a filled bar proportional to it and draws
 * nothing once it reaches 100.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import io.evrilio.app.R;

public class ProgressWebView extends WebView {

    static class WebProgressView extends ProgressBar {

        /**
         * Floor so some bar shows as soon as loading begins.
         */
        private static final int MIN_PERCENT = 10;

        private Paint paint;
        private int percent = MIN_PERCENT;

        public WebProgressView(Context context) {
            this(context, null);
        }

        public WebProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
            int tintColor = getResources().getColor(R.color.evrilioBlue);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(tintColor);
        }

        @Override
        public synchronized void setProgress(int progress) {
            percent = progress;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (percent < 100) {
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                // Example: on a 1000 px strip, progress 4 draws 100 px and progress 60 draws 600
                // px.
                int p = Math.max(percent, MIN_PERCENT);
                canvas.drawRect(0, 0, w * p / 100, h, paint);
            }
        }
    }

    private WebProgressView progressView;

    public ProgressWebView(Context context) {
        super(context);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            progressView = new WebProgressView(getContext());
            float density = getResources().getDisplayMetrics().density;
            // -1 is MATCH_PARENT width; the height is 2 dp rounded to pixels, e.g. density 3 gives
            // 6 px.
            addView(progressView, -1, (int) (2 * density + 0.5f));
            setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    setProgress(newProgress);
                }
            });
        }
    }

    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

}
