/*
 * Carries whether undo and redo are available. Both flags start false and have no setters.
 */
package com.melberix.creativestore.bean;

/**
 * 积木更新，带撤销/重做状态
 */
public class BlockUpdateMsg extends BaseJsonBean {
    private boolean can_undo;
    private boolean can_redo;

    public boolean isCan_undo() {
        return can_undo;
    }

    public boolean isCan_redo() {
        return can_redo;
    }
}
