package com.melberix.lunar.download

/**
 *@描述: 进度条显示
 */
data class DownloadInfo(
        var totalFileLength: Long = 0,
        var currentDownloadLength: Long = 0,
        var totalProgress: Int = 100
)
