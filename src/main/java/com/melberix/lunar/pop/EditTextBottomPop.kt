/*
 * Shows a bottom sheet with one text field and a done button that passes the typed text to a
 * callback and then dismisses. The companion show() builds it through chained setters whose stored
 * values are applied only when initPopupContent runs, so they must be set before the popup is
 * shown. The button is enabled only while the field holds text. A white filler view at the bottom
 * is resized on every keyboard height change; on HarmonyOS the sheet is also pulled down when its
 * top leaves the window, with extra offsets on listed device models.
 */
package com.melberix.lunar.pop

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BottomPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupStatus
import cn.melberix.cv.popup.util.XPopupUtils

import com.melberix.live.R
import com.melberix.lunar.util.APPUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.addFuzzyInputFilter
import com.melberix.lunar.util.dimen
import com.melberix.utils.util.CuActivityUtils

class EditTextBottomPop(context: Context) : BottomPopupView(context) {

    private var tvSubmit: TextView? = null
    private var etUsername: EditText? = null

    /**
     * These values are read once in initPopupContent; changing them afterwards does not update the
     * shown views.
     */
    private var hintStr: String? = null
    private var edHintStr: String? = null
    private var mName: String? = null
    private var mCallback: ((String) -> Unit)? = null
    private var inputFilter: Array<InputFilter>? = null


    /**
     * Tablets get a separate layout; both must contain tvDone, tvBottomTab and etUserName, which
     * initPopupContent looks up.
     */
    override fun getImplLayoutId(): Int {
        return if (PadUtil.isPad(context)) R.layout.view_bottom_edit_pad else R.layout.view_bottom_edit
    }

