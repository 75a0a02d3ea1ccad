/*
 * Maps the two editor type codes to their string names and back; any other code maps to null, and
 * any other name, or null, maps to -1.
 */
@file:JvmName("RunCheckBeanKt")

package com.melberix.lunar.bean.mine

fun getToolTypeS(toolType: Int) = when (toolType) {
    RunCheckBean.TYPE_EDITOR_KN -> {
        "TANYUE_KN"
    }
    RunCheckBean.TYPE_EDITOR_PYTHON -> {
        "PYTHON"
    }
    else -> null
}

fun getToolType(toolType: String?) = when (toolType) {
    "TANYUE_KN" -> {
        RunCheckBean.TYPE_EDITOR_KN
    }
    "PYTHON" -> {
        RunCheckBean.TYPE_EDITOR_PYTHON
    }
    else -> {
        -1
    }
}
