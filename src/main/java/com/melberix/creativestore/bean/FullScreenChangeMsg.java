/*
 * JSON bean carrying a single visible flag, which is set only through the constructor.
 */
package com.melberix.creativestore.bean;

public class FullScreenChangeMsg extends BaseJsonBean {

    public FullScreenChangeMsg(boolean visible) {
        this.visible = visible;
    }

    private boolean visible;

}
