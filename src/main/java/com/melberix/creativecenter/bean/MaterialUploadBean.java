/*
 * Holds one audio file chosen for upload (name, extension, Uri, boxed size) and tags each instance
 * with an id from CreateConfigUtils.createUUId at construction.
 */
package com.melberix.creativecenter.bean;

import android.net.Uri;

import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;

public class MaterialUploadBean {
  public String audioName;
  public String extName;
  public Uri audioUri;
  public Long audioSize;
  public String uuid;

  public MaterialUploadBean(String audioName, String extName, Uri audioUri, Long audioSize) {
    this.audioName = audioName;
    this.audioUri = audioUri;
    this.extName = extName;
    this.audioSize = audioSize;
    this.uuid = CreateConfigUtils.createUUId();
  }
}
