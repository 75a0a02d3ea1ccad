/*
 * Binds each cloud-stored Python work in a RecyclerView list to a row and handles that row's
 * buttons. convert fills in the title, update time and homework marker, highlights the search
 * keyword when one is set, and registers one click listener for the download and delete buttons.
 * Download fetches the work detail from CloudService and saves it locally through PythonDBHelper.
 * Delete first removes the row locally and posts EventBus events, then calls the delete API. Each
 * row switches between a normal state and a delete-confirm state through removeOpenAnim and
 * removeCloseAnim.
 */
package com.melberix.lunar.delegates

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import cn.melberix.cv.imview.R
import com.melberix.cmlog.utils.GsonGet
import com.melberix.lunar.bean.Item
import com.melberix.lunar.bean.PythonWorkResponse
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.download.resourcedb.PythonDBHelper
import com.melberix.lunar.event.CloudPythonDelEv
import com.melberix.lunar.event.ViewHolderEV
import com.melberix.lunar.retro2.api.CloudService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.pythonmobile.utils.DataFormatHelper
import com.prinetia.xzz.adapter.rv.RVBaseAdapter
import com.prinetia.xzz.adapter.rv.delegate.ItemViewDelegate
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder
import com.prinetia.xzz.http.transform.ThreadTransformer
import com.prinetia.xzz.utils.DateFormats
import com.prinetia.xzz.utils.NetworkHelper
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

/**
 * The adapter is notified when a row is removed, and cloudService serves both the detail download
 * and the delete request.
 */
class CloudPythonItemDelegate(val context: Context, adapter: RVBaseAdapter<Item>,cloudService: CloudService) : ItemViewDelegate<Item> {

    val adapter: RVBaseAdapter<Item> = adapter
    val cloudService: CloudService = cloudService
    @JvmField
     var nameWidth: Int = 0//名字控件的宽度
    @JvmField
     var transX1: Int = dimen(R.dimen.dp_58)
     /**
      * While this is empty, convert shows titles without highlighting.
      */
     var keyword: String = ""// 搜索关键词

    /**
     * Chooses between two layout ids depending on whether PadUtil reports a pad.
     */
    override fun getItemViewLayoutId(): Int {
        return if (PadUtil.isPad(context)) {
            2131558675
        }
        else {
            2131558674
        }
    }

    override fun getItemView(context: Context?): View? {
    return null
    }

    /**
     * Matches every position, so this delegate renders all items in its adapter.
     */
    override fun isForViewType(list: MutableList<Item>?, i: Int): Boolean {
        return true
    }

