/*
 * A full-screen popup that shows a teacher banner and closes from its close icon. The optional
 * data from the second constructor feeds the banner adapter once onCreate runs.
 */
package com.melberix.lunar.view

import android.content.Context
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.adapter.AddTeacherBannerAdapter
import com.melberix.lunar.bean.TeacherBannerListBean
import com.melberix.lunar.bean.TeacherBannerItemBean
import com.melberix.lunar.util.ScreenUtils
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.youth.banner.Banner

/**
 * 添加教学老师	弹窗
 */
class AddTeacherPopupView : FullScreenPopupView {

    /**
     * May stay null; the adapter then gets an empty list.
     */
    private var data: TeacherBannerListBean? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, data: TeacherBannerListBean?) : this(context) {
        this.data = data
    }

    /**
     * Picks the pad layout when ScreenUtils.isPad reports a pad. Both layouts need the banner and
     * iv_close ids, because onCreate stores them in non-null types.
     */
    public override fun getImplLayoutId(): Int {
        return if (ScreenUtils.isPad(getContext())) R.layout.pd_add_teacher_popup_view else R.layout.add_teacher_popup_view
    }

    public override fun onCreate() {
        super.onCreate()
        val banner = findViewById<Banner<TeacherBannerItemBean, AddTeacherBannerAdapter>>(R.id.banner)
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        banner.run {
            setAdapter(AddTeacherBannerAdapter(data ?: TeacherBannerListBean()))
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
