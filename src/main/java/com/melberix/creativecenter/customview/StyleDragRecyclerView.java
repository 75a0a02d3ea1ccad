/*
 * Reorders items by drag through an ItemTouchHelper whose drags start only from startDrag, never
 * from long press or swipe. startDrag sets dragging, copies the item into the drag view when one
 * is set, and hands the holder to the helper. The helper's callback passes moves and drop checks
 * to the listener set by setDragAdapter, keeps the copy over the item during onChildDraw, and in
 * clearView hides the copy and calls onFinishDrag. dragging, dragItem, dragImage and bitmap are
 * shared by these steps, and dismissFollowView resets them. setDragImageView must be called before
 * startDrag for a copy to appear.
 */
package com.melberix.creativecenter.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.callback.OnItemChangeListener;

/**
 * A list whose items are reordered by dragging (the style grid): startDrag begins a drag of an
 * item, the drag adapter (an OnItemChangeListener) hears each move, whether the item may be put
 * down, and the end of the drag. While dragging, a copy of the item follows the finger in the
 * drag view, which must sit in a parent with margin layout params.
 */
public class StyleDragRecyclerView extends RecyclerView {

    /**
     * The snapshot of the dragged item, recycled and cleared when the drag ends.
     */
    public Bitmap bitmap;
    public View dragImage;
    /**
     * The item view being dragged, kept at alpha 0 while its copy is shown.
     */
    public View dragItem;
    public boolean showDragAnimation = true;
    private OnItemChangeListener itemChangeListener;
    /**
     * Set by startDrag and cleared in clearView, so the cleanup and onFinishDrag run once per
     * drag.
     */
    private boolean dragging;

    public final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            // Drags begin only through startDrag, for example from a handle's touch.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            int dragFlags;
            // In a grid, items may move in all four directions; in other layouts only up and down.
            // The 0 swipe flags turn swiping off.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull ViewHolder current, @NonNull ViewHolder target) {
            // Without a listener every target is allowed; otherwise the listener decides from the
            // target's adapter position.
            return itemChangeListener == null || itemChangeListener.onItemDrop(target.getAdapterPosition());
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder current, @NonNull ViewHolder target) {
            // Without a listener the move is refused, so the helper does not treat the positions
            // as swapped.
            if (itemChangeListener == null) return false;
            // Returning true tells the helper the move has happened once the listener has heard
            // it.
            itemChangeListener.onItemMoved(current.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // Runs on each frame of the drag, so the copy tracks the item as the helper moves it.
            if (dragging && dragImage != null && dragItem != null) {
                followDragView();
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Only the end of a drag begun by startDrag is handled.
            if (!dragging) return;
            dragging = false;
            dismissFollowView();
            if (itemChangeListener != null) {
                itemChangeListener.onFinishDrag();
            }
        }
    });

    public StyleDragRecyclerView(Context context) {
        this(context, null);
    }

    public StyleDragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper is attached once, in the constructor, for the view's lifetime.
        touchHelper.attachToRecyclerView(this);
    }

    /** Sets the adapter; when it is an OnItemChangeListener, it also hears the drags. */
    public void setDragAdapter(Adapter<?> adapter) {
        setAdapter(adapter);
        // An adapter that does not implement the interface clears the listener, so later drags
        // reorder nothing.
        itemChangeListener = adapter instanceof OnItemChangeListener ? (OnItemChangeListener) adapter : null;
    }

    /** The view that shows the dragged item's copy. */
    public void setDragImageView(View dragImage) {
        this.dragImage = dragImage;
    }

    /** Whether the copy grows a little while dragged. */
    public void showDragAnimation(boolean show) {
        this.showDragAnimation = show;
    }

    public void startDrag(ViewHolder viewHolder) {
        dragging = true;
        if (dragImage != null) {
            // The copy needs the drag view; without one the drag still runs, only with no copy.
            createFollowView(viewHolder.itemView);
        }
        touchHelper.startDrag(viewHolder);
    }

    private void createFollowView(View view) {
        dragItem = view;
        // A view not yet measured cannot be drawn into a bitmap. dragItem is still kept, so the
        // end of the drag restores it.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return;
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view into the bitmap copies its current look.
        view.draw(new Canvas(bitmap));
        if (dragImage instanceof ImageView) {
            ((ImageView) dragImage).setImageBitmap(bitmap);
        } else {
            dragImage.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        ViewGroup.LayoutParams lp = dragImage.getLayoutParams();
        // The copy takes the item's size: a 200 by 120 px cell gives a 200 by 120 px drag view.
        lp.width = view.getWidth();
        lp.height = view.getHeight();
        dragImage.setLayoutParams(lp);
        // The copy is placed before it becomes visible, so it does not flash at its old spot.
        followDragView();
        dragImage.setVisibility(View.VISIBLE);
        // The original becomes invisible but keeps its place in the list, so only the copy is
        // seen.
        view.setAlpha(0f);
        if (showDragAnimation) {
            // The copy grows to 108% over 300 ms; a 200 px wide copy ends 216 px wide.
            ViewCompat.animate(dragImage).scaleX(1.08f).scaleY(1.08f).setDuration(300).start();
        }
    }

    /** Puts the copy where the dragged item is now, in the drag view's parent. */
    private void followDragView() {
        // Without margin layout params the copy cannot be placed, so it keeps its position.
        if (!(dragImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        int[] itemPos = new int[2];
        dragItem.getLocationInWindow(itemPos);
        int[] parentPos = new int[2];
        ((View) dragImage.getParent()).getLocationInWindow(parentPos);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dragImage.getLayoutParams();
        // Subtracting the window coordinates of both views makes the margins relative to the drag
        // view's parent: an item at x 340 in a parent at x 40 gives a leftMargin of 300.
        lp.leftMargin = itemPos[0] - parentPos[0];
        lp.topMargin = itemPos[1] - parentPos[1];
        dragImage.setLayoutParams(lp);
    }

    private void dismissFollowView() {
        if (dragItem != null) {
            // Undoes the hiding of the original item.
            dragItem.setAlpha(1f);
        }
        if (dragImage != null) {
            dragImage.clearAnimation();
            // The scale goes back to 1 so the next drag's copy starts at normal size.
            dragImage.setScaleX(1f);
            dragImage.setScaleY(1f);
            dragImage.setVisibility(View.INVISIBLE);
            if (dragImage instanceof ImageView) {
                ((ImageView) dragImage).setImageDrawable(null);
            } else {
                dragImage.setBackground(null);
            }
        }
        if (bitmap != null) {
            // The bitmap is recycled only after the drag view has stopped showing it.
            bitmap.recycle();
            bitmap = null;
        }
        dragItem = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // While a drag is on, move events that reach the list also reposition the copy.
        if (e.getAction() == MotionEvent.ACTION_MOVE && dragging && dragImage != null && dragItem != null) {
            followDragView();
        }
        return super.onTouchEvent(e);
    }
}
