package com.bridebex.atimeme.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

/**
 * Wraps one list. A pull down while the list is at its start reports TOP, and a pull up while it
 * is at its end reports BOTTOM, to the OnRefreshListener once the finger is lifted past the
 * threshold. A small spinning arc shows the pull and, while refreshing, the end it came from.
 */
public class SwipyRefreshLayout extends FrameLayout {

    /**
     * Called when a pull past the threshold is released, with the end it was made at.
     */
    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /** Finger travel counts half, so the threshold needs twice as far a drag. */
    private static final float DRAG_RATE = .5f;
    private static final int THRESHOLD_DP = 64;
    private static final int INDICATOR_RADIUS_DP = 16;

    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private boolean refreshing;

    private final int touchSlop;
    private final float threshold;
    private final float indicatorRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private float initialY;
    /** The end being pulled, or null while no pull is under way. */
    private SwipyRefreshLayoutDirection dragging;
    /** The end the indicator is drawn at. */
    private SwipyRefreshLayoutDirection shownAt = SwipyRefreshLayoutDirection.TOP;
    private float pullDistance;
    private float spinAngle;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        threshold = THRESHOLD_DP * density;
        indicatorRadius = INDICATOR_RADIUS_DP * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.parseColor("#2962FF"));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or hides the indicator. Hiding it also ends any pull still on screen.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (!refreshing) {
            pullDistance = 0;
        }
        invalidate();
    }

    /**
     * The list whose scroll position decides whether a pull is taken: the first child, or the
     * first scrolling view inside it when the child only holds the list.
     */
    private View getTarget() {
        if (getChildCount() == 0) {
            return null;
        }
        View view = getChildAt(0);
        while (view instanceof ViewGroup && !isScrolling(view) && ((ViewGroup) view).getChildCount() > 0) {
            ViewGroup group = (ViewGroup) view;
            View found = null;
            for (int i = 0; i < group.getChildCount() && found == null; i++) {
                if (isScrolling(group.getChildAt(i))) {
                    found = group.getChildAt(i);
                }
            }
            view = found != null ? found : group.getChildAt(0);
        }
        return view;
    }

    private static boolean isScrolling(View view) {
        return view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView;
    }

    private boolean canPullFromTop() {
        View target = getTarget();
        return direction != SwipyRefreshLayoutDirection.BOTTOM
                && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullFromBottom() {
        View target = getTarget();
        return direction != SwipyRefreshLayoutDirection.TOP
                && (target == null || !target.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = null;
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    startDragIfPulled(ev.getY() - initialY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                break;
        }
        return dragging != null;
    }

    private void startDragIfPulled(float dy) {
        if (dy > touchSlop && canPullFromTop()) {
            dragging = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && canPullFromBottom()) {
            dragging = SwipyRefreshLayoutDirection.BOTTOM;
        }
        if (dragging != null) {
            shownAt = dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty list.
                initialY = ev.getY();
                dragging = null;
                pullDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - initialY;
                if (dragging == null) {
                    startDragIfPulled(dy);
                }
                if (dragging != null) {
                    float pulled = dragging == SwipyRefreshLayoutDirection.TOP ? dy : -dy;
                    pullDistance = Math.max(0, pulled * DRAG_RATE);
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                SwipyRefreshLayoutDirection released = dragging;
                boolean past = pullDistance > threshold;
                dragging = null;
                pullDistance = 0;
                if (released != null && past) {
                    setRefreshing(true);
                    listener.onRefresh(released);
                } else {
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                pullDistance = 0;
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!refreshing && dragging == null) {
            return;
        }
        float travel = refreshing ? threshold : Math.min(pullDistance, threshold);
        float cx = getWidth() / 2f;
        float offset = travel / 2 + indicatorRadius / 2;
        float cy = shownAt == SwipyRefreshLayoutDirection.BOTTOM ? getHeight() - offset : offset;
        arcBounds.set(cx - indicatorRadius, cy - indicatorRadius, cx + indicatorRadius, cy + indicatorRadius);
        // While pulling, the arc grows with the pull; while refreshing, it spins.
        float sweep = refreshing ? 270 : 300 * travel / threshold;
        canvas.drawArc(arcBounds, spinAngle, sweep, false, paint);
        if (refreshing) {
            spinAngle = (spinAngle + 12) % 360;
            postInvalidateOnAnimation();
        }
    }
}
