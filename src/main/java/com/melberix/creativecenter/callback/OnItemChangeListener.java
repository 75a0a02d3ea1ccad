package com.melberix.creativecenter.callback;

public interface OnItemChangeListener {
  /**
   * 当Item移动的时候回调
   *
   * @param fromPosition 移动item的起点
   * @param toPosition 移动item的落点
   */
  void onItemMoved(int fromPosition, int toPosition);

  /**
   * 当Item被放下时回调
   *
   * @param toPosition item的最终位置
   * @return 是否允许Item放下
   */
  boolean onItemDrop(int toPosition);

  /**
   * Called when a drag ends, separately from onItemDrop.
   */
  void onFinishDrag();
}
