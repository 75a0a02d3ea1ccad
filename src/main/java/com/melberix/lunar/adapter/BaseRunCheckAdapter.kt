/*
 * Abstract RecyclerView adapter that holds a mutable RunCheckBean list, reports each item's type
 * as its view type, and leaves holder creation and binding to subclasses. It offers in-place row
 * updates for the AI camera state and the current time. It also holds callback slots for click,
 * recheck and help actions, permission-dialog texts chosen by the first requested permission, and
 * a helper that hides the navigation bar through ImmersionBar.
 */
package com.melberix.lunar.adapter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.bean.mine.RunCheckBean
import com.melberix.lunar.util.TimeUtil
import com.melberix.utils.util.CuActivityUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar

abstract class BaseRunCheckAdapter(
    val context: Context,
    val list: MutableList<RunCheckBean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Anyone can read this, but only setOnRunCheckClickListener assigns it, wrapping a plain
     * lambda in the interface.
     */
    var listener: OnRunCheckClickListener? = null
        private set
    /**
     * These two callbacks are only stored here; subclasses or callers decide when they fire.
     */
    var recheckCallback: (() -> Unit)? = null
    var helpCallback: ((view: View) -> Unit)? = null
    /**
     * Resolves the Activity behind the context and does nothing if none is found. The navigation
     * bar is hidden only when the activity has one, though init() applies the builder either way.
     */
    fun hideNavBar(context: Context) {
        CuActivityUtils.getActivityByContext(context)?.let {
            ImmersionBar.with(it).apply {
                if (it.hasNavigationBar) {
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
            }.init()
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Every row of type 3 takes the state as its string value and is redrawn on its own. For
     * example, state 2 sets value to the string 2.
     */
    fun updateAiCameraState(state: Int) {
        list.forEachIndexed { index, runCheckBean ->
            if (runCheckBean.type == 3) {
                runCheckBean.value = state.toString()
                notifyItemChanged(index)
            }
        }
    }

    /**
     * 刷新当前时间列表
     */
    fun notifyCurrentTime() {
        // Only the first row whose key contains the current-time label is replaced, with a fresh
        // bean holding the formatted current time. Returning right after the remove and re-insert
        // stops the loop from iterating over the list it just changed.
        list.forEachIndexed { index, item ->
            if (item.key.contains("当前时间", false)) {
                list.removeAt(index = index)
                list.add(
                    index = index,
                    element = RunCheckBean(
                        "当前时间：",
                        TimeUtil.getDateTime(System.currentTimeMillis())
                    )
                )
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * 获取缺少得 权限名称
     */
    fun getPermissionTitle(permissions: Array<String>):String{
        // All three text lookups key off the first permission only. An empty array yields null
        // and, like any unlisted permission, falls through to the else text.
        return when(permissions.firstOrNull()){
            Manifest.permission.CAMERA ->"相机权限使用说明"
            Manifest.permission.RECORD_AUDIO -> "麦克风权限使用说明"
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO -> "相册权限使用说明"
            else ->"麦克风"

        }
    }

    /**
     * 获取缺少得 权限内容
     */
    fun getPermissionContent(permissions: Array<String>):String{
        return  when(permissions.firstOrNull()){
            Manifest.permission.CAMERA ->"当您在使用APP时，会在录制视频打卡、使用摄像头积木、扫一扫时访问摄像头（相机）权限。不授权上述权限不影响APP其他功能使用"
            Manifest.permission.RECORD_AUDIO -> "当您在使用APP时，会在录制视频打卡、使用录音积木时访问麦克风权限。不授权上述权限不影响APP其他功能使用"
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO -> "当您在使用APP时，会在上传图片时使用存储权限。不授权上述权限不影响APP其他功能使用"
            else ->"麦克风"

        }
    }


    /**
     * 获取缺少得 权限的设置提示
     */
    fun getSetTitle(permissions: Array<String>):String{
        return when(permissions.firstOrNull()){
            Manifest.permission.CAMERA ->"请到设置中开启相机权限"
            Manifest.permission.RECORD_AUDIO -> "请到设置中开启麦克风权限"
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO -> "请到设置中开启读写权限"
            else ->"麦克风"

        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the list reports view type 1.
        return list.getOrNull(position)?.type ?: 1
    }

    fun setOnRunCheckClickListener(callback: (RunCheckBean, Int) -> Unit) {
        listener = object : OnRunCheckClickListener {
            override fun onRunCheckClick(checkBean: RunCheckBean, position: Int) {
                callback.invoke(checkBean, position)
            }
        }
    }

    interface OnRunCheckClickListener {
        fun onRunCheckClick(checkBean: RunCheckBean, position: Int)
    }
}
