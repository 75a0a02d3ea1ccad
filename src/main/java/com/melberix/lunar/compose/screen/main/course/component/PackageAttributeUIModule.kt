package com.melberix.lunar.compose.screen.main.course.component

/**
 * 课包属性工具栏中的一个 tab
 */
data class PackageAttributeUIModule(
    val name: String
)
