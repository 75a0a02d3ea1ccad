/*
 * Provides a single CallBack object that hands command execution and the lookup of read parameters
 * for content URIs straight to FFmpegKit.
 */
package com.melberix.toolssdk

import android.content.Context
import android.net.Uri
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig

object FFmpegCallback {

    interface CallBack{
        fun execute(command: String)
        fun getSafParameterForRead(context: Context, selectedFileUri: Uri): String
    }
    val callBack = object :CallBack{
        override fun execute(command: String) {
            // FFmpegKit.execute runs synchronously, and the returned session is discarded.
            FFmpegKit.execute(command)
        }
        override fun getSafParameterForRead(context: Context, selectedFileUri: Uri): String = FFmpegKitConfig.getSafParameterForRead(context,selectedFileUri)
    }
}
