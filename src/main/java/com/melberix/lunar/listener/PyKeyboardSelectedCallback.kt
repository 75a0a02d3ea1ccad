package com.melberix.lunar.listener

/**
 * 键盘选中以后回调
 */
interface PyKeyboardSelectedCallback {
    /**
     * [keyboardType]键盘类型
     */
    fun onSelectedKeyboardType(keyboardType: String)
}
