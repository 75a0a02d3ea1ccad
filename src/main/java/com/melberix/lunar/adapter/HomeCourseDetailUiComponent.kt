/*
 * Renders a home-screen course card from a HomeCourseDetailComponent and turns any tap on it into
 * a GoToLessonEvent on the default EventBus. onCreateLayout runs first and records in isPad
 * whether the device is a pad. onBindData then reads that flag for the card's top margin and
 * background width, so binding relies on layout creation having happened. Each bind also tags the
 * root view with the data, loads the preview image and title, and lights zero to three star icons.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.cv.imview.R as ImviewR

import com.melberix.lunar.R
import com.melberix.lunar.bean.GoToLessonEvent
import com.melberix.lunar.bean.HomeCourseDetailComponent
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.RoundStrokeImageView

import org.greenrobot.eventbus.EventBus

class HomeCourseDetailUiComponent : BaseUiComponent<HomeCourseDetailComponent>() {

    /**
     * Written only in onCreateLayout and read in onBindData; until it is set, the phone branches
     * apply.
     */
    private var isPad = false

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? {
        val view = super.onCreateLayout(inflater, parent)
        isPad = ScreenUtils.isPad(inflater.context)
        return view?.apply {
            // Horizontal padding is cleared, while the inflated top and bottom padding are kept.
            setPadding(0, this.paddingTop, 0, this.paddingBottom)
            // A MarginLayoutParams built from plain LayoutParams carries over only width and
            // height, so the branches below set the side margins explicitly. On a pad both are
            // zero. Otherwise they keep the inflated margins when the old params held margins, and
            // are zero when they did not.
            val layoutParamsTemp = ViewGroup.MarginLayoutParams(this.layoutParams)
            if(isPad){
                layoutParamsTemp.leftMargin = 0
                layoutParamsTemp.rightMargin = 0
            }else{
                layoutParamsTemp.leftMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
                layoutParamsTemp.rightMargin = (this.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            }
            this.layoutParams = layoutParamsTemp
        }
    }

    override fun getLayoutId(): Int {
        return 2131559153
    }

    override fun onBindData(data: HomeCourseDetailComponent, position: Int) {
        // The tag is set on every bind, so a recycled view always carries its current item under
        // linkRouter.
        rootView?.setTag(R.id.linkRouter, data)

        //设置间距
        containerView.findViewById<ConstraintLayout>(R.id.homeCdWrap).apply {
            // Only width and height carry over into this copy, so once it is assigned, the top
            // margin set here is the wrapper's only margin. The first component (compIndex 1)
            // takes dp_n_74 on a phone or dp_m_20 on a pad; every other index takes dp_16.
            var layoutParams = ViewGroup.MarginLayoutParams(this.layoutParams)
            layoutParams.topMargin = if(data.compIndex == 1){
                (if(!isPad)  containerView.findViewById<ConstraintLayout>(R.id.homeCdWrap).context.resources.getDimension(ImviewR.dimen.dp_n_74) else containerView.findViewById<ConstraintLayout>(R.id.homeCdWrap).context.resources.getDimension(ImviewR.dimen.dp_m_20)).toInt()
            }else{
                containerView.findViewById<ConstraintLayout>(R.id.homeCdWrap).context.resources.getDimension(com.melberix.live.R.dimen.dp_16).toInt()
            }
            this.layoutParams = layoutParams
        }

        //设置pad显示效果
        containerView.findViewById<RoundStrokeImageView>(R.id.homeCdBg).apply {
            if(isPad){
                // On a pad the background is 80% of the screen width, e.g. 0.8 × 1600 = 1280 px.
                // On a phone its width is left as inflated.
                this.layoutParams.width = (0.8f * ScreenUtils.getScreenWidth()).toInt()
            }
        }

        //设置内容显示
        containerView.findViewById<ImageView>(R.id.homeCdIcon).load(data.coursePreviewUrl, placeholder = 2131624354, radius = containerView.findViewById<ImageView>(R.id.homeCdIcon).context.resources.getDimension(ImviewR.dimen.dp_12).toInt())
        // A null course name becomes empty text, which also replaces any title left from a
        // previous bind.
        containerView.findViewById<FontTextView>(R.id.homeCdTitle).text = data.courseName ?: ""

        // star icons: 2131624115 = lit, 2131624114 = unlit
        when (data.courseStarCount) {
            0 -> {
                containerView.findViewById<ImageView>(R.id.homeCdStarOne).load(2131624114)
                containerView.findViewById<ImageView>(R.id.homeCdStarTwo).load(2131624114)
                containerView.findViewById<ImageView>(R.id.homeCdStarThree).load(2131624114)

            }
            1 -> {
                containerView.findViewById<ImageView>(R.id.homeCdStarOne).load(2131624115)
                containerView.findViewById<ImageView>(R.id.homeCdStarTwo).load(2131624114)
                containerView.findViewById<ImageView>(R.id.homeCdStarThree).load(2131624114)
            }
            2 -> {
                containerView.findViewById<ImageView>(R.id.homeCdStarOne).load(2131624115)
                containerView.findViewById<ImageView>(R.id.homeCdStarTwo).load(2131624115)
                containerView.findViewById<ImageView>(R.id.homeCdStarThree).load(2131624114)
            }
            else -> {
                containerView.findViewById<ImageView>(R.id.homeCdStarOne).load(2131624115)
                containerView.findViewById<ImageView>(R.id.homeCdStarTwo).load(2131624115)
                containerView.findViewById<ImageView>(R.id.homeCdStarThree).load(2131624115)

            }
        }
    }

    override fun onClick(viewHolder: UiAdapter.UiViewHolder, data: HomeCourseDetailComponent, view: View, position: Int) {
        // Every tap posts the same event whatever the item or position, because the data and view
        // are unused; subscribers decide what happens next.
        EventBus.getDefault().post(GoToLessonEvent())
    }

    companion object {}
}
