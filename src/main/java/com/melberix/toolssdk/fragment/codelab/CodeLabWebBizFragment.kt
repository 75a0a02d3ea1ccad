/*
 * Adds a video player on top of the web page when the page reports a finished project. The
 * manager's callback creates a child video fragment. Either ending playback or pressing the
 * player's back button removes it and reports the play state through the callback the page
 * supplied. At most one video fragment is kept, tracked in videoFragment.
 */
package com.melberix.toolssdk.fragment.codelab

import android.os.Bundle
import android.view.View
import com.melberix.toolssdk.R
import com.melberix.toolssdk.fragment.codelab.video.CodeLabVideoFragment
import com.melberix.toolssdk.model.dsbridge.codelab.CodeLabVideoData
import com.melberix.toolssdk.utils.ExtLog

/**
 *    Desc : 此文件主要添加作品完成后的播放器视频
 */
open class CodeLabWebBizFragment : CodeLabWebBaseFragment(){

    private var videoFragment: CodeLabVideoFragment?=null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is set after super has built the manager; getCppManager is null when no
        // context was available then.
        getCppManager()?.setVideoPlayCompleteListener { data, invokeCallback ->
            ExtLog.dPlayer("接收到前端的通知:$data")
            data?.also {
                // Moves to the UI thread before using the child fragment manager; null data is
                // ignored.
                activity?.runOnUiThread {
                    addCodeLabVideoFragment(data,invokeCallback)
                }
            }
        }
    }

    fun removeVideoFragment(){
        ExtLog.dCodeLab("移除video fragment:$videoFragment")
        videoFragment?.also {
                childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        videoFragment=null
    }

    fun addCodeLabVideoFragment(data: CodeLabVideoData?,invokeCallback:Function2<Boolean,Boolean, Unit>?) {
        // Any earlier player is removed first, so two video fragments never stack.
        removeVideoFragment()
        videoFragment= CodeLabVideoFragment.getInstance(data)
        ExtLog.dCodeLab("创建videoFragment:$videoFragment")
        videoFragment?.setPlayCompleteListener { isPlayComplete, isPlaying ->
            ExtLog.dCodeLab("点击完成的回调")
            activity?.runOnUiThread {
                removeVideoFragment()
                invokeCallback?.invoke(isPlayComplete,isPlaying)
            }
        }
        videoFragment?.setLeftTopBack {
            ExtLog.dPlayer("点击返回,通知前端")
            // isPlayFinish is read before removeVideoFragment clears the field, which would
            // otherwise make it report false.
            invokeCallback?.invoke(videoFragment?.isPlayFinish()?:false, false)
            removeVideoFragment()
        }
       videoFragment?. let {
            childFragmentManager.beginTransaction().replace(R.id.code_lab_video_fragment, it).commitAllowingStateLoss()
        }
    }
}
