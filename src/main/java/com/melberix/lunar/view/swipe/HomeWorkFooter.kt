/*
 * Replaces the stock footer of HomeFooter with one centred line of text. The init block builds and
 * adds the TextView, fixes the footer's height, and hides the parent's own footer and loading
 * views. After that, changeState only swaps the text according to the state number it receives.
 */
package com.melberix.lunar.view.swipe

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.melberix.live.R
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.string
import com.melberix.lunar.view.HomeFooter

class HomeWorkFooter
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HomeFooter(context, attrs, defStyleAttr) {
  var textView: TextView = TextView(context)

  init {
    // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
    val params = RelativeLayout.LayoutParams(-1, -2)
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
    textView.layoutParams = params
    textView.gravity = Gravity.CENTER
    textView.text = context.getString(R.string.slide_and_promote)
    textView.setTextColor(color(R.color.color_BFC5CC))
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.sp_14).toFloat())
    textView.setTextColor(color(R.color.color_BFC5CC))

    // The footer keeps a fixed dp_82 height, and the dp_30 top padding below pushes the text down
    // inside that height.
    layoutParams =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimen(R.dimen.dp_82))
    textView.setPadding(0, dimen(R.dimen.dp_30), 0, 0)
    addView(textView)

    // 隐藏父类自带的底部视图，找不到时忽略异常
    runCatching {
      // If either id is absent, findViewById returns null and the assignment throws, which
      // runCatching swallows; a missing footer view therefore also leaves the loading view
      // visible.
      val originalFooter = findViewById<View>(R.id.footer)
      val originalLoading = findViewById<View>(R.id.loadingView)
      originalFooter.visibility = GONE
      originalLoading.visibility = GONE
    }
  }

  // States 3 and 4 share the same text; any other value leaves the current text unchanged.
  override fun changeState(state: Int) {
    when (state) {
      0 -> {
        textView.text = string(R.string.head_slide_and_promote)
      }
      1 -> {
        textView.text = string(R.string.homework_release_to_refresh)
      }
      2 -> {
        textView.text = string(R.string.slip_loading)
      }
      3,
      4 -> {
        textView.text = string(R.string.no_remaining)
      }
    }
  }
}
