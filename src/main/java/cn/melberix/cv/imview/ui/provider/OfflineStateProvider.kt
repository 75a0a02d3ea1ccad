/*
 * Binds the connection-state row. convert reads the message value as an Int state type and passes
 * it, with the optional reconnect callback, to the IMOfflineStateView returned by getContentView.
 * A value that is not an Int, or a layout without that view, leaves the view untouched.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.ui.IMOfflineStateView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @Description 展示不同断网状态UI
 */
class OfflineStateProvider(private val reconnectCallback: (() -> Unit)? = null) : BaseProvider() {
    override val itemViewType: Int = MessageType.IM_STATE.value
    override val layoutId: Int = R.layout.im_view_item_online_state

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        (item.value as? Int)?.let { type ->
            (getContentView(helper) as? IMOfflineStateView)?.setIMState(type, reconnectCallback)
        }
    }

    override fun getContentView(helper: BaseViewHolder): View? = helper.getViewOrNull(R.id.view_offline_state)
    override fun hasBubbleBg(): Boolean = false
    override fun isUserMassage(): Boolean = false
}
