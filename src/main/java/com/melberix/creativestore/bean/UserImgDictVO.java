/*
 * Holds a map from string keys to ImgDictVO entries, which starts empty rather than null unless
 * the setter replaces it.
 */
package com.melberix.creativestore.bean;

import com.melberix.creativestore.utils.CreativeGsonUtil;

import java.util.HashMap;
import java.util.Map;

public class UserImgDictVO extends BaseJsonBean {
    private Map<String, ImgDictVO> user_img_dict = new HashMap<>();

    public Map<String, ImgDictVO> getUser_img_dict() {
        return user_img_dict;
    }

    public void setUser_img_dict(Map<String, ImgDictVO> user_img_dict) {
        this.user_img_dict = user_img_dict;
    }

    /**
     * Writes this object to JSON and parses it back, so the result has a new map and new entries;
     * any field the JSON mapping skips comes back at its default.
     */
    public UserImgDictVO copy() {
        UserImgDictVO user_img_dict = CreativeGsonUtil.getInstance().parseJson(CreativeGsonUtil.getInstance().toJsonStr(this), UserImgDictVO.class);
        return user_img_dict;
    }
}
