/*
 * Centered popup that shows a caller-given title and forwards taps on its set and close views to
 * optional callbacks. It also reports each of those clicks to the analytics click tracker.
 * Callbacks can be registered at any time before the tap, because they are read only when a click
 * happens.
 */
package io.agora.agoraeduuikit.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.melberix.cv.popup.core.CenterPopupView
import com.melberix.utils.util.isPadDevice
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.agora.agoraeduuikit.R

@SuppressLint("ViewConstructor")
class PermissionSetPop(
    context: Context,
    val title: String
): CenterPopupView(context) {

    /**
     * Both stay null until registered; a tap then only records the analytics click.
     */
    private var setListener: (() -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    override fun getImplLayoutId(): Int {
        // Tablets get their own layout; any id missing from the chosen layout is skipped below,
        // leaving that view unbound.
        return if (isPadDevice(context)) R.layout.dialog_permission_set_pad else R.layout.dialog_permission_set
    }

    override fun initPopupContent() {
        super.initPopupContent()

        findViewById<TextView>(R.id.tv_title)?.let {
            it.text = title
        }
        findViewById<View>(R.id.tv_set)?.let {
            // The callback runs before the click is tracked.
            it.setOnClickListener { view ->
                setListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }

        findViewById<View>(R.id.iv_close)?.let {
            it.setOnClickListener { view ->
                closeListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }


    fun setClickSetListener(listener: () -> Unit) {
        setListener = listener
    }

    fun setClickCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

}
