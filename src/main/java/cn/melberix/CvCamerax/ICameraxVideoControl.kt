package cn.melberix.cvcamerax

interface ICameraxVideoControl : ICameraxControl {
    /**
     * 摄像头方向切换
     * @param isBack true :后置,false:前置
     */
    fun changeVideoCameraSelector(isBack:Boolean)

    /**
     * 设置视频状态监听
     * @param listener
     */
    fun setVideoListener(listener: OnVideoRecordListener)

    fun startRecording()

    fun stopRecording()
}
