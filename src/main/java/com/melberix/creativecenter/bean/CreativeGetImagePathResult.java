/*
 * Pairs a ResultInfo with an int type code; both fields are public and are also returned by
 * getters.
 */
package com.melberix.creativecenter.bean;

import cn.melberix.android.sketch.model.ResultInfo;

public class CreativeGetImagePathResult {
  public ResultInfo resultInfo;
  public int type;

  public CreativeGetImagePathResult(ResultInfo resultInfo, int type) {
    this.resultInfo = resultInfo;
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public ResultInfo getResultInfo() {
    return resultInfo;
  }
}
