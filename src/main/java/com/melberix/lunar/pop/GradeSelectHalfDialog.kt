/*
 * Bottom popup for picking a grade. onCreate turns the grade data into items for a GradeSelectView
 * and preselects curGrade. The confirm button is enabled only while the selector reports a
 * selection. Confirming passes the selected grade and its description to onSureButtonClick and
 * dismisses the popup; cancelling dismisses it and clears the selection.
 */
package com.melberix.lunar.pop

import android.content.Context
import cn.melberix.android.account.bean.GradeInfoVO
import cn.melberix.cv.popup.core.BottomPopupView
import com.melberix.live.R
import com.melberix.lunar.bean.mine.GradeSelectBean
import com.melberix.lunar.bean.mine.GradeSelectItemBean
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.color
import com.melberix.lunar.view.FontTextView
import java.util.ArrayList

class GradeSelectHalfDialog(
    context: Context,
    val data: List<GradeInfoVO?>,
    val curGrade: Int,
    private val onSureButtonClick: OnSureButtonClick
) : BottomPopupView(context) {
    /**
     * Looked up on first use and cached after that.
     */
    private val selector: GradeSelectView by lazy {
        findViewById(R.id.grade_recycler_view)
    }
    override fun getImplLayoutId(): Int {
        // Tablets get their own layout; both layouts must contain grade_recycler_view, tv_cancel
        // and bt_certain.
        val isPad = PadUtil.isPad(context)
        return if (isPad) {
            R.layout.grade_half_dialog_pad
        } else {
            R.layout.grade_half_dialog
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Listeners, including the selection callback that drives the confirm button, are
        // registered before data and the preselected grade are set.
        initListener()
        val list = ArrayList<GradeSelectItemBean>()
        // Null entries in data are skipped, so the item count can be lower than data.size.
        data.forEach { it?.apply {
            list.add(GradeSelectItemBean(stage, gradeList))
        } }
        selector.setData(GradeSelectBean(list), isFullScreen = false)
        selector.setSelectedGrade(curGrade)
    }

    fun initListener() {
        findViewById<FontTextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            selector.nothingSelected()
        }
        // The selection callback keeps the button's enabled state and its text color in step:
        // white when a grade is selected, white_40 when none is.
        val button = findViewById<FontTextView>(R.id.bt_certain).also {
            selector.isItemSelected { isSelected ->
                it.isEnabled = isSelected
                it.setTextColor(color(if(isSelected) R.color.white else R.color.white_40))
            }
        }
        // The callback runs before dismiss, reading the selector's current grade and description.
        button.setOnClickListener {
            onSureButtonClick.click(selector.getSelectedGrade(),selector.getSelectedGradeDesc())
            dismiss()
        }
    }

    /**
     * Disables the confirm button directly, without going through the selector callback.
     */
    fun setButtonEnable(){
        findViewById<FontTextView>(R.id.bt_certain).apply {
            isEnabled = false
            setTextColor(color(R.color.white_40))
        }
    }


    interface OnSureButtonClick {
        fun click(grade: Int,desc:String)
    }
}
