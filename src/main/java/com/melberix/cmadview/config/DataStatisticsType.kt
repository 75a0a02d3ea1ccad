/*
 * Kinds of statistics events reported for ads: show, item click and close.
 */
package com.melberix.cmadview.config

enum class DataStatisticsType {
    /**
     * 广告展示
     */
    TYPE_AD_SHOW,

    /**
     * 广告点击
     */
    TYPE_AD_ITEM_CLICK,

    /**
     * 广告关闭
     */
    TYPE_AD_ITEM_CLOSE
}
