/*
 * Final save step when a cover is wanted: the reply to the screenshot request becomes the .cover
 * file. The bcm, user images and meta are then written, all four unsaved copies including .coverc
 * are deleted, the saving flags are cleared and the callback is told the result.
 */
package com.melberix.creativestore.presenter;

import com.melberix.creativecenter.utils.ExceptionUtils;
import com.melberix.creativestore.dsbridge.OnReturnValue;
import com.melberix.creativestore.utils.CreativeFileUtil;

/**
 * 保存作品到本地
 */
public class CreateUtils$19$1$1 implements OnReturnValue<Object> {

  public CreateUtils$19$1$1(
    CreateUtils$19$1 outer) {
    this.outer = outer;
  }

  public final CreateUtils$19$1 outer;

  @Override
  public void onValue(Object s) {
    try {
      // s.toString() is written as is; a null reply throws NullPointerException, which the catch
      // reports through onFail.
      CreativeFileUtil.writeToFile(
        outer.outer.utils.workPath + ".cover",
        s.toString()
      );
      CreativeFileUtil.writeToFile(
        outer.outer.utils.workPath + ".bcm",
        outer.outer.utils.mDataStore.getBcmVO().toStringWithIgnore()
      );
      CreativeFileUtil.writeToFile(
        outer.outer.utils.workPath + ".userimg",
        outer.outer.utils.mDataStore.userImgDictVO.toString()
      );
      CreativeFileUtil.writeToFile(
        outer.outer.utils.workPath + ".meta",
        outer.outer.utils.mDataStore.metaVO.toString()
      );
      // Deletions follow all four writes, so any failed write leaves the unsaved copies in place.
      CreativeFileUtil.deleteFile(
        outer.outer.utils.workPath + ".bcmc"
      );
      CreativeFileUtil.deleteFile(
        outer.outer.utils.workPath + ".userimgc"
      );
      CreativeFileUtil.deleteFile(
        outer.outer.utils.workPath + ".metac"
      );
      CreativeFileUtil.deleteFile(
        outer.outer.utils.workPath + ".coverc"
      );
      outer.outer.utils.isSaving = false;
      outer.outer.utils.isRealSaving=false;
      outer.outer.saveBcmCallBack.onSuccess(
        outer.outer.utils.workUid
      );

    } catch (Exception e) {
      // The flags are cleared here too, but only after onFail has run.
      outer.outer.saveBcmCallBack.onFail(ExceptionUtils.exceptionToString(e));
      outer.outer.utils.isSaving = false;
      outer.outer.utils.isRealSaving=false;
      e.printStackTrace();
    }
  }
}
