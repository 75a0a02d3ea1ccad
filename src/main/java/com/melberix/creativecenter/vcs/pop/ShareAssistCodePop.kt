/*
 * Full-screen share sheet for an assist code with three share targets. Each target is shown only
 * when VCSAdapterManager.needShow approves its channel number. Tapping a target dismisses the
 * popup first, then passes the code, API store, work id and that same channel number to
 * VCSAssistCodeHelper.onShareEvent. Tapping the outer area only dismisses.
 */
package com.melberix.creativecenter.vcs.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.melberix.creativecenter.R
import com.melberix.creativecenter.utils.share.VCSAdapterManager
import com.melberix.creativecenter.vcs.api.AssistApiStore
import com.melberix.creativecenter.vcs.utils.VCSAssistCodeHelper
import com.melberix.creativestore.CreativeStoreUtils
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

/**
 * Every constructor argument is required share data, so the view cannot be inflated through the
 * standard view constructor; the lint warning about this is suppressed.
 */
@SuppressLint("ViewConstructor")
class ShareAssistCodePop(val ctx: Context,
                         val workId:String, val assistCode: String, val mApiStore: AssistApiStore) : FullScreenPopupView(ctx) {
    override fun getImplLayoutId(): Int {
        return if(CreativeStoreUtils.getInstance().ispad){
            R.layout.creative_pop_share_assist_code_pad
        }else{
            R.layout.creative_pop_share_assist_code
        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<View>(R.id.v_outer).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.cl_key).apply{
            // Each target uses one channel number for both its visibility check and its share
            // call. Here cl_key uses 0, cl_qq uses 2 and cl_wx uses 1, so keep each pair matched
            // when editing.
            visibility = if(VCSAdapterManager.needShow(0)) View.VISIBLE else View.GONE
            setOnClickListener {
                // Dismissing before the share call means the popup is gone whatever onShareEvent
                // does next.
                dismiss()
                VCSAssistCodeHelper.onShareEvent(assistCode, mApiStore, workId, 0)
            }
        }

        findViewById<View>(R.id.cl_qq).apply{
            visibility = if(VCSAdapterManager.needShow(2)) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                VCSAssistCodeHelper.onShareEvent(assistCode, mApiStore, workId, 2)
            }
        }

        findViewById<View>(R.id.cl_wx).apply{
            visibility = if(VCSAdapterManager.needShow(1)) View.VISIBLE else View.GONE
            setOnClickListener {
                dismiss()
                VCSAssistCodeHelper.onShareEvent(assistCode, mApiStore, workId, 1)
            }
        }
    }
}
