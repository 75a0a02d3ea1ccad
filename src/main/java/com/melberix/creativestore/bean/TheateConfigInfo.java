/*
 * Plain holder of two flags and a string, all set once by the constructor and left mutable as
 * public fields.
 */
package com.melberix.creativestore.bean;

public class TheateConfigInfo {
    public boolean enable_hide;
    public String block_visible;
    public boolean hasBlockVisSet;

    public TheateConfigInfo(boolean enable_hide, String block_visible, boolean hasBlockVisSet) {
        this.enable_hide = enable_hide;
        this.block_visible = block_visible;
        this.hasBlockVisSet = hasBlockVisSet;
    }
}
