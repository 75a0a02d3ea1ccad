package com.melberix.interact_video.interact.views

/**
 * Reporting hooks for step videos: button clicks, half-way progress and successful loads.
 */
interface StepVideoReport {
    /**
     * 点击分步骤视频
     *
     * @param action 点击按钮类型 （重放，播放下一个视频）
     * 点击事件  点击重放视频需要传“replay” 点击播放下一个视频需要传“next"
     */
    fun reportStepVideoClick(from: String?, action: String)

    /**
     *  视频播放进度到1/2，则报告一次
     */
    fun reportStepVideoComplete(videoId: String?, duration: Int)

    /**
     * 视频加载成功时上报一次数据
     */
    fun reportStepVideoVisit(videoId: String?)
}
