/*
 * Declares what a sidebar view must offer: callers push actor, status, visibility, upload and
 * orientation state into it, show or hide the selector, and read back its run, sw and bottom
 * views, its width and its flags.
 */
package com.melberix.creativecenter.view

import android.view.View
import com.melberix.creativecenter.vm.SidebarVM

interface SideBarInterface {
    fun setCurrentAcotr(actorName: String, v: Boolean)
    fun changeSWStatus(status: Int)
    fun setVisibility(visibility: Int)
    fun showUpload(b: Boolean)
    val runView: View?
    val sw: View?
    fun setSidebarVM(sidebarVM: SidebarVM?, actorName: String?, v: Boolean)
    fun showSlectcor()
    fun hideSlectcor()
    val bottomView: View?
    val width: Int
    fun setScreenSelect(screenSelect: Boolean)
    fun setLandscapeMode()
    fun addLeftTopView(view: View?)
    val isShowSlectcor: Boolean
    fun hasVideo()
    fun isHasVideo(): Boolean
}
