/*
 * Callback that receives a MaterialUploadBean to copy and import.
 */
package com.melberix.creativecenter.callback;

import com.melberix.creativecenter.bean.MaterialUploadBean;

public interface CreativeLocalAudioMoveInterface {
  void copyAndImportAudio(MaterialUploadBean measureBean);
}
