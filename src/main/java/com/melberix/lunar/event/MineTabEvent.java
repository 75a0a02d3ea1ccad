/*
 * Event carrying a tab index together with a bcmSum count, both set by the constructor.
 */
package com.melberix.lunar.event;

/**
 * 个人中心刷新导航栏小红点
 *
 */

public class MineTabEvent {
    public int tabIndex;
    public int bcmSum;

    public MineTabEvent(int tabIndex, int bcmSum) {
        this.tabIndex = tabIndex;
        this.bcmSum = bcmSum;
    }
}
