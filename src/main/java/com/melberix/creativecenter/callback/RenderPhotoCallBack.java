package com.melberix.creativecenter.callback;

/**
 * Reports a render state code together with a result message.
 */
public interface RenderPhotoCallBack {
  /**
   * 渲染状态的回调函数
   *
   * @param state 渲染状态
   * @param msg 渲染结果信息
   */
  void onResult(int state, String msg);
}
