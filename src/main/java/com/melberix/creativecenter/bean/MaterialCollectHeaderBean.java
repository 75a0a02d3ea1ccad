/*
 * Observable header state holding two flags, manager mode and show-empty, both false by default;
 * each setter stores the value and then notifies data binding through its BR id so bound views
 * refresh.
 */
package com.melberix.creativecenter.bean;

import androidx.databinding.BaseObservable;

import com.melberix.creativecenter.BR;

import java.io.Serializable;

public class MaterialCollectHeaderBean extends BaseObservable implements Serializable {

  private boolean isOpenManagerMode = false;
  private boolean isShowEmpty = false;

  public boolean isOpenManagerMode() {
    return isOpenManagerMode;
  }

  public void setOpenManagerMode(boolean openManagerMode) {
    isOpenManagerMode = openManagerMode;
    notifyPropertyChanged(BR.openManagerMode);
  }

  public boolean isShowEmpty() {
    return isShowEmpty;
  }

  public void setShowEmpty(boolean showEmpty) {
    isShowEmpty = showEmpty;
    notifyPropertyChanged(BR.showEmpty);
  }
}
