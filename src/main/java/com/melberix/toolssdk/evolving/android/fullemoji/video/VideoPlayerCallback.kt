package com.melberix.toolssdk.evolving.android.fullemoji.video

/**
 * 视频播放回调接口
 *
 * 成功回调链： 1. 独占视频 (block=true): onVideoStart(item, 0) -> onVideoComplete(item,
 * 0) -> onQueueComplete 2. 混合模式 [默认 -> 独占 -> 默认]: onVideoStart(default, 0) ->
 * onDefaultVideoStart -> onVideoComplete(default, 0) -> onVideoStart(block, 0) ->
 * onVideoComplete(block, 0) -> onVideoStart(default, 0) -> onDefaultVideoStart
 * -> onVideoComplete(default, 0) -> onQueueComplete 3. 轮播视频 (block=false):
 * onVideoStart(item, 0) -> onVideoComplete(item, 0) -> onVideoStart(item, 0) ->
 * onVideoComplete(item, 0) -> [无限循环]
 *
 * 失败回调链： 1. 独占视频 (block=true): onVideoStart(item, index) -> onVideoError(item,
 * index, message) 2. 混合模式 [默认 -> 独占 -> 默认]: onVideoStart(default, 0) ->
 * onDefaultVideoStart -> onVideoError(default, 0, message) -> onVideoStart(block,
 * index) -> onVideoError(block, index, message) -> onVideoStart(default, 0) ->
 * onDefaultVideoStart -> onVideoError(default, 0, message) 3. 轮播视频 (block=false):
 * onVideoStart(item, 0) -> onVideoError(item, 0, message) 4. 默认视频播放失败:
 * onVideoStart(default, 0) -> onVideoError(default, 0, message)
 */
interface VideoPlayerCallback {

    /**
     * 视频播放完成，且播放器已显示默认视频
     * - 独占视频 (block=true): 完成后显示默认视频
     * - 轮播视频 (block=false): 完成后不显示默认视频
     *
     * @param videoItem 视频信息
     */
    fun onVideoComplete(videoItem: VideoItem, currentPosition: Int)

    /**
     * 视频开始播放
     * - 播放业务视频时: 回调当前业务视频信息
     * - 播放默认视频时: 回调默认视频信息
     *
     * @param videoItem 视频信息
     * @param currentPosition 当前位置
     */
    fun onVideoStart(videoItem: VideoItem, currentPosition: Int)

    /**
     * 播放器队列播放完成，播放器已消失
     */
    fun onQueueComplete()

    /**
     * 播放器状态可见性改变
     *
     * @param visible 是否可见
     */
    fun onVisibilityChanged(visible: Boolean)

    /**
     * 在播放器准备/播放状态未变动的时候，可以外部人工手动关闭视频expand页面
     */
    fun manualClose()

    /**
     * 播放器已关闭 (退出全屏/Activity)
     */
    fun onPlayerClosed()

    /**
     * 默认视频开始播放
     */
    fun onDefaultVideoStart(videoItem: VideoItem)


    /**
     * 视频播放出错
     *
     *
     * @param videoItem   发生错误的视频信息
     * @param currentIndex 视频在播放队列中的索引
     * @param error       错误信息
     */
    fun onVideoError(videoItem: VideoItem, currentIndex: Int, error: String)

    /**
     * 播放器状态变化
     *
     * @param state 播放状态
     */
    fun onStateChanged(state: VideoPlayState) {}

}
