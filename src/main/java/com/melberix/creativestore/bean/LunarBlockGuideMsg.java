/*
 * JSON bean carrying an area, a source block string and a target block string, all fixed at
 * construction, with no getters or setters.
 */
package com.melberix.creativestore.bean;

public class LunarBlockGuideMsg extends BaseJsonBean {

    private String area;
    private String source_block;
    private String target_block;

    public LunarBlockGuideMsg(String area, String source_block, String target_block) {
        this.area = area;
        this.source_block = source_block;
        this.target_block = target_block;
    }
}
