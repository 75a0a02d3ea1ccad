/*
 * First step of saving a work: it records whether the web side judged the work valid, then asks
 * for all save data and passes the reply to the next step with the same utils, cover flag and
 * callback.
 */
package com.melberix.creativestore.presenter;

import com.melberix.creativestore.dsbridge.OnReturnValue;
import com.melberix.creativestore.listener.SaveBcmCallBack;

/**
 * 保存作品到本地
 */
public class CreateUtils$19 implements OnReturnValue<Object> {

  public CreateUtils$19(
    CreateUtils utils,
    boolean saveCover,
    SaveBcmCallBack saveBcmCallBack) {
    this.utils = utils;
    this.saveCover = saveCover;
    this.saveBcmCallBack = saveBcmCallBack;
  }

  public final CreateUtils utils;
  public final boolean saveCover;
  public final SaveBcmCallBack saveBcmCallBack;

  @Override
  public void onValue(Object b) {
    boolean isValid = true;
    // A null reply also lands in the catch, through unboxing.
    try {
      isValid = (boolean) b;
    } catch (Exception e) {
      // not a boolean result: treat the work as valid
    }
    this.utils.mDataStore.metaVO.setValid(isValid);
    this.utils.mCallJsHelper.postMsg(
      "REQUEST_ALL_SAVE_DATA",
      "",
      false,
      new CreateUtils$19$1(
        this
      )
    );
  }
}
