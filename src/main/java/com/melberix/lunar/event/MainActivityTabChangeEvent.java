/*
 * Event holding a pair of tab indexes. obtain is a static shortcut for the constructor, and only
 * firstTab has a getter, so secondeTab is read from its public field.
 */
package com.melberix.lunar.event;

/**
 * 个人中心更换界面
 *
 */

public class MainActivityTabChangeEvent {
    public int firstTab;
    public int secondeTab;

    public static MainActivityTabChangeEvent obtain(int firstTab, int secondeTab) {
        return new MainActivityTabChangeEvent(firstTab, secondeTab);
    }

    public MainActivityTabChangeEvent(int firstTab, int secondeTab) {
        this.firstTab = firstTab;
        this.secondeTab = secondeTab;
    }

    public int getFirstTab() {
        return firstTab;
    }
}
