// Stand-in for SmartRefreshLayout 1.x (not served). A FrameLayout around its content: a child that
// implements RefreshInternal is the header. A refresh (a pull past the header's height) moves through the states, tells the header and calls the refresh listener; a pull
// up at the bottom loads more the same way; finishRefresh/finishLoadMore end them, after an
// optional delay. No spring animation: the content jumps back at the end.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private RefreshInternal header;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private int reboundDuration = 300;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private boolean dragging;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor) {
            // Sets the header view's own background; SmartRefreshLayout instead paints the color
            // itself over the area the header has been pulled open.
            internal.getView().setBackgroundColor(backgroundColor);
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first RefreshInternal child becomes the header, and any other is neither
            // header nor content; SmartRefreshLayout also takes a footer, which this stub never
            // shows or tells of loading.
            if (child instanceof RefreshInternal && header == null) {
                header = (RefreshInternal) child;
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && header != null) {
            header.onInitialized(kernel, header.getView().getMeasuredHeight(), header.getView().getMeasuredHeight() * 2);
        }
    }

    private int headerHeight() {
        int h = header == null ? 0 : header.getView().getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void moveTo(RefreshState next) {
        RefreshState old = state;
        if (old == next) return;
        state = next;
        if (header != null) {
            // The header is only shown or hidden and the content never moves; SmartRefreshLayout
            // translates the content with the drag.
            header.getView().setVisibility(next == RefreshState.None ? GONE : VISIBLE);
            header.onStateChanged(this, old, next);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View content = content();
            if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) dragging = true;
            if (dy < 0 && enableLoadMore && (content == null || !content.canScrollVertically(1))) dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        int h = headerHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    moveTo(dy >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header != null) header.onMoving(true, dy / h, (int) dy, h, h * 2);
                } else {
                    moveTo(-dy >= h ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    moveTo(dy > 0 ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    moveTo(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshInternal)) return child;
        }
        return null;
    }

    private void startRefresh() {
        int h = headerHeight();
        moveTo(RefreshState.RefreshReleased);
        if (header != null) {
            header.onReleased(this, h, h * 2);
            header.onStartAnimator(this, h, h * 2);
        }
        moveTo(RefreshState.Refreshing);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        moveTo(RefreshState.LoadReleased);
        moveTo(RefreshState.Loading);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        // Stored only and never read here; SmartRefreshLayout uses it as the length of its
        // spring-back animation.
        reboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null) enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finish(0, success, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(delayed, true, true);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finish(delayed, true, false);
    }

    private RefreshLayout finish(int delayed, boolean success, boolean refresh) {
        Runnable end = () -> {
            if (refresh && state == RefreshState.Refreshing) {
                moveTo(RefreshState.RefreshFinish);
                int wait = header == null ? 0 : header.onFinish(this, success);
                postDelayed(() -> moveTo(RefreshState.None), Math.max(wait, 0));
            } else if (!refresh && state == RefreshState.Loading) {
                moveTo(RefreshState.LoadFinish);
                moveTo(RefreshState.None);
            }
        };
        if (delayed > 0) postDelayed(end, delayed); else end.run();
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
