/*
 * Callback reporting a click by its position index only.
 */
package com.melberix.creativecenter.callback;

public interface OnItemClickListener {

  void onItemClick(int position);
}
