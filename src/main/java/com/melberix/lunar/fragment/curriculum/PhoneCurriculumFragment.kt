/*
 * Supplies the phone catalogue screen's layout, a vertical list layout manager that is not
 * reversed, and dimension resource ids that bound the progress view's height.
 */
package com.melberix.lunar.fragment.curriculum

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.view.WrapLinearLayoutmanager

/**
 * Description:手机端目录页
 */
class PhoneCurriculumFragment : BaseCurriculumFragment() {

    override fun contentViewId() = R.layout.fragment_phone_curriculum

    override fun getLayoutManager(recyclerView: RecyclerView, context: Context) =
        WrapLinearLayoutmanager(context, RecyclerView.VERTICAL, false)

    override fun getProgressMaxHeight() = R.dimen.dp_96

    override fun getProgressMinHeight() = R.dimen.dp_40
}
