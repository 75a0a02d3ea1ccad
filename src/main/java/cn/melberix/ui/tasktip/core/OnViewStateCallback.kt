/*
 * Lets the task popup tell its owner that video playback has ended.
 */
package cn.melberix.ui.tasktip.core

interface OnViewStateCallback {

    /**
     * 视频播放完成
     */
    fun onPlayCompletion()
}
