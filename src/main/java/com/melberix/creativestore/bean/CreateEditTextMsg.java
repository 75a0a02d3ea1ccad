/*
 * Carries the starting text for an edit box and a type string. Both are read-only.
 */
package com.melberix.creativestore.bean;

/**
 * 创建编辑框
 */
public class CreateEditTextMsg extends BaseJsonBean {
  private String text;
  private String type;

  public String getText() {
    return text;
  }

  public String getType() {
    return type;
  }
}
