package cn.melberix.cv.imview.listener

/**
 * 描述:神策埋点相关接口回调
 *
 *  **/
interface OnSensorTrackerEventListener {

    /**
     * 点击拍照按钮
     *
     * @param stat_module_type 获ko内容模块类型
     * @param stat_module_step 获ko内容所处引导步骤
     */
    fun onIMCameraClick(stat_module_type: String?, stat_module_step: String?) {}


    /**
     *  发送IM信息
     *
     * @param stat_module_type          获ko内容模块类型
     * @param stat_module_step          获ko内容所处引导步骤
     * @param message_name              消息名称
     * @param message_click_type        消息内容类型
     * @param message_detail_name       消息详细内容
     * @param system_type               设备系统类型
     */
    fun onSendIMMessage(stat_module_type: String?, stat_module_step: String?, message_name: String?, message_click_type: String?,
                        message_detail_name: String?, system_type: String?)

    /**
     * 点击快捷发送按钮
     *
     * @param stat_module_type      获ko内容模块类型
     * @param stat_module_step      获ko内容所处引导步骤
     * @param message_name          消息名称
     * @param quick_type_key        快捷文案类型（问题定位、反馈解决、其他）
     */
    fun onQuickCopyClick(stat_module_type: String?, stat_module_step: String?, message_name: String?, quick_type_key: String?)

    /**
     * IM初始化耗时
     *
     * @param status                成功、失败
     * @param order_time            获取用户订单耗时
     * @param token_time            获取token耗时
     * @param im_connect_time       im链接耗时
     */
    fun onIMInitUptime(status: String, order_time: Double?, token_time: Double?,
                       im_connect_time: Double?,
                       chat_tag: String?) {
    }

    /**
     * 打开截屏模块耗时
     */
    fun onScreenShotModuleLoadTime(statModuleType: String, statModuleStep: String, recognize_time: Double?,
                                   upload_file_state: String?, upload_file_time: String?,
                                   get_token_state: String?, get_token_time: String?, chat_tag: String? = null) {
    }

    /**
     * IM发送消息耗时
     *
     * @param messageType           消息类型
     * @param order_time            获取用户订单耗时
     * @param token_time            获取token耗时
     * @param im_connect_time       im链接耗时
     * @param send_message_time     发送消息耗时
     */
    fun onIMSendMessageUptime(messageType: String, order_time: Double?, token_time: Double?,
                              im_connect_time: Double?,
                              send_message_time: Double?,
                              chat_tag: String?) {
    }

}
