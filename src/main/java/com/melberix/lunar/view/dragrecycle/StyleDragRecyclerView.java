/*
 * Reorders items by dragging with an ItemTouchHelper and shows a floating bitmap copy of the
 * dragged item in a separate ImageView that follows it. When a drag starts, onSelectedChanged sets
 * isInRoleDragModel and calls createFollowView, which snapshots the item, lays the copy over it,
 * hides the real item and enlarges the copy. Each ACTION_MOVE then calls fllowDragView to
 * reposition the copy. On finger up or cancel, dispatchTouchEvent saves the item animator's move
 * and change durations and sets them to zero. clearView then calls dismissFollowView, which
 * animates the copy back and restores the item, the bitmap state and the durations.
 * setDragImageView must be called before any drag, and drags start only through touchHelper, since
 * long-press drag is off.
 */
package com.melberix.lunar.view.dragrecycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.live.R;
import com.melberix.lunar.MainApplication;

public class StyleDragRecyclerView extends RecyclerView
{
	/**
	 * Snapshot of the dragged item shown in dragImage; recycled and set to null when the dismiss
	 * animation ends.
	 */
	public Bitmap bitmap;

	/**
	 * Its layout params are cast to ConstraintLayout.LayoutParams, so it must be a child of a
	 * ConstraintLayout; its margins hold window coordinates.
	 */
	public ImageView dragImage;
	/**
	 * Kept after the drag ends so the dismiss animation can restore its alpha and drop its drawing
	 * cache.
	 */
	public View dragItem;

	/**
	 * When false, getMovementFlags returns 0 and no item can be dragged.
	 */
	public boolean dragEnable = true;
	public int px4;
	public boolean showDragAnimation = true;

	/**
	 * True from drag start until the next up or cancel, which triggers saving and zeroing of the
	 * animator durations.
	 */
	public boolean isInRoleDragModel = false;

	/**
	 * -1 means nothing is saved; dismissFollowView restores only values of 0 or more.
	 */
	private long savedMoveDuration = -1;
	private long savedChangeDuration = -1;


	public StyleDragRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public final void init(Context context, AttributeSet attrs)
	{
		// getDimension returns pixels as a float, and the cast truncates it.
		px4 = (int) MainApplication.get().getResources().getDimension(R.dimen.dp_10);
	}

	public void setDragImageView(ImageView flcover)
	{
		this.dragImage = flcover;
	}

