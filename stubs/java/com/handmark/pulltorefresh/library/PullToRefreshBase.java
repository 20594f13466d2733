// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, not served): a vertical
// LinearLayout around the refreshable view. Dragging down while the view is at its start, or up
// while it is at its end, past a threshold and releasing enters the refreshing state and calls
// the matching OnRefreshListener2 method; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int IDLE = 0, PULL_START = 1, PULL_END = 2, REFRESHING = 3;
    /** Finger travel is divided by this, as the pulled label moves slower than the finger. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final Labels startLabels, endLabels;
    private final int touchSlop, threshold;
    private Mode mode = Mode.BOTH;
    private boolean showIndicator = true;
    private OnRefreshListener2<T> listener;
    private int state = IDLE;
    private float initialY;
    private boolean dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (48 * getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        startLabels = new Labels(createLabel(context));
        endLabels = new Labels(createLabel(context));
        addStartLabel(startLabels.view);
        addView(endLabels.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Places the label shown while pulling from the start; by default above the refreshable view. */
    protected void addStartLabel(View label) {
        addView(label, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, pad, 0, pad);
        label.setVisibility(GONE);
        return label;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) startLabels.pull = pullLabel;
                if (includeEnd) endLabels.pull = pullLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) startLabels.release = releaseLabel;
                if (includeEnd) endLabels.release = releaseLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) startLabels.refreshing = refreshingLabel;
                if (includeEnd) endLabels.refreshing = refreshingLabel;
            }
        };
    }

    public void onRefreshComplete() {
        state = IDLE;
        dragging = false;
        startLabels.view.setVisibility(GONE);
        endLabels.view.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == REFRESHING) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY() - initialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == REFRESHING) return false;
        float dy = event.getY() - initialY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDragIfPulled(dy);
                if (dragging) showPull(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledPast(dy)) {
                    refresh();
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    private void startDragIfPulled(float dy) {
        if (dy > touchSlop && isReadyForPullStart()) {
            state = PULL_START;
            dragging = true;
        } else if (dy < -touchSlop && isReadyForPullEnd()) {
            state = PULL_END;
            dragging = true;
        }
    }

    private boolean pulledPast(float dy) {
        float distance = (state == PULL_START ? dy : -dy) / FRICTION;
        return distance > threshold;
    }

    private void showPull(float dy) {
        Labels labels = state == PULL_START ? startLabels : endLabels;
        labels.view.setVisibility(VISIBLE);
        labels.view.setText(pulledPast(dy) ? labels.release : labels.pull);
    }

    private void refresh() {
        boolean fromStart = state == PULL_START;
        Labels labels = fromStart ? startLabels : endLabels;
        state = REFRESHING;
        labels.view.setVisibility(VISIBLE);
        labels.view.setText(labels.refreshing);
        if (listener == null) return;
        if (fromStart) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    private static class Labels {
        final TextView view;
        CharSequence pull, release, refreshing;

        Labels(TextView view) {
            this.view = view;
        }
    }
}
