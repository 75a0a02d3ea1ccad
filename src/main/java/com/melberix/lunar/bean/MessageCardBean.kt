package com.melberix.lunar.bean

class MessageCardBean {
    companion object {
        //点击类型 (0-不可点击, 1 - 跳h5课)
        const val CLICK_NONE = 0
        const val CLICK_WEB = 1
    }

    var items: List<MessageCard>? = null

    /**
     * click_type takes CLICK_NONE or CLICK_WEB. link_url is only opened when it is CLICK_WEB.
     */
    class MessageCard {
        //历史课作品id
        var work_id: Long = 0

        //课程包ID
        var package_id: Long = 0

        //梦想课term_id
        var term_id: Long = 0

        //可点击时的h5地址
        var link_url: String? = null

        //点击类型 (0-不可点击, 1 - 跳h5课)
        var click_type: Int = 0

        //历史课背景图片
        var background_img_url: String? = null
    }
}
