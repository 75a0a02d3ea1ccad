/*
 * Course settings: creation type codes and an animation check that returns a constant true.
 */
package com.melberix.lunar.coursemodule.data

/**
 * 创作类型列表
 */
val CREATION_TYPE_SET = setOf(6, 12, 4, 17, 18, 19)

/**
 * 是否是动画版本
 */
fun isAnimShowVersion(): Boolean {
    return true
}
