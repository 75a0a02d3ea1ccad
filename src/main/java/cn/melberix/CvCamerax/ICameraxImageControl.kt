package cn.melberix.cvcamerax

/**
 * Photo control. CvCameraxView returns the same manager as for video.
 */
interface ICameraxImageControl : ICameraxControl {
    /**
     * 摄像头方向切换
     * @param isBack true :后置,false:前置
     */
    fun changeImageCameraSelector(isBack:Boolean)

    /**
     * 设置拍摄监听
     * @param imageTakeListener
     */
    fun setImageTakeListener(imageTakeListener: OnImageTakeListener)

    /**
     * 拍摄照片
     */
    fun takePicture()

    /**
     * 开始拍摄
     */
    fun startImageSurface()
}
