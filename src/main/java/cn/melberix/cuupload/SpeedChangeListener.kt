package cn.melberix.cuupload

/**
 * 监听文件上传的速度
 */
interface SpeedChangeListener
