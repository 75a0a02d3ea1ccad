package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.ViewGroup

import com.melberix.toolssdk.utils.ExtLog

/**
 * Removes the preview view from the container and clears previewMoved; nothing happens without a
 * preview view.
 */
fun removePreviewView(containerView: ViewGroup?, recognizeJsApi: RecognizeJsApi){
    ExtLog.dHandGesture("移除预览view:$containerView")
    recognizeJsApi.previewView?.let {
        containerView?.removeView(it)
        recognizeJsApi.previewMoved= false
    }
}