    override fun convert(holder: RVBaseViewHolder?, list: MutableList<Item>?, i: Int) {
       // A null holder or list leaves the row unbound, and any exception thrown while binding is
       // only printed.
       if (holder != null&&list != null) {
           try {
               val item = list[i]
               // Reused holders may still be showing the delete-confirm controls from an earlier
               // row, so every bind starts from the normal state.
               removeCloseAnim(holder)
               holder.setText(R.id.NPYTv_title, item.name)
               // update_time is treated as seconds and scaled to milliseconds, so 60 becomes
               // 60000.
               holder.setText(R.id.NPYTv_time, DateFormats.formatYmdHm(item.update_time * 1000L) + " 更新")
               // Homework rows show the marker and hide the delete-open button, so they cannot
               // enter the delete state from this row.
               holder.setVisible(R.id.NPYTv_homework, item.homework)
               holder.setVisible(R.id.NPYBtn_delete_open, !item.homework)

               if (keyword.isNotEmpty()) {//设置关键字高亮
                   // A view's width is 0 before layout, so the first row measures the title after
                   // layout by posting; later rows use the cached width at once.
                   if (nameWidth <= 0) {
                       holder.itemView.post {
                           nameWidth = holder.getView<TextView>(R.id.NPYTv_title).width
                           StringUtil.setHighLight(holder.getTextView(R.id.NPYTv_title), item.name, keyword, "#FF5B57", Typeface.BOLD, nameWidth)
                       }
                   } else StringUtil.setHighLight(holder.getTextView(R.id.NPYTv_title), item.name, keyword, "#FF5B57", Typeface.BOLD, nameWidth)
               }

               // The single listener below serves the four button ids passed after it and branches
               // on the clicked view's id.
               holder.setOnClickListener(View.OnClickListener { v: View ->
                   when (v.id) {
                       R.id.NPYBtn_download -> {
                           // Without a connection, a network toast is shown and no request is
                           // sent.
                           if (!NetworkHelper.isConnect(holder.itemView.context)) {
                               ToastUtil.showNetErrorToast(holder.itemView.context)
                               return@OnClickListener
                           }
                           cloudService.obtainPythonWorkDetail(item.work_id).compose(ThreadScheduler.compose()).subscribe(object: CommonSubcriber<PythonWorkResponse>(){

                               override fun onSuccess(response: PythonWorkResponse?) {
                                   // A null response gives the failure toast and writes nothing to
                                   // the database.
                                   response?.let {
                                       val db = PythonDB.createNew()
                                       db.title = PythonDB.getNewCreateName(it.work_name)
                                       db.savedContent = GsonGet.get().toJson(it.content)
                                       // A missing run_mode is stored as 0.
                                       db.runMode = it.run_mode?.toInt()?:0
                                       db.addition = DataFormatHelper.formatAddition2Json(it.addition)
                                       PythonDBHelper.updateDB(db)
                                       toastSuccess("下载成功")
                                   }?:toastError("下载失败")
                               }

                               override fun onNetError(errorCode: String?, errorMessage: String?) {
                                   // Network errors produce the same failure toast as other
                                   // failures.
                                   onFailure(errorCode, errorMessage)
                               }

                               override fun onFailure(errorCode: String?, errorMessage: String?) {
                                   toastError("下载失败")
                               }
                           })
                       }
                       R.id.NPYBtn_delete -> {
                           if (!NetworkHelper.isConnect(holder.itemView.context)) {
                               ToastUtil.showNetErrorToast(holder.itemView.context)
                               return@OnClickListener
                           }
                           // Leaves the delete-confirm state before the row is removed.
                           removeCloseAnim(holder)
                           // Removal happens before the server replies, and a failed request only
                           // shows a toast, so the row is not put back.
                           list.removeAt(i)
                           adapter.notifyItemRemoved(i)
                           // Rebinds the rows after the removed one so their listeners capture
                           // their new positions; for example, deleting index 2 of 5 leaves 4
                           // items and rebinds positions 2 and 3.
                           adapter.notifyItemRangeChanged(i, list.size - i)
                           // The event carries the removed index and the number of items left.
                           EventBus.getDefault().post(CloudPythonDelEv(i, list.size))
                           // Posted with a null holder, as cancel does, whereas delete-open posts
                           // the holder itself.
                           EventBus.getDefault().post(ViewHolderEV(CloudPythonItemDelegate::class.java.simpleName, null))
                           cloudService.deletePythonWork(item.work_id).compose(ThreadTransformer())
                               .subscribe(object : CommonSubcriber<ResponseBody?>() {
                                   // Success needs no UI change because the row is already gone.
                                   override fun onSuccess(responseBody: ResponseBody?) {}

                                   override fun onFailure(errorCode: String?, errorMessage: String?) {
                                       R.string.cloud_python_delete_failed.toastError()
                                   }

                                   override fun onNetError(errorCode: String?, errorMessage: String?) {
                                       ToastUtil.showNetErrorToast(holder.itemView.context)
                                   }
                               })
                       }
                       R.id.NPYBtn_delete_open -> {
                           removeOpenAnim(holder)
                           // Posts the holder whose row is now in the delete-confirm state.
                           EventBus.getDefault().post(ViewHolderEV(CloudPythonItemDelegate::class.java.simpleName, holder))
                       }
                       R.id.NPYBtn_delete_cancel -> {
                           removeCloseAnim(holder)
                           EventBus.getDefault().post(ViewHolderEV(CloudPythonItemDelegate::class.java.simpleName, null))
                       }
                   }
               }, R.id.NPYBtn_download, R.id.NPYBtn_delete_open, R.id.NPYBtn_delete_cancel, R.id.NPYBtn_delete)
           } catch (throwable: Throwable) {
               throwable.printStackTrace()
           }
       }
    }

    /**
     * Hides the title, time, download and delete-open views, and shows the two views with raw ids
     * together with cancel and delete; the views are switched at once, with no animation.
     */
    fun removeOpenAnim(holder: RVBaseViewHolder) {
        holder.setVisible(R.id.NPYTv_title, false)
        holder.setVisible(R.id.NPYTv_time, false)
        holder.setVisible(R.id.NPYBtn_download, false)
        holder.setVisible(R.id.NPYBtn_delete_open, false)
        holder.setVisible(2131364502, true)
        holder.setVisible(2131365567, true)
        holder.setVisible(R.id.NPYBtn_delete_cancel, true)
        holder.setVisible(R.id.NPYBtn_delete, true)
    }

    /**
     * Reverses removeOpenAnim exactly, switching the same eight views back to the normal state.
     */
    fun removeCloseAnim(holder: RVBaseViewHolder) {
        holder.setVisible(R.id.NPYTv_title, true)
        holder.setVisible(R.id.NPYTv_time, true)
        holder.setVisible(R.id.NPYBtn_download, true)
        holder.setVisible(R.id.NPYBtn_delete_open, true)
        holder.setVisible(2131364502, false)
        holder.setVisible(2131365567, false)
        holder.setVisible(R.id.NPYBtn_delete_cancel, false)
        holder.setVisible(R.id.NPYBtn_delete, false)
    }
}
