package com.melberix.toolssdk.evolving.android.fullemoji.video

/**
 * 全屏视频播放器宿主接口
 * <p>
 * 定义与外部容器交互的契约，以便 Activity 或其他代码能够统一控制视图的播放操作而无需了解具体实现细节。
 */


interface IFullScreenVideoHost {
    /**
     * 关闭(隐藏)宿主界面
     * <p>
     * 具体行为由实现方决定
     */
    fun dismiss()

    /**
     * 插入新的视频列表并在当前播放结束后自动播放
     * <p>
     * 使用场景: - 正在播放一个视频的同时，需要将一段短视频插到当前视频之后，而不是立刻打断当前
     *
     * @param videos 准备插入的视频列表 (一般为 1..n)
     */
    fun insertAndPlayNext(videos: List<VideoItem>)

    /**
     * 立即切换为新的视频列表并从指定索引开始播放
     *
     * @param videos         全新的播放队列
     * @param milestoneIndex 希望开始播放的索引 (一般为 >=0；允许等于 0 表示从头播放)
     */
    fun playVideos(videos: List<VideoItem>, milestoneIndex: Int)

    /**
     * 在现有队列尾部追加视频
     *
     * @param videos 追加的新视频列表 (1..n)
     */
    fun appendVideos(videos: List<VideoItem>)

    /**
     * 从头重新播放当前视频
     */
    fun loopCurrentVideo()

    /**
     * 当前播放队列是否为循环模式
     *
     * @return 是否正在以循环模式播放
     */
    fun isLooping(): Boolean
}
