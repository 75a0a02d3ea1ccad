package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * 数据项 实体
 */
data class ExtendPageResponseItem(
        /**
         * 子项目清单
         */
        @SerializedName("items")
        val items: List<ExtendPageItem>? = null,
        /**
         * 更多url 链接
         */
        @SerializedName("moreUrl")
        val moreUrl: String? = null,
        /**
         * 资源URL地址
         */
        @SerializedName("resourceUrl")
        val resourceUrl: String? = null,
        /**
         * 副标题
         */
        @SerializedName("subTitle")
        val subtitle: String? = null,
        /**
         * 主标题
         */
        @SerializedName("title")
        val title: String? = null,
        /**
         * 内容文本
         */
        @SerializedName("text")
        val text: String? = null,
        /**
         * 模板类型
         */
        @SerializedName("type")
        val type: Int = 0,
        /**
         * 路由
         */
        @SerializedName("router")
        val router: String? = null,
        /**
         * 拓展版本
         */
        @SerializedName("expandVersion")
        val expandVersion: String? = null,
        /**
         * item_id
         */
        @SerializedName("id")
        val id: String? = null,
        /**
         * 排序
         */
        @SerializedName("sort")
        val sort: String? = null,
        @SerializedName("warmMsg1")
        val warmMsg1: String? = null,
        @SerializedName("warmMsg2")
        val warmMsg2: String? = null

)
