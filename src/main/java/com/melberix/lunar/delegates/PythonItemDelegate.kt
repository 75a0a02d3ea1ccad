/*
 * Binds MergedPythonItem rows of a RecyclerView list, choosing a pad or phone layout, and routes
 * each row's buttons to a Callback. convert first fills the title, trimmed modification time, work
 * tag and cloud/local label, then takes the local path when isLocal is set, otherwise the
 * cloud-only path built on cloudData. The shared delChooseIndex marks the one row awaiting delete
 * confirmation: the delete button stores it and asks the adapter to rebind the old and new rows.
 * On rebind that row hides its time and action buttons and shows the confirm group, and cancel,
 * confirm or a row tap clears the index again.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.Item
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.viewmodel.MergedPythonItem
import com.melberix.utils.util.CuStringUtils
import com.prinetia.xzz.adapter.rv.RVListAdapter
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder
import com.prinetia.xzz.utils.DateFormats
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *
 * Python 作品列表项委托 (RecyclerView)
 *
 */
class PythonItemDelegate(
    @JvmField val callback: Callback?,
    @JvmField val adapter: RVListAdapter<*>?
) : ItemViewDelegate<Any?> {

    /**
     * 当前选中要删除的项索引，-1 表示未选中
     */
    @JvmField
    var delChooseIndex: Int = -1

    override fun getItemViewLayoutId(): Int {
        val context = MainApplication.context
        // The layout is chosen from the application context, so every row in the list gets the
        // same pad or phone layout.
        return if (PadUtil.isPad(context)) {
            R.layout.ac_python_item_pad
        } else {
            R.layout.ac_python_item
        }
    }

    override fun isForViewType(items: MutableList<Any?>?, position: Int): Boolean {
        // A null list gives null here, which is not a MergedPythonItem, so the delegate declines
        // the row.
        return items?.get(position) is MergedPythonItem
    }

    override fun convert(holder: RVBaseViewHolder?, items: MutableList<Any?>?, position: Int) {
        // Any other item type leaves the holder untouched.
        val mergedItem = items?.get(position) as? MergedPythonItem ?: return
        
        // 设置基本信息
        setupBasicInfo(holder, mergedItem, position)
        
        // An item with isLocal set takes the local path even when it also has cloud data, so its
        // buttons act on localData.
        if (mergedItem.isLocal) {
            // 本地作品，设置操作按钮
            setupLocalItemActions(holder, mergedItem, position)
        } else {
            // 仅云端作品，设置操作按钮
            setupCloudOnlyItemActions(holder, mergedItem, position)
        }
    }
    
    /**
     * 设置项目基本信息
     */
    fun setupBasicInfo(holder: RVBaseViewHolder?, mergedItem: MergedPythonItem, position: Int) {
        holder?.run {

            // 标题
            getTextView(R.id.tv_title)?.text = mergedItem.title

            // 修改时间 - 统一格式 yyyy-MM-dd hh:mm
            getTextView(cn.melberix.cv.imview.R.id.tv_time)?.let {
                // Keeps only the first 16 characters of the formatted timestamp.
                val timeText = DateFormats.formatYmdHmsS(mergedItem.lastModified)
                var datetimeString = timeText

                datetimeString = datetimeString.substring(0, 16)
                it.text = datetimeString
            }


            // Work items show the tv_work tag; the action setup below also hides rename and delete
            // for them.
            val isWork = mergedItem.isWork

            getView<View>(R.id.tv_work)?.visibility = if (isWork) View.VISIBLE else View.GONE
            
            // 删除确认状态
            val hasDel = delChooseIndex == position
            // In delete-confirm mode the time is hidden and group_bottom is shown in its place, so
            // the two never appear together.
            getView<View>(cn.melberix.cv.imview.R.id.tv_time)?.visibility = if (hasDel) View.GONE else View.VISIBLE
            (getView(R.id.tv_cloud_label) as TextView?)?.let {
                // The label depends only on isCloud, independent of which action path convert
                // takes.
                it.text = CuStringUtils.getString(if (mergedItem.isCloud) R.string.wk_cloud else R.string.wk_local)
            }
            (getView(R.id.group_bottom) as Group?)?.let { it.visibility = if (hasDel) View.VISIBLE else View.GONE }
        }
    }
    
    /**
     * 设置本地作品操作
     */
    fun setupLocalItemActions(holder: RVBaseViewHolder?, mergedItem: MergedPythonItem, position: Int) {
        val python = mergedItem.localData ?: return
        // Despite its name, this is true when this row is not awaiting confirmation, so every
        // action button below is hidden while the confirm group is showing.
        val hasDel = delChooseIndex != position
        val isWork = mergedItem.isWork
        // Upload is offered only when needUpload equals exactly 1 and the row is not confirming a
        // delete.
        val needUpload = python.needUpload == 1
        
        holder?.run {
            // 上传按钮
            with(getView<View>(R.id.tv_upload)) {
                this?.visibility = if (hasDel && needUpload) View.VISIBLE else View.GONE
                this?.setOnClickListener { v ->
                    handleUpload(python, position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            // 复制按钮
            with(getView<View>(R.id.tv_copy)) {
                this?.visibility = if (hasDel) View.VISIBLE else View.GONE
                this?.setOnClickListener { v ->
                    callback?.copy(python, position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            // 重命名按钮
            with(getView<View>(R.id.tv_rename)) {
                // Rename and delete share the same rule: hidden for work items and during
                // confirmation, while copy stays available for work items.
                this?.visibility = if (hasDel && !isWork) View.VISIBLE else View.GONE
                this?.setOnClickListener { v ->
                    callback?.rename(python, position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            // 删除按钮
            with(getView<View>(R.id.tv_del)) {
                this?.visibility = if (hasDel && !isWork) View.VISIBLE else View.GONE
                this?.setOnClickListener { v ->
                    switchToDeleteMode(absoluteAdapterPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            // 条目点击
            itemView.setOnClickListener { v ->
                delChooseIndex = -1
                callback?.enter(python, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            
            // 删除确认区的取消/删除
            getView<View>(R.id.tv_del_C)?.setOnClickListener { v ->
                cancelDelete(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            
            // Confirming hands the record to the callback and then resets the index; this listener
            // does not notify the adapter itself.
            getView<View>(R.id.tv_del_Y)?.setOnClickListener { v ->
                callback?.del(python, position)
                delChooseIndex = -1
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
    
    /**
     * 设置仅云端作品操作
     */
    fun setupCloudOnlyItemActions(holder: RVBaseViewHolder?, mergedItem: MergedPythonItem, position: Int) {
        val cloudItem = mergedItem.cloudData ?: return
        val hasDel = delChooseIndex != position
        val isWork = mergedItem.isWork
        
        holder?.run {
            // 仅云端：不显示上传按钮
            getView<View>(R.id.tv_upload)?.visibility = View.GONE
            
            // 条目点击打开
            itemView.setOnClickListener { v ->
                callback?.openCloud(cloudItem, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            
            // 复制按钮
            with(getView<View>(R.id.tv_copy)) {
                this?.visibility = if (hasDel) View.VISIBLE else View.GONE
                this?.setOnClickListener { v ->
                    callback?.copyCloud(cloudItem, position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            // 重命名按钮
            with(getView<View>(R.id.tv_rename)) {
                // Same visibility rules as the local path, but the listeners pass the cloud Item
                // to the cloud callbacks.
                this?.visibility = if (hasDel && !isWork) View.VISIBLE else View.GONE
                this?.setOnClickListener { v ->
                    callback?.renameCloud(cloudItem, position)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            // 删除按钮
            with(getView<View>(R.id.tv_del)) {
                this?.visibility = if (hasDel && !isWork) View.VISIBLE else View.GONE
                this?.setOnClickListener { v ->
                    switchToDeleteMode(absoluteAdapterPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
            
            // 条目点击
            itemView.setOnClickListener { v ->
                delChooseIndex = -1
                callback?.openCloud(cloudItem, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            
            // 删除确认区的取消/删除
            getView<View>(R.id.tv_del_C)?.setOnClickListener { v ->
                cancelDelete(position)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            
            getView<View>(R.id.tv_del_Y)?.setOnClickListener { v ->
                callback?.delCloud(cloudItem, position)
                delChooseIndex = -1
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
    
    /**
     * 处理上传
     */
    fun handleUpload(python: PythonDB, position: Int) {
        // Forwards to Callback.upload with a result lambda taking a success flag and a Long id.
        callback?.upload(python, position) { success, id ->
            // 上传回调（如需后续处理可在此扩展）
        }
    }

    /**
     * 切换到删除模式
     */
    fun switchToDeleteMode(position: Int) {
        // Example: with row 3 confirming, tapping delete on row 5 sets the index to 5 and rebinds
        // rows 3 and 5, so row 3 gets its buttons back and row 5 shows the confirm group.
        val oldIndex = delChooseIndex
        delChooseIndex = position
        
        // 刷新旧的删除状态
        if (oldIndex != -1) {
            // Skipped when no row was confirming, since -1 is not a valid adapter position.
            adapter?.notifyItemChanged(oldIndex)
        }
        // 刷新新的删除状态
        adapter?.notifyItemChanged(delChooseIndex)
    }
    
    /**
     * 取消删除
     */
    fun cancelDelete(position: Int) {
        // Only the cancelled row is rebound, because it is the only row whose bind output depends
        // on the index.
        delChooseIndex = -1
        adapter?.notifyItemChanged(position)
    }

    /**
     * 用户操作回调接口
     */
    interface Callback {
        // 本地作品回调
        fun upload(python: PythonDB, position: Int, call: (Boolean, Long) -> Unit)
        /**
         * Local callbacks receive the PythonDB record and the bind-time position of the row.
         */
        fun copy(python: PythonDB, position: Int)
        fun rename(python: PythonDB, position: Int)
        fun del(python: PythonDB, position: Int)
        fun enter(python: PythonDB, position: Int)
        
        // 云端作品回调
        fun copyCloud(cloudItem: Item, position: Int)
        /**
         * Cloud callbacks receive the cloud Item; there is no cloud upload.
         */
        fun renameCloud(cloudItem: Item, position: Int)
        fun delCloud(cloudItem: Item, position: Int)
        fun openCloud(cloudItem: Item, position: Int)
    }

    /**
     * Provides no prebuilt view; the row layout comes only from getItemViewLayoutId.
     */
    override fun getItemView(context: Context?): View? = null
}
