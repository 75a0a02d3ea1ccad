package com.melberix.lunar.compose.screen.main.course.component

/**
 * 此数据类描述为:包种工具数据类
 */
data class PackageAttributeToolUIModule(
    val showTip: Boolean,
    val tabs: List<PackageAttributeUIModule>
)
