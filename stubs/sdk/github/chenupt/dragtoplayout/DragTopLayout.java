/*
 * Keeps the drag position in offset, which moveTo clamps to between -range() and 0 and applies by
 * shifting both children, so layout keeps it and only re-clamps it. A drag is claimed after the
 * touch slop, and only toward a side with room left. Release animates to the nearer end: with a
 * 300 px top view and collapseOffset 100, range() is 200, so -120 settles at -200 and -80 at 0.
 */
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the DragTopLayout library. Its first child is the top view, its second the content
 * below it. Dragging up collapses the top view until collapseOffset px of it stay in sight; dragging
 * down expands it again while touch mode is on (the app turns it on when its list is at the top).
 * On release the top view settles fully expanded or collapsed. onRefresh is never called.
 */
public class DragTopLayout extends FrameLayout {
    public enum PanelState { EXPANDED, COLLAPSED, SLIDING }

    public interface PanelListener {
        void onPanelStateChanged(PanelState panelState);

        /** ratio is 1 when expanded, 0 when collapsed. */
        void onSliding(float ratio);

        void onRefresh();
    }

    private final int touchSlop;
    private PanelListener listener;
    private PanelState state = PanelState.EXPANDED;
    private int collapseOffset;
    private boolean touchMode = true;
    /** Top edge of the top view: 0 expanded, -range() collapsed. */
    private int offset;
    private float lastY;
    private boolean dragging;

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragTopLayout listener(PanelListener panelListener) {
        listener = panelListener;
        return this;
    }

    public DragTopLayout setCollapseOffset(int px) {
        collapseOffset = px;
        requestLayout();
        return this;
    }

    /** Whether a downward drag may expand the top view. */
    public void setTouchMode(boolean on) {
        touchMode = on;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(getChildAt(0), widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - collapseOffset), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        offset = Math.max(offset, -range());
        View topView = getChildAt(0);
        int contentTop = offset + topView.getMeasuredHeight();
        topView.layout(0, offset, topView.getMeasuredWidth(), contentTop);
        getChildAt(1).layout(0, contentTop, right - left, contentTop + getChildAt(1).getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    private boolean drag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (ev.getY() - lastY);
                if (!dragging && Math.abs(dy) > touchSlop
                        && (dy < 0 ? offset > -range() : touchMode && offset < 0)) {
                    dragging = true;
                    dy = 0;
                    lastY = ev.getY();
                }
                if (dragging) {
                    moveTo(offset + dy);
                    lastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                break;
        }
        return dragging;
    }

    private int range() {
        return Math.max(0, getChildAt(0).getMeasuredHeight() - collapseOffset);
    }

    private void moveTo(int target) {
        int to = Math.max(-range(), Math.min(0, target));
        if (to == offset) {
            return;
        }
        getChildAt(0).offsetTopAndBottom(to - offset);
        getChildAt(1).offsetTopAndBottom(to - offset);
        offset = to;
        PanelState now = offset == 0 ? PanelState.EXPANDED : offset == -range() ? PanelState.COLLAPSED : PanelState.SLIDING;
        if (listener != null) {
            listener.onSliding(1f + (float) offset / range());
            if (now != state) {
                listener.onPanelStateChanged(now);
            }
        }
        state = now;
    }

    private void settle() {
        ValueAnimator animator = ValueAnimator.ofInt(offset, offset < -range() / 2 ? -range() : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