    /**
     * 初始化popup
     */
    override fun initPopupContent() {
        super.initPopupContent()
        val tvSubmit = findViewById<TextView>(R.id.tvDone)
        tvSubmit.setOnClickListener {
            // By the time a click is handled, etUsername has been set further down in this method.
            mCallback?.invoke(etUsername?.text.toString())
            dismiss()
        }
        this.tvSubmit = tvSubmit
        if (hintStr != null) {
            findViewById<TextView>(R.id.tvBottomTab).text = hintStr
        }
        val ed = findViewById<EditText>(R.id.etUserName)
        ed.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Posted rather than set directly; the button is enabled for any non-empty text
                // and disabled when the field is cleared.
                tvSubmit?.post { tvSubmit?.isEnabled = !s.isNullOrEmpty() }
            }
        })
        if (edHintStr != null) {
            ed.hint = edHintStr
        }
        // Caller filters replace the defaults entirely; with none given, input passes the
        // character filter and is capped at 10 characters.
        ed.filters = inputFilter ?: arrayOf(addFuzzyInputFilter {
            StringUtil.getChineseEnglishNumberLineFilter(it.toString())
        }, InputFilter.LengthFilter(10))
        if (mName != null) {
            // setText also fires the watcher above, which posts the same enabled state that is set
            // directly below.
            ed.setText(mName)
            // Puts the cursor after the prefilled text, e.g. at 5 for a five-character name.
            ed.setSelection(ed.text?.length ?: 0)
            tvSubmit?.isEnabled = (mName?.isNotEmpty() == true)
        }
        etUsername = ed
        addLayoutBetweenViewAndKeyboard()
    }

    /**
     * Setters return this so show() can chain them before asCustom.
     */
    fun setInputFilter(inputFilter: Array<InputFilter>?): EditTextBottomPop {
        this.inputFilter = inputFilter
        return this
    }

    fun setHintText(hintStr: String?): EditTextBottomPop {
        this.hintStr = hintStr
        return this
    }

    fun setEdHintText(edHintStr: String?): EditTextBottomPop {
        this.edHintStr = edHintStr
        return this
    }

    fun setContent(mName: String?): EditTextBottomPop {
        this.mName = mName
        return this
    }

    fun listenSubmit(mCallback: ((String) -> Unit)?): EditTextBottomPop {
        this.mCallback = mCallback
        return this
    }

    companion object {
        fun show(
            context: Context,
            content: String?,
            hint: String?,
            edHint: String?,
            inputFilter: Array<InputFilter>?,
            function: ((String) -> Unit)?
        ) {
            // Quietly does nothing when the context has no activity or the activity is no longer
            // alive; the popup is built on the activity rather than the given context.
            val activity = CuActivityUtils.getActivityByContext(context) ?: return
            if (!CuActivityUtils.isActivityAlive(activity)) {
                return
            }
            // Opening the soft input on show is what drives onKeyboardHeightChange and the filler
            // resizing.
            CvPopup.with(activity)
                .config(
                    PopupOptions().autoOpenSoftInput(true)
                        .needAddNavBarHeight(true)
                )
                .asCustom(
                    EditTextBottomPop(activity)
                        .setContent(content)
                        .setHintText(hint)
                        .setEdHintText(edHint)
                        .setInputFilter(inputFilter)
                        .listenSubmit(function)
                ).show()
        }
    }

    override fun onShow() {
        super.onShow()
        if (APPUtils.isHarmonyOs()) {
            if (keyboardHeight > 0) {
                val location = IntArray(2)
                popupContentView.getLocationInWindow(location)
                // Example: with an 800 px keyboard, a top at -900 is moved down, while a top at
                // -500 is left alone.
                if (location[1] < -keyboardHeight) { // 弹窗顶部已经超出窗口，再把它下移一点
                    XPopupUtils.moveDown(this)
                    if (isSpecialPhone()) {
                        popupImplView.animate()
                            .translationY(-(dimen(R.dimen.dp_24)).toFloat()).setDuration(100).start()
                    }
                }
            }
        }
    }

    override fun onKeyboardHeightChange(height: Int) {
        super.onKeyboardHeightChange(height)
        // Stored for onShow and for the filler height set at the end of this method.
        keyboardHeight = height

        if (APPUtils.isHarmonyOs()) {
            if (keyboardHeight > 0 && popupStatus == PopupStatus.Show) {
                // The position is read 10 ms later rather than at once; here any negative top
                // triggers the move.
                postDelayed(
                    {
                        val location = IntArray(2)
                        popupContentView.getLocationInWindow(location)
                        if (location[1] < 0) { // 弹窗顶部已经超出窗口，再把它下移一点
                            XPopupUtils.moveDown(this)
                            if (isSpecialPhone()) {
                                popupImplView.animate()
                                    .translationY(-(dimen(R.dimen.dp_62)).toFloat())
                                    .setDuration(100).start()
                            }
                        }
                    }, 10
                )
            } else if (isSpecialPhone()) {
                popupImplView.animate().translationY(0f)
                    .setDuration(100).start()
            }
        }

        // Runs on every platform, not only HarmonyOS.
        adjustLayoutBetweenViewAndKeyboard()
    }

    val SPECIAL_PHONE_LIST = arrayOf("SEA-AL10") //需要适配的这部分手机

    /**
     * Exact match against the device model string.
     */
    fun isSpecialPhone(): Boolean {
        return SPECIAL_PHONE_LIST.contains(Build.MODEL)
    }

    private var whiteView: View? = null

    /**
     * Last reported keyboard height; 0 until the first report.
     */
    private var keyboardHeight: Int = 0

    fun addLayoutBetweenViewAndKeyboard() {
        // Guard keeps repeated initialisation from adding a second filler view.
        if (whiteView != null) return
        whiteView = View(context).apply {
            layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM)
            setBackgroundColor(Color.WHITE)
            // Negative elevation draws the filler behind the popup content.
            translationZ = -1f
        }
        addView(whiteView)
    }

    fun adjustLayoutBetweenViewAndKeyboard() {
        if (whiteView != null) {
            val layoutParams = whiteView!!.layoutParams
            // Example: a 700 px keyboard plus a 100 px navigation bar gives 800; a negative height
            // counts as 0, leaving only the bar height.
            layoutParams.height =
                0.coerceAtLeast(keyboardHeight) + XPopupUtils.getNavBarHeight(hostWindow)

            whiteView!!.layoutParams = layoutParams
        }
    }
}
