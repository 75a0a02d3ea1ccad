/*
 * A RecyclerView that wraps the caller's adapter in an inner adapter that can add a footer row,
 * and asks a listener for more data when scrolling stops with the last row visible. The loading
 * and noMore flags gate that request: it is made once, then blocked until loadMoreComplete or
 * setNoMore clears loading. updateFooter keeps the footer's displayed state in step with the
 * flags. The wrapper forwards the inner adapter's change notifications while the view is attached
 * and stops while it is detached. getAdapter returns the caller's adapter, not the wrapper.
 */
package com.melberix.lunar.view.coordinaterecylerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melberix.lunar.view.HomeFooter;

/**
 * RecyclerView that loads more when scrolled to its end: the adapter gets a footer row (the home
 * footer when set), the listener is called once per end reached until loadMoreComplete, and
 * setNoMore stops it.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    /**
     * Footer states; updateFooter chooses among normal, loading and no-more.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    public interface LoadingListener {
        void onLoadMore();
    }

    /**
     * A large fixed value; an inner adapter view type equal to it would be treated as the footer.
     */
    private static final int TYPE_FOOTER = 0x7fff0001;

    private LoadingListener loadingListener;
    private boolean loading = false;
    private boolean noMore = false;
    /**
     * The footer row exists only while this is true and homeFooter is set; see hasFooter.
     */
    private boolean isHomeFooter = false;
    private HomeFooter homeFooter;
    private WrapAdapter wrapAdapter;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public HomeFooter getHomeFooter() {
        return homeFooter;
    }

    public void setHomeFooter(HomeFooter footer) {
        this.homeFooter = footer;
        // A full refresh lets the footer row be created again from the new view.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /** 使用 homeFooter（没有时用默认的 HomeFooter）作为底部行 */
    public void setIsHomeFooter(boolean isHomeFooter) {
        this.isHomeFooter = isHomeFooter;
        // Turning this on with no footer creates a default one, so hasFooter becomes true. Turning
        // it off keeps the footer object but drops its row.
        if (isHomeFooter && homeFooter == null) {
            homeFooter = new HomeFooter(getContext());
        }
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
        // Sets the footer's state after the count change, so the footer shows the current loading
        // and noMore state.
        updateFooter();
    }

    /** 底部行（homeFooter，没有时先建默认的）的文字颜色 */
    public void setFooterTextColor(@ColorRes int colorRes) {
        // A footer is created even while the footer row is off, so the colour is already in place
        // for a later setIsHomeFooter(true).
        if (homeFooter == null) {
            homeFooter = new HomeFooter(getContext());
        }
        int color = ContextCompat.getColor(getContext(), colorRes);
        if (homeFooter.getFooterTop() != null) homeFooter.getFooterTop().setTextColor(color);
        if (homeFooter.getFooterBottom() != null) homeFooter.getFooterBottom().setTextColor(color);
    }

    public boolean getNoMore() {
        return noMore;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Because loading is cleared here, setNoMore(false) also re-arms the next load request.
        this.loading = false;
        updateFooter();
    }

    public void loadMoreComplete() {
        // Re-arms the trigger; until loading is cleared, onScrollStateChanged never calls the
        // listener again.
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        // Without a footer object, the state lives only in the flags.
        if (homeFooter == null) return;
        // noMore is checked first, so once the end is reached the footer never shows loading.
        if (noMore) {
            homeFooter.changeState(STATE_NO_MORE);
        } else if (loading) {
            homeFooter.changeState(STATE_LOADING);
        } else {
            homeFooter.changeState(STATE_NORMAL);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old wrapper stops listening to its inner adapter, so it no longer forwards changes
        // for a list that is not shown.
        if (wrapAdapter != null) wrapAdapter.setObserving(false);
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        // A new wrapper is made on each call; its constructor registers on the inner adapter at
        // once.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** 调用方设置的原 adapter */
    @Nullable
    @Override
    public Adapter getAdapter() {
        // Positions in the returned adapter match the list's positions, except for the footer,
        // which sits one past its end.
        return wrapAdapter != null ? wrapAdapter.inner : super.getAdapter();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Runs only when scrolling settles, and is skipped while a load is pending or after the
        // end is reached. A list that never scrolls never triggers a load.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loading || noMore) return;
        LayoutManager lm = getLayoutManager();
        if (lm == null || wrapAdapter == null) return;
        int last;
        if (lm instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Gets the last visible position of each span; the largest one decides. Other layout
            // managers return early and never trigger.
            int[] into = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            last = 0;
            for (int p : into) last = Math.max(last, p);
        } else {
            return;
        }
        // getItemCount includes the footer. With 20 items plus a footer, position 20 (the footer
        // itself) must be visible; with no footer, position 19 is enough.
        if (last >= wrapAdapter.getItemCount() - 1) {
            // loading is set before the callback, so a loadMoreComplete called synchronously
            // inside onLoadMore is not overwritten afterwards.
            loading = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on reattach and refreshes, because changes made while detached were not
        // forwarded.
        if (wrapAdapter != null) wrapAdapter.setObserving(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (wrapAdapter != null) wrapAdapter.setObserving(false);
    }

    private boolean hasFooter() {
        return isHomeFooter && homeFooter != null;
    }

    /**
     * Inner positions map one-to-one onto wrapper positions. The footer, when present, is the
     * single extra position, equal to the inner count.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter inner;
        private AdapterDataObserver observer;
        private boolean observing;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is forwarded as a full refresh, not as a move.
                    notifyDataSetChanged();
                }
            };
            // Registered at construction; setObserving then turns it on and off, and the observing
            // flag keeps registering and unregistering paired.
            inner.registerAdapterDataObserver(observer);
            observing = true;
        }

        void setObserving(boolean on) {
            if (on == observing) return;
            observing = on;
            if (on) {
                inner.registerAdapterDataObserver(observer);
                notifyDataSetChanged();
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The footer's position is inner.getItemCount(), one past the last inner item: 20 when
            // there are 20 items.
            if (hasFooter() && position == inner.getItemCount()) return TYPE_FOOTER;
            return inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // Every footer holder uses the same footer view instance, so it is first removed
                // from any earlier parent.
                View footer = homeFooter;
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ViewHolder holder = new ViewHolder(footer) { };
                // Not recyclable, so the shared footer view is never placed in the recycled pool
                // and handed to another holder.
                holder.setIsRecyclable(false);
                return holder;
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The footer has nothing to bind. Other positions go straight to the inner adapter,
            // since the positions are the same.
            if (getItemViewType(position) == TYPE_FOOTER) return;
            inner.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) lm;
                GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                // Wraps the existing lookup so the footer spans the whole row while other items
                // keep their span sizes. This takes effect only if the grid layout manager is set
                // before the adapter is attached.
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (getItemViewType(position) == TYPE_FOOTER) return grid.getSpanCount();
                        // Positions other than the footer are inner positions, so the old lookup
                        // sees the same indices it always did.
                        return old.getSpanSize(position);
                    }
                });
            }
        }
    }
}
