/*
 * Bottom popup that lists chapters and courses through a Tangram engine bound to a RecyclerView.
 * onCreate finds the close button, title and list in ss_layout_selector. It builds the engine with
 * the item and line cell types, attaches a click support made with the course listener, and binds
 * the list. updateData then feeds JSON arrays into the engine, and onDestroy releases it.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sourcespace.cell.SsSelectorItemCell
import com.melberix.lunar.sourcespace.support.SsSelectorItemClickSupport
import com.melberix.lunar.view.FontTextView
import com.lanreza.commonui.xpopup.core.BottomPopupView
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.TangramEngine
import org.json.JSONArray

class SsSelectorPopup(context: Context) : BottomPopupView(context) {

    // 关闭按钮
    private var ssSelectorClose: ImageView? = null
    // 标题
    private var ssSelectorTitle: FontTextView? = null
    // 内容列表
    private var ssSelectorContent: RecyclerView? = null
    // tangram
    private var mEngine: TangramEngine? = null
    // 选择课程监听
    var iCourseSelectListener: ICourseSelectListener? = null


    interface ICourseSelectListener {
        /**
         * The empty default body lets implementers leave the method out.
         */
        fun onSelected(courseId: Long) {}
    }

    public override fun onCreate() {
        super.onCreate()

        ssSelectorClose = findViewById(R.id.ssSelectorClose)
        ssSelectorTitle = findViewById(R.id.ssSelectorTitle)
        ssSelectorContent = findViewById(R.id.ssSelectorContent)

        // 关闭按钮
        ssSelectorClose?.click {
            dismiss()
        }

        // tangram
        mEngine = TangramBuilder.newInnerBuilder(context).run {
            registerCell("typeSelectorItem", SsSelectorItemCell::class.java, SsSelectorItemView::class.java)
            registerCell("typeSelectorLine", SsSelectorLineView::class.java)
            build()
        }?.apply {
            // 服务
            addSimpleClickSupport(SsSelectorItemClickSupport(iCourseSelectListener))
        }
        ssSelectorContent?.run {
            mEngine?.bindView(this)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        mEngine?.destroy()
    }

    public override fun getImplLayoutId(): Int = R.layout.ss_layout_selector

    /**
     * A null array is ignored. Data sent before onCreate is dropped because mEngine is still null.
     */
    fun updateData(js: JSONArray?) {
        js?.let { mEngine?.setData(it) }
    }
}
