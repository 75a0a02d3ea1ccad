package com.melberix.lunar.view;

/**
 * 直接监听键盘弹出的类
 */

public interface KeyboardHeightObserver {

    //软键盘可视化高度变化监听
    void onKeyboardHeightChanged(int height, int orientation);
}
