/*
 * Reports the entity that holds a faulty block and that entity's scene id. Both fields are
 * read-only strings.
 */
package com.melberix.creativestore.bean;

/**
 * 积木错误的返回值
 */

public class BlockErrorMsg extends BaseJsonBean {
  private String error_entity;
  private String scene_id;

    public String getError_entity() {
        return error_entity;
    }

    public String getScene_id() {
        return scene_id;
    }
}
