/*
 * Holds two block tallies, the count of all blocks and the count of visible blocks, as plain ints
 * with getters and setters. Neither setter checks the value against the other count.
 */
package com.melberix.creativestore.bean;

public class BlockCount extends BaseJsonBean {
    private int all_block_count;
    private int visible_block_count;

    public int getVisible_block_count() {
        return visible_block_count;
    }

    public void setVisible_block_count(int visible_block_count) {
        this.visible_block_count = visible_block_count;
    }

    public int getAll_block_count() {
        return all_block_count;
    }

    public void setAll_block_count(int all_block_count) {
        this.all_block_count = all_block_count;
    }
}
