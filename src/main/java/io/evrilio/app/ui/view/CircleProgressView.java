/*
 * Progress ring view: setProgress stores a value and asks for a redraw, and onDraw paints a faint
 * full ring with the filled arc on top, starting at twelve o'clock. startRotate spins the whole
 * view with one reused animator, and detaching from the window cancels it.
 */
package io.evrilio.app.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import io.evrilio.app.R;
import io.evrilio.app.util.DensityUtil;

/**
 * Ring filled clockwise by progress from 0 to 100. A negative progress, meaning unknown, shows a
 * quarter arc.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ObjectAnimator rotation;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(3));
    }

    /**
     * Safe off the main thread: song generation reports its progress from a worker.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Spins the view until it leaves the window.
     */
    public void startRotate() {
        // Built once and reused, so repeated calls restart the same animator rather than stacking
        // new ones.
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0, 360);
            rotation.setDuration(1000);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
        }
        rotation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotation != null) {
            // Cancelling stops the infinite repeat, which would otherwise keep running after the
            // view is gone.
            rotation.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the ring inside
        // the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x22000000);
        canvas.drawOval(oval, paint);
        paint.setColor(getResources().getColor(R.color.evrilioBlue));
        // Sweep is progress times 3.6 degrees, so 50 gives 180, a half ring. The start angle of
        // -90 puts the arc's beginning at the top.
        canvas.drawArc(oval, -90, progress < 0 ? 90 : progress * 3.6f, false, paint);
    }
}
