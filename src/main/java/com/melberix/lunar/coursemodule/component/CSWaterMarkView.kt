/*
 * Overlays a watermark on the course screen as a component on the user controller layer.
 * ComponentManager calls onInit to inflate the layout, then onInstall, which shows it and
 * registers it through the inherited default. After the first global layout, onRun builds and
 * starts the watermark. A QUIT_LINK action in onReceiver, or a direct release call, frees it.
 */
package com.melberix.lunar.coursemodule.component

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.color
import com.melberix.watermark.WaterMarkView
import java.util.Locale

@SuppressLint("CustomViewStyleable")
class CSWaterMarkView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ICourseComponent {

	override val view: View = this

	override val mLayer: CourseLayers = CourseLayers.USER_CONTROLLER_LAYER
	override var courseLinkAnchor: ICourseLink? = null

	override val actions: List<CourseAction>
	    get() = arrayListOf(CourseAction.QUIT_LINK)

	/**
	 * Built on first access, so bindMarkView, onReceiver and release all work on this one
	 * instance.
	 */
	private val waterMark by lazy { WaterMarkView(context) }

	override fun onInit() {
		super.onInit()
		inflate(context, R.layout.cs_water_mark_layout, this)
	}

	override fun onInstall() {
		super.onInstall()
		// The manager sets each component GONE just before onInstall, so this line is what makes
		// the watermark show.
		visibility = View.VISIBLE
	}

	override fun onReceiver(action: CourseAction, any: Any?) {
		super.onReceiver(action, any)
		if (action === CourseAction.QUIT_LINK) {
			waterMark.release()
		}
	}

	// Watermark lines: user id, app and OS version, current timestamp
	@SuppressLint("SetTextI18n")
	fun bindMarkView() {
		// The text is fixed at bind time: with version V5.1.7 on Android 13 the second line reads
		// ATV5.1.7-13, and the timestamp never updates.
		waterMark.setText(arrayOf("U${MelbeRixHelper.userId}", "AT${getAppVersionText()}-${Build.VERSION.RELEASE}", "T${System.currentTimeMillis()}"), true)
		waterMark.setTextColor(color(R.color.white_transparent40))
		waterMark.setMaxLeft(100)
		waterMark.setMaxRight(100)
		waterMark.setMaxTop(80)
		waterMark.setMaxBottom(80)
		addView(waterMark)
		waterMark.randomStart(false)
	}

	/**
	 * Called once per attach, after the view's first global layout pass.
	 */
	override fun onRun() {
		super.onRun()
		bindMarkView()
	}


	fun getAppVersionText(): String {
		// The digit is a field width, not an index: "5.1.7" exceeds width 1 and stays whole, and
		// the empty string adds nothing.
		return String.format(
				Locale.CHINESE,
				"V%1s%s"
				, "5.1.7"
				,""
		)
	}

	override fun reset() {
		super.reset()
	}

	fun release() {
		waterMark.release()
	}
}
