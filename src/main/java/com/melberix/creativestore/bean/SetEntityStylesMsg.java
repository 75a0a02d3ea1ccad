/*
 * Message that sets an entity's styles: its id, the current style id and the StyleVO list, all
 * fixed by the constructor.
 */
package com.melberix.creativestore.bean;

import java.util.List;

public class SetEntityStylesMsg extends BaseJsonBean {

    public SetEntityStylesMsg(String entity_id, String current_style_id, List<StyleVO> styles) {
        this.entity_id = entity_id;
        this.current_style_id = current_style_id;
        this.styles = styles;
    }

    String entity_id;
    String current_style_id;
    List<StyleVO> styles;
}
