/*
 * Second save step: parses the web side's full save data and copies block counts, toolbox,
 * version, landscape and microBit flags and cloud variables into the bcm and meta objects. With a
 * cover wanted it requests a screenshot and hands the file writing to the next step; otherwise it
 * writes the .bcm, .userimg and .meta files itself. After writing, the matching unsaved copies are
 * deleted, the saving flags cleared and the callback told the result.
 */
package com.melberix.creativestore.presenter;

import android.text.TextUtils;

import com.melberix.creativecenter.utils.ExceptionUtils;
import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.BlockCount;
import com.melberix.creativestore.bean.CloudVariable;
import com.melberix.creativestore.bean.FinalXmlInfoMsg;
import com.melberix.creativestore.bean.VariableVO;
import com.melberix.creativestore.dsbridge.OnReturnValue;
import com.melberix.creativestore.utils.CreativeFileUtil;
import com.melberix.creativestore.utils.CreativeGsonUtil;
import com.melberix.creativestore.utils.CreativeLoggerUtil;

import java.util.Map;

/**
 * 保存作品到本地
 */
public class CreateUtils$19$1 implements OnReturnValue<Object> {

  public CreateUtils$19$1(
    CreateUtils$19 outer) {
    this.outer = outer;
  }

  public final CreateUtils$19 outer;

  @Override
  public void onValue(Object s) {
    CreativeLoggerUtil.d("nemolog   onValue", s.toString() + "");
    FinalXmlInfoMsg messageL =
      CreativeGsonUtil.getInstance().parseJson(s.toString(), FinalXmlInfoMsg.class);
    outer.utils.mDataStore.saveFinal(messageL);
    outer.utils.mDataStore.metaVO.getUpload_status().put("have_uploaded", 1);
    outer.utils.bcmView.editMetaBeforeSave(outer.utils.mDataStore.metaVO);

    // A missing BlockCount is created so both counts below can be set.
    if (outer.utils.mDataStore.getBcmVO().getBlock_count() == null) {
      outer.utils.mDataStore.getBcmVO().setBlock_count(new BlockCount());
    }

    outer.utils.mDataStore.getBcmVO().getBlock_count().setAll_block_count(
      messageL.getBlock_count()
    );
    outer.utils.mDataStore.getBcmVO().getBlock_count().setVisible_block_count(
      messageL.getBlock_count_visible_only()
    );
    outer.utils.mDataStore.getBcmVO().setToolbox(messageL.getToolbox());
    outer.utils.mDataStore.metaVO.setBcm_version(CreativeStoreUtils.getInstance().bcmVersion);
    outer.utils.mDataStore.metaVO.getBcm_count().put("block_cnt", messageL.getBlock_count());
    outer.utils.mDataStore.metaVO.getBcm_count().put("block_cnt_without_invisible", messageL
    .getBlock_count_visible_only());
    // entity_cnt is actors plus scenes, e.g. 3 actors and 2 scenes give 5.
    outer.utils.mDataStore.metaVO.getBcm_count().put("entity_cnt",
      outer.utils.mDataStore.getBcmVO().getActors().getActors_dict().size()
      +
        outer.utils.mDataStore.getBcmVO().getScenes().getScenes_dict().size()
    );
    // Cleared before refilling so repeated saves replace rather than accumulate cloud variables.
    outer.utils.mDataStore.metaVO.getMcloudVariable().clear();

    outer.utils.mDataStore.metaVO.setLandscape(outer.utils.mDataStore.getBcmVO().isLandscape());
    outer.utils.mDataStore.metaVO.setMicroBit(outer.utils.mDataStore.getBcmVO().isMicroBit());

    Map<String, VariableVO> map = messageL.getVariable_dict();
    if (map != null) {
      for (Map.Entry<String, VariableVO> entry : map.entrySet()) {
        VariableVO value = entry.getValue();
        // Only variables typed public or private count as cloud variables; other types are
        // skipped.
        if (TextUtils.equals(value.getType(), "public")
          || TextUtils.equals(value.getType(), "private")) {
          outer.utils.mDataStore.metaVO.getMcloudVariable().add(CloudVariable.create(value));
        }
      }
    }

    // With saveCover the file writes move to the screenshot reply handler, which also writes
    // .cover.
    if (outer.saveCover) {
      outer.utils.mCallJsHelper.postMsg(
        "SCREEN_SHOT_THEATRE",
        "",
        false,
        new CreateUtils$19$1$1(
          this
        )
      );
    } else {
      try {
        // This path serializes the bcm with toString, whereas the cover path uses
        // toStringWithIgnore.
        CreativeFileUtil.writeToFile(
          outer.utils.workPath + ".bcm",
          outer.utils.mDataStore.getBcmVO().toString()
        );
        CreativeFileUtil.writeToFile(
          outer.utils.workPath + ".userimg",
          outer.utils.mDataStore.userImgDictVO.toString()
        );
        CreativeFileUtil.writeToFile(
          outer.utils.workPath + ".meta",
          outer.utils.mDataStore.metaVO.toString()
        );
        // Unsaved copies are deleted only after all three writes succeed, so a failed write leaves
        // them for hasAutoSaveFile to find; .coverc is not touched here.
        CreativeFileUtil.deleteFile(
          outer.utils.workPath + ".bcmc"
        );
        CreativeFileUtil.deleteFile(
          outer.utils.workPath + ".userimgc"
        );
        CreativeFileUtil.deleteFile(
          outer.utils.workPath + ".metac"
        );
        // An exception thrown by onSuccess itself is caught below, so onFail can then follow
        // onSuccess.
        outer.utils.isSaving = false;
        outer.utils.isRealSaving=false;
        outer.saveBcmCallBack.onSuccess(
          outer.utils.workUid
        );

      } catch (Exception e) {
        outer.saveBcmCallBack.onFail(ExceptionUtils.exceptionToString(e));
        outer.utils.isSaving = false;
        outer.utils.isRealSaving=false;
        e.printStackTrace();

      }
    }
  }
}
