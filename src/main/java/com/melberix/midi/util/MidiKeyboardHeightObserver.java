package com.melberix.midi.util;

public interface MidiKeyboardHeightObserver {
    /**
     * 键盘高度改变监听
     *
     * @param height 键盘高度
     * @param state  键盘状态
     */
    void onKeyboardHeightChanged(int height, int state);
}
