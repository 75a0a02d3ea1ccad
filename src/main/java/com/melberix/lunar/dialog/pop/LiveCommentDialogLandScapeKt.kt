package com.melberix.lunar.dialog.pop

import android.view.View
import android.widget.ImageView
import com.melberix.lunar.R
import com.lanreza.commonui.xpopup.core.BottomPopupView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Bottom popup with a five-star rating row and a close button. All six views share one click
 * handler: a star lights itself and every star before it, close dismisses, and each click is then
 * passed to the Sensors auto-track helper.
 */
class LiveCommentDialogLandScapeKt protected constructor() :
    BottomPopupView(null), View.OnClickListener {
    /**
     * Filled in initView in star1 to star5 order, so index i holds star i+1; setStarLight relies
     * on exactly these five entries.
     */
    var stars
            : ArrayList<ImageView> = ArrayList()

    public override fun onCreate() {
        super.onCreate()
        initView()
    }

    public override fun getImplLayoutId(): Int {
        return R.layout.pop_dialog_live_comment_land_scape
    }

    fun initView() {
        findViewById<View>(R.id.close).setOnClickListener(this)
        findViewById<View>(R.id.star1).setOnClickListener(this)
        findViewById<View>(R.id.star2).setOnClickListener(this)
        findViewById<View>(R.id.star3).setOnClickListener(this)
        findViewById<View>(R.id.star4).setOnClickListener(this)
        findViewById<View>(R.id.star5).setOnClickListener(this)
        stars.add(findViewById(R.id.star1)as (ImageView))
        stars.add(findViewById(R.id.star2)as (ImageView))
        stars.add(findViewById(R.id.star3)as (ImageView))
        stars.add(findViewById(R.id.star4)as (ImageView))
        stars.add(findViewById(R.id.star5)as (ImageView))
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.star1 -> {
                setStarLight(1)
            }

            R.id.star2 -> {
                setStarLight(2)
            }

            R.id.star3 -> {
                setStarLight(3)
            }

            R.id.star4 -> {
                setStarLight(4)
            }

            R.id.star5 -> {
                setStarLight(5)
            }

            R.id.close -> {
                dismiss()
            }
        }
        // Runs after every branch, close included, so each handled click is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * count is 1 to 5; for example, 3 lights indices 0 to 2 and darkens 3 and 4, while 5 leaves
     * the second range 5..4 empty.
     */
    private fun setStarLight(count: Int) {
        for (i in 0 until count) {
            stars[i].setImageResource(R.drawable.ic_comment_star_light)
        }
        for (i in count..4) {
            stars[i].setImageResource(R.drawable.ic_comment_star_dark)
        }
    }
}
