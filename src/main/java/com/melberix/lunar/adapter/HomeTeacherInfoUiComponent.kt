/*
 * Fills a home-page teacher section from its bound data. It sets the title, and when a more link
 * exists it shows the more link and routes to it. It loads up to three teacher photos into fixed
 * image slots, and each photo routes and logs a click event. Every view is looked up again from
 * containerView on each bind.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.R.id
import com.melberix.lunar.bean.HomeTeacherInfoComponent
import com.melberix.lunar.bean.NewCourseItem
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView
import com.wp.exposure.RecyclerViewExposureHelper

class HomeTeacherInfoUiComponent : BaseUiComponent<HomeTeacherInfoComponent>() {
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<in NewCourseItem>? = null
        private set
    override fun getLayoutId(): Int = R.layout.ui_hom_teacher_info

    override fun onBindData(data: HomeTeacherInfoComponent) {
        super.onBindData(data)
        // keep the bound data on the root view
        rootView?.setTag(2131363019, data)

        val teacherImgList = listOf<ImageView>(
            containerView.findViewById(id.teacher_info_1),
            containerView.findViewById(id.teacher_info_2),
            containerView.findViewById(id.teacher_info_3)
        )


        val teacherInfoData = data.teacherInfoList

        // The title falls back to a fixed default when the payload's title is null or empty.
        containerView.findViewById<FontTextView>(id.title).text = if (teacherInfoData.title.isNullOrEmpty()) "教研实力" else teacherInfoData.title

        //加载更多
        if (teacherInfoData.moreUrl.isNullOrEmpty()) {
            // With no more link, both the label and the arrow are hidden.
            containerView.findViewById<FontTextView>(id.getMoreTx).visibility = View.GONE
            containerView.findViewById<ImageView>(id.getMoreArrow).visibility = View.GONE
        } else {
            containerView.findViewById<FontTextView>(id.getMoreTx).visible()
            containerView.findViewById<ImageView>(id.getMoreArrow).visible()
            // The listener goes on the getMore container, so the whole area is clickable. It sends
            // the same stat event the photos use, here without a teacher name.
            containerView.findViewById<View>(id.getMore).setOnClickListener {
                it.context.router(teacherInfoData.moreUrl)
                CmHelper.sendHomeResearchTeacherPicClickEvent(it.context)
            }
        }

        // index pairs each teacher with its image slot. take() caps the list at the three slots,
        // so index stays within 0..2. For example, five teachers fill slots 0, 1 and 2 and the
        // other two are not shown. A null list leaves every slot untouched.
        var index = 0
        teacherInfoData.excellentTeachersItems?.take(teacherImgList.size)?.forEach { tItem ->
            teacherImgList[index]
                .apply {
                    load(tItem.imgUrl, circle = true, radius = dimen(R.dimen.dp_8))
                    setOnClickListener {
                        it.context.router(tItem.router)
                        // The event carries the teacher's name, or an empty string when the name
                        // is null.
                        CmHelper.sendHomeResearchTeacherPicClickEvent(it.context, tItem.name ?: "")

                    }
                }
            index++
        }

    }

}
