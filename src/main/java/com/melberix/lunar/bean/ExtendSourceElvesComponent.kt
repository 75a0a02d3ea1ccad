package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * 素材精灵组件
 */
data class ExtendSourceElvesComponent(
        val type: String = "source_elves",
        val typeId: String? = null,
        val title: String? = null,
        val resourceUrl: String? = null,
        var moreUrl: String? = null,
        var sort: String? = null,
        var expandVersion: String? = null,
        /**
         * 模块ID
         */
        var statBlockId: String? = null,
        /**
         * 子项ID
         */
        var statId: String? = null,
        /**
         * 子项名称
         */
        var statTitle: String? = null,
        /**
         * 子项顺序
         */
        var statOrder: String? = null,
        /**
         * 图片url
         */
        var statPicUrl: String? = null,
        /**
         * 资料包ID
         */
        var statPackageId: String? = null,
        /**
         * 子项链接
         */
        var statUrl: String? = null,
        /**
         * 页面版本号
         */
        var statPageVersion: String? = null
) : CommonUiComponent(type)
