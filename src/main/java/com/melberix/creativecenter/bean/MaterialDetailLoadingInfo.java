/*
 * Observable download state for a material detail: a status code set at construction and changed
 * through a setter that notifies data binding, plus an item count.
 */
package com.melberix.creativecenter.bean;

import androidx.databinding.BaseObservable;

import com.melberix.creativecenter.BR;

import java.io.Serializable;

public class MaterialDetailLoadingInfo extends BaseObservable implements Serializable {

  private int downlaodStatus;     // 下载状态
  private int downloadItemNum;

  public MaterialDetailLoadingInfo(int downlaodStatus) {
    this.downlaodStatus = downlaodStatus;
  }

  public int getDownlaodStatus() {
    return downlaodStatus;
  }

  public void setDownlaodStatus(int downlaodStatus) {
    this.downlaodStatus = downlaodStatus;
    notifyPropertyChanged(BR.downlaodStatus);
  }

  public int getDownloadItemNum() {
    return downloadItemNum;
  }

  /**
   * Fires no change notification, unlike setDownlaodStatus.
   */
  public void setDownloadItemNum(int downloadItemNum) {
    this.downloadItemNum = downloadItemNum;
  }
}
