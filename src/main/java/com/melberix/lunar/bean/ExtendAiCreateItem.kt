package com.melberix.lunar.bean

/**
 * 开学季模块  - 创作而已条目
 */
data class ExtendAiCreateItem(
    var title: String? = null,
    var router: String? = null,
    var imgUrl: String? = null,
    var statBlockId: String? = null, // 子组件id
    var statId: String? = null, // 数据项id
    var statTitle: String? = null, // 标题
    var statOrder: String? = null, // 坑位
    var statPicUrl: String? = null, // 封面位置
    var statPackageId: String? = null, // 当前子组件id
    var statUrl: String? = null, // 端内模块路由专用（标注动作）
    //ai创作页面版本
    var statPageVersion: String? = null,//页面版本（标注节点）
    val beginVersion: String? = null
)
