/*
 * A horizontal list of quick replies. setData attaches the adapter, hides the list when the input
 * is null or empty, and passes on only entries of types 0, 1 and 2. The adapter is created lazily
 * on the first setData and reads imViewType and the click listener only then. Both must therefore
 * be set before the first setData, because later changes do not reach the adapter.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.imview.ui.adapter.ItemClickListener
import cn.melberix.cv.imview.ui.adapter.QuickSendAdapter

/**
 * des：快捷语
 *
 */
internal class IMQuickSendView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : RecyclerView(context, attributeSet, defStyle) {

    /**
     * Read only once, when the adapter is created.
     */
    var imViewType = IMViewType.OLD

    private var listener: ItemClickListener? = null
    /**
     * The listener is passed in only if it is already set at creation.
     */
    private val mAdapter: QuickSendAdapter by lazy {
        QuickSendAdapter(imViewType).apply {
            listener?.let { setItemClickListener(it) }
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    fun setData(list: List<TeacherResponse.QuickReply>?) {
        // The same lazily built adapter instance is assigned on every call.
        adapter = mAdapter
        // Hides for an empty list and shows again for a non-empty one.
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }
        // Visibility depends on the unfiltered list, so a list holding only other types stays
        // visible with no items.
        val filterData = getFilterData(list)
        mAdapter.setList(filterData)
    }

    fun setItemClickListener(listener: ItemClickListener) {
        // Only stored; it has no effect if the adapter already exists.
        this.listener = listener
    }

    /**
     *  过滤赋值-根据type过滤，只保留type为0、1、2的数据
     */
    private fun getFilterData(list: List<TeacherResponse.QuickReply>?): List<TeacherResponse.QuickReply> {
        // Keeps the input order; a null list gives an empty result.
        val listData = mutableListOf<TeacherResponse.QuickReply>()
        list?.forEach {
            if (it.type == 0 || it.type == 1 || it.type == 2) {
                listData.add(it)
            }
        }
        return listData
    }
}
