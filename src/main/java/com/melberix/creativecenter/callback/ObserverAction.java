/*
 * Callback set for actor list actions. Per-item actions receive the ActorVO they act on, and
 * clickDisplay also gets the new display flag. The scene actions take no item, and clickAddActor
 * gets the tapped View. startDrag and finishDrag bracket a drag, and isPad is the only query.
 */
package com.melberix.creativecenter.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativestore.bean.ActorVO;

public interface ObserverAction {
  void clickMore(ActorVO actorUiBean);

  void clickCollect(ActorVO actorUiBean);

  void clickAddScene();

  void clickDeleteScene();

  void clickAddActor(View view);

  void clickActorStyle(ActorVO actorUiBean);

  void clickRename(ActorVO actorUiBean);

  void clickLock(ActorVO actorUiBean);

  void clickCopy(ActorVO actorUiBean);

  void clickDel(ActorVO actorUiBean);

  void clickDisplay(ActorVO actorUiBean, boolean isDisplay);

  void startDrag(RecyclerView.ViewHolder viewHolder);

  void finishDrag();

  boolean isPad();
}
