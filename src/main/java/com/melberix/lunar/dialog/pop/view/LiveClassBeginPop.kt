/*
 * Full-screen popup that shows a row of student avatars and asks the user whether to go to class.
 * initPopupContent fills headList from headIconList, picks the tip text from isBegin, and wires
 * two buttons: goClass runs block with the clicked view and then dismisses, while bDisagree only
 * dismisses.
 */
package com.melberix.lunar.dialog.pop.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.melberix.lunar.bean.course.LiveStudentListBean
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.databinding.DialogLiveClassBeginBinding
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.live.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class LiveClassBeginPop(
    context: Context,
    private val headIconList: List<LiveStudentListBean>?,
    private val isBegin: Boolean,
    val block: (v: View) -> Unit,
) : FullScreenPopupView(context) {

    /**
     * Bound lazily to popupImplView, so it must not be read before the popup has inflated its
     * layout, as it is by the time initPopupContent runs.
     */
    private val binding: DialogLiveClassBeginBinding by lazy {
        DialogLiveClassBeginBinding.bind(
            popupImplView
        )
    }

    override fun getImplLayoutId(): Int {
        return 2131558981
    }

    override fun initPopupContent() {
        super.initPopupContent()
        headIconList?.forEach {
            // only online students show their avatar
            val img = if (it.onlineState == 1) it.avatarUrl else ""
            val imageView = ImageView(context).apply {
                load(img, error = R.drawable.ic_live_user_default, circle = true)
            }
            // Each avatar is 28dp square with 2dp on each side, so n students take n × 32dp of row
            // width; for example, 5 students need 160dp.
            binding.headList.addView(
                imageView,
                LinearLayout.LayoutParams(
                    dimen(R.dimen.dp_28),
                    dimen(R.dimen.dp_28)
                )
            )
            imageView.margin(leftMargin = dimen(R.dimen.dp_2), rightMargin = dimen(R.dimen.dp_2))

        }
        binding.classTip.text = string(
            if (isBegin) {
                2131887436
            } else {
                2131887443
            }
        )
        binding.goClass.addClickScale().click {
            block(it)
            // block runs before dismiss, so the popup is still showing when block runs.
            this.dismiss()
        }
        binding.bDisagree.click {
            this.dismiss()
        }
    }

}
