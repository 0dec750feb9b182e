/*
 * Shows a loading dialog that touches outside do not close, whose only content is a spinning arc
 * drawn by ProgressView. Callers get an instance from show(Context) and later pass it to the
 * static dismiss, which ignores null; the constructor and instance show and dismiss are private,
 * so these two statics are the way in. The arc redraws itself every frame and advances its angles
 * through a fixed cycle in loop().
 */
package io.evrilio.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import io.evrilio.app.R;

public class ProgressDialog {

    private Dialog dialog;

    private ProgressDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog_White);
        RelativeLayout container = new RelativeLayout(context);
        container.setBackgroundResource(R.drawable.bg_progress_dialog);
        ProgressView contentView = new ProgressView(context);
        // The same dimension sets the arc view's side length and its margin on each edge, so a gap
        // as wide as the arc surrounds it.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.progress_bar_size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margin, margin);
        // -1 is the value of RelativeLayout.TRUE.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.setMargins(margin, margin, margin, margin);
        container.addView(contentView, params);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void dismiss(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static ProgressDialog show(Context context) {
        return new ProgressDialog(context).show();
    }

    private ProgressDialog show() {
        dialog.show();
        return this;
    }

    private void dismiss() {
        dialog.dismiss();
    }

    /**
     * Each onDraw draws the arc, steps the angles and invalidates, so it animates continuously
     * while shown.
     */
    public static class ProgressView extends View {

        private static final int SPEED = 9;

        private Paint paint;
        private int border;

        private float startAngle = 270;
        private float sweepAngle;
        private int pauseCount;
        private RectF rect;

        public ProgressView(Context context) {
            super(context);
            init();
        }

        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            if (!isInEditMode()) {
                border = getResources().getDimensionPixelSize(R.dimen.unit_height);
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(border);
                paint.setColor(getResources().getColor(R.color.evrilioBlue));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Computed once from the first measured size, inset by the stroke width so the stroke
            // is not clipped.
            if (rect == null) {
                rect = new RectF(border, border, getMeasuredWidth() - border,
                        getMeasuredHeight() - border);
            }
            canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
            loop();
            invalidate();
        }

        /**
         * One cycle in degrees: start moves from 270 by 9 per frame while the sweep grows to 60 at
         * 450 and shrinks to 0 at 630; then the sweep grows 18 per frame to 360 while start creeps
         * from 630.05 to 631, giving a full ring; pause() holds it for 10 frames; then start moves
         * by 18 with sweep 990 minus start, from 341 down to -1 at 991, and the next call resets.
         */
        private void loop() {
            if (startAngle < 270 + 180) {
                startAngle += SPEED;
                sweepAngle = startAngle / 3 - 90;
            } else if (startAngle < 270 + 180 + 180) {
                startAngle += SPEED;
                sweepAngle = startAngle / -3 + 90 + 120;
            } else if (startAngle < 631 || pause()) {
                if (pauseCount == 0) {
                    sweepAngle += SPEED * 2;
                    startAngle = (sweepAngle + 360 * 630) / 360;
                }
            } else if (startAngle < 270 + 720) {
                startAngle += SPEED * 2;
                sweepAngle = -startAngle + 990;
            } else {
                startAngle = 270;
                sweepAngle = 0;
                pauseCount = 0;
            }
        }

        private boolean pause() {
            return pauseCount++ < 10;
        }
    }
}
