/*
 * Supplies one step of a guide overlay for the guideview library. It inflates a tablet or phone
 * layout and returns fixed anchor, fit-position and offset values that the library uses to place
 * that view.
 */
package com.melberix.lunar.view

import android.view.LayoutInflater
import android.view.View

import com.binioter.guideview.Component
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.utils.util.isPadDevice

class CurriculumGuideView : Component {
    /**
     * 自定义引导页显示inflate
     * @param inflater LayoutInflater?
     * @return View?
     */
    override fun getView(inflater: LayoutInflater?): View? {
        // getView receives no Context, so the device check uses the application instance.
        val resource = if (isPadDevice(MainApplication.get())) {
            R.layout.layout_custom_get_view_course_pad
        } else {
            R.layout.layout_custom_get_view_course
        }
        // A null root means no parent layout params are applied. A null inflater yields a null
        // view.
        return inflater?.inflate(resource, null)
    }

    /**
     * 锚点
     * @return Int
     */
    override fun getAnchor(): Int = 4

    /**
     * 对齐方式
     * @return Int
     */
    override fun getFitPosition(): Int = 48

    /**
     * 水平方向上的偏移量
     * @return Int
     */
    override fun getXOffset(): Int = 0

    /**
     * 竖直方向上的偏移量
     * @return Int
     */
    override fun getYOffset(): Int = 4
}