	public final void createFollowView(View view)
	{
		this.dragItem = view;
		// The drawing cache must be enabled before getDrawingCache so a cached image exists to
		// copy.
		view.setDrawingCacheEnabled(true);
		dragImage.clearAnimation();
		bitmap = Bitmap.createBitmap(view.getDrawingCache());
		dragImage.setImageBitmap(bitmap);
		int[] firstLocation = new int[2];
		view.getLocationInWindow(firstLocation);
		ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) dragImage.getLayoutParams();
		param.width = view.getWidth();
		param.height = view.getHeight();
		// Window coordinates become margins, so the copy covers the item only when its
		// ConstraintLayout parent starts at the window's top-left.
		param.leftMargin = firstLocation[0];
		param.topMargin = firstLocation[1];
		dragImage.setLayoutParams(param);
		dragImage.setVisibility(View.VISIBLE);
		// Hides the real item so only the copy is visible; dismissFollowView sets alpha back to 1.
		view.setAlpha(0f);
		ViewCompat.animate(dragImage).scaleX(1.08f).scaleY(1.08f).setDuration(300).start();
	}

	public final void dismissFollowView()
	{
		int[] firstLocation = new int[2];
		dragItem.getLocationOnScreen(firstLocation);
		int[] currentLocation = new int[2];
		dragImage.getLocationOnScreen(currentLocation);
		// For example, a 100 px tall item gives 4 px, which is subtracted from both the X and the
		// Y translation.
		int offsetY = (int) (dragItem.getHeight() * 0.04f);
		// Translates the copy by the gap between the item's and the copy's screen positions, so it
		// lands over the item while shrinking back.
		final ViewPropertyAnimatorCompat animate = ViewCompat.animate(dragImage).scaleX(1.00f).scaleY(1.00f)
				.translationY(firstLocation[1] - currentLocation[1] - offsetY)
				.translationX(firstLocation[0] - currentLocation[0] - offsetY)
				.setDuration(200);

		animate.setListener(new ViewPropertyAnimatorListenerAdapter()
		{
			@Override public void onAnimationStart(View view)
			{
				super.onAnimationStart(view);
			}

			@Override public void onAnimationEnd(View view)
			{
				super.onAnimationEnd(view);
				// A view's animator is reused by later animate() calls, so the listener is cleared
				// to stop it firing for them.
				animate.setListener(null);
				dragItem.setAlpha(1.0f);
				// Translation is reset because the next createFollowView positions the copy
				// through margins only.
				dragImage.setTranslationY(0);
				dragImage.setTranslationX(0);
				dragImage.clearAnimation();
				dragImage.setVisibility(View.INVISIBLE);
				if (null != bitmap)
				{
					bitmap.recycle();
					bitmap = null;
				}
				dragItem.destroyDrawingCache();
				dragItem.setDrawingCacheEnabled(false);
				// The -1 reset below makes sure the saved durations are restored only once per
				// drop.
				if (savedMoveDuration >= 0)
				{
					StyleDragRecyclerView.this.getItemAnimator().setMoveDuration(savedMoveDuration);
					StyleDragRecyclerView.this.getItemAnimator().setChangeDuration(savedChangeDuration);
					savedMoveDuration = -1;
					savedChangeDuration = -1;
				}
			}
		}).start();
	}

	@SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if (dragImage != null && dragItem != null)
			{
				// 使拖动UI跟随移动
				fllowDragView();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int action = ev.getAction();
		// Only up and cancel end a drag here; the item animator is changed before the event
		// reaches ItemTouchHelper.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			if (isInRoleDragModel)
			{
				isInRoleDragModel = false;
				// Saved before being zeroed, so item moves and changes run without animation until
				// the dismiss animation ends.
				savedMoveDuration = StyleDragRecyclerView.this.getItemAnimator().getMoveDuration();
				savedChangeDuration = StyleDragRecyclerView.this.getItemAnimator().getChangeDuration();
				StyleDragRecyclerView.this.getItemAnimator().setMoveDuration(0);
				StyleDragRecyclerView.this.getItemAnimator().setChangeDuration(0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public final void fllowDragView()
	{
		// 使拖动UI跟随移动
		int[] dragItemPos = new int[2];
		// The location includes the translation that ItemTouchHelper applies while dragging, so
		// the copy tracks the moving item.
		dragItem.getLocationInWindow(dragItemPos);
		ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) dragImage.getLayoutParams();
		param.leftMargin = dragItemPos[0];
		param.topMargin = dragItemPos[1];
		dragImage.setLayoutParams(param);
	}

	public ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback()
	{
		// 是否长按拖拽
		@Override
		public boolean isLongPressDragEnabled()
		{
			return false;
		}

		// 是否可以侧滑删除
		@Override
		public boolean isItemViewSwipeEnabled()
		{
			return false;
		}

		// 注册事件（这里要注意，网格布局和线性布局触发事件的方向是不一样的）
		@Override
		public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder)
		{
			// A result of 0 gives no drag or swipe directions, so no drag can start.
			if (!dragEnable) { return 0; }// 如果设置为不可拖动，这里直接返回掉
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
			{// 网格布局注册的事件
				int swipeFlags = 0;
				// Grid items can move in all four directions, and no swipe directions are set.
				int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
						| ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
				return makeMovementFlags(dragFlags, swipeFlags);
			}
			else
			{// 这里注册的线性布局的事件（上下滑动的时候触发）
				int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
				// Linear layouts get only up and down, and only for the drag state.
				return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
			}
		}

		// 当v拖动选中时触发的事件
		@Override
		public void onSelectedChanged(ViewHolder viewHolder, int actionState)
		{
			// On drop the state is idle and the holder can be null, so the copy is removed by
			// clearView instead.
			if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE)
			{
				isInRoleDragModel = true;
				createFollowView(viewHolder.itemView);
			}
			super.onSelectedChanged(viewHolder, actionState);
		}

		// 当v拖动放下时触发的事件
		@Override
		public void clearView(RecyclerView recyclerView, ViewHolder viewHolder)
		{
			// super first resets the item's drag translation, so dismissFollowView measures the
			// item at its settled position.
			super.clearView(recyclerView, viewHolder);
			// 拖放完成的一瞬间，做一次缩放动画，把拖动的图像移回原位
			dismissFollowView();
		}

		// 当分别向两边滑动时触发的作用（这个可以实现左右滑动删除效果）
		@Override
		public void onSwiped(ViewHolder viewHolder, int i)
		{
		}

		/**
		 * 这个方法会在拖动的过程中多次回调，你可以通过这个方法来实现你想实现的效果
		 * 比如：一个app的首页，用户可以自己定制“常用功能”模块，效仿支付宝、微信等app，你可以在这个方法定制效果，
		 * 在拖拽的过程中把拖拽的view放大，使得更加灵动，更有趣
		 */
		@Override
		public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
		{
			if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
			{
				float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
				viewHolder.itemView.setAlpha(alpha);
				viewHolder.itemView.setTranslationX(dX);
			}
			else
			{// 拖动效果回调
				// Dragging uses the default translation of the item view, which fllowDragView then
				// follows.
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}
		}

		// 判断能否放到目标item上
		@Override
		public boolean canDropOver(RecyclerView recyclerView, ViewHolder current, ViewHolder target)
		{
			target.getAdapterPosition();
			// 没有设置item移动监听，无法处理
			throw new NullPointerException();
		}

		// 当拖动的item移动到另一个item触发的事件（targe不为空）
		@Override
		public boolean onMove(RecyclerView recyclerView, ViewHolder current, ViewHolder target)
		{
			int fromPosition = current.getAdapterPosition();
			int toPosition = target.getAdapterPosition();
			// 没有设置item移动监听，无法处理
			throw new NullPointerException();
		}
	});
}
