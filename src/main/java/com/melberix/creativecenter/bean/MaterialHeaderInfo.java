/*
 * Marks an entry as header or not, fixed at construction, and carries an observable
 * showThemeNewVersion flag, false by default, whose setter notifies data binding via
 * BR.showThemeNewVersion.
 */
package com.melberix.creativecenter.bean;

import androidx.databinding.BaseObservable;

import com.melberix.creativecenter.BR;

import java.io.Serializable;

public class MaterialHeaderInfo extends BaseObservable implements Serializable {

  private boolean isHeader;
  private boolean showThemeNewVersion = false;

  public MaterialHeaderInfo(boolean isHeader) {
    this.isHeader = isHeader;
  }

  public boolean isHeader() {
    return isHeader;
  }

  public boolean isShowThemeNewVersion() {
    return showThemeNewVersion;
  }

  public void setShowThemeNewVersion(boolean showThemeNewVersion) {
    this.showThemeNewVersion = showThemeNewVersion;
    notifyPropertyChanged(BR.showThemeNewVersion);
  }
}
