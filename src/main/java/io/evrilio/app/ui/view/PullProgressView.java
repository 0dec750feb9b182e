/*
 * Pull-to-refresh indicator with three states: idle draws nothing, progress draws a ring filled
 * clockwise from the top by a fraction, and loading spins a bitmap. setProgress, loading and reset
 * switch the state and request a redraw; in loading state onDraw invalidates itself each frame, so
 * it keeps spinning until another state is set, and isLoading reports that state.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.evrilio.app.R;
import io.evrilio.app.util.DensityUtil;

public class PullProgressView extends View {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_PROGRESS = 1;
    private static final int STATUS_LOADING = 2;
    private static final int ROTATE_SPEED = 3;

    private float progress;
    private RectF rect;
    private Bitmap bitmap;
    private int status = STATUS_IDLE;
    private int rotate;

    private Paint paint;
    private int border;

    private int bgColor;
    private int fgColor;

    public PullProgressView(Context context) {
        super(context);
        init();
    }

    public PullProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            border = DensityUtil.dp2px(1);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(border);
            // Half-transparent white track and opaque white fill.
            bgColor = 0x80ffffff;
            fgColor = 0xffffffff;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Puts the pivot at the centre, which the loading rotation turns around.
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Decoded once on first draw and scaled to a square the height of the view, drawn from the
        // top left corner.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pull_loading);
            bitmap = Bitmap.createScaledBitmap(bitmap, getMeasuredHeight(), getMeasuredHeight(), false);
        }
        if (status == STATUS_PROGRESS) {
            canvas.rotate(0);
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            if (rect == null) {
                rect = new RectF();
                rect.left = border;
                rect.right = w - border;
                rect.top = border;
                rect.bottom = h - border;
            }
            paint.setColor(bgColor);
            canvas.drawArc(rect, 0, 360, false, paint);
            paint.setColor(fgColor);
            // The sweep starts at -90, which is 12 o'clock; progress 0.25 fills a 90 degree
            // quarter and 1 a full ring.
            canvas.drawArc(rect, -90, 360 * progress, false, paint);
        } else if (status == STATUS_LOADING) {
            // Turns 3 degrees more each frame, one full turn per 120 frames.
            rotate += ROTATE_SPEED;
            canvas.rotate(rotate, getPivotX(), getPivotY());
            canvas.drawBitmap(bitmap, 0, 0, null);
            invalidate();
        }
    }

    public void setProgress(float progress) {
        status = STATUS_PROGRESS;
        this.progress = progress;
        invalidate();
    }

    public void loading() {
        status = STATUS_LOADING;
        invalidate();
    }

    public void reset() {
        status = STATUS_IDLE;
        invalidate();
    }

    public boolean isLoading() {
        return status == STATUS_LOADING;
    }

}
