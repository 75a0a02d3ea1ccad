package com.melberix.lunar.activity.mine.enums

/**
 * 作品记录页的 tab，index 为页面顺序（与 MineWorkBaseActivity 中 mFragments、mTitles 的顺序一致）
 */
enum class MineWorkTabEnum(val index: Int) {
    KittenN(0),
    KittenNNoCharacter(1),
    Python(2),
    Cpp(3),
    Nemo(4),
    Kids(5)
}
