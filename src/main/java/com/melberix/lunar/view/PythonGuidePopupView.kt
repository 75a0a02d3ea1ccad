/*
 * Full-screen popup for choosing among three keyboard types. onCreate runs initView before
 * initListener, so the border views and group are looked up before any click handler can use them.
 * Each of the three keyboard containers calls updateSelectedKeyboard with a type string. That
 * method gives one border the selected drawable and the other two the unselected colour, then
 * reports the type to the optional callback. The code and system choices also hide the bluetooth
 * guide group, the status control toggles that group, and the close control dismisses the popup.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.Group

import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.listener.PyKeyboardSelectedCallback
import com.melberix.lunar.util.load
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class PythonGuidePopupView(
    context: Context,
    private val iPyKeyboardSelectedCallback: PyKeyboardSelectedCallback? = null
) : FullScreenPopupView(context) {
    private var pyGuideCodeKeyboardBorder: ImageView? = null
    private var pyGuideSystemKeyboardBorder: ImageView? = null
    private var pyGuideBluetoothKeyBoardBorder: ImageView? = null
    /**
     * Shown or hidden only by the click handlers below; its starting visibility comes from the
     * layout.
     */
    private var pyBlGuideGroup: Group? = null

    override fun onCreate() {
        super.onCreate()
        initView()
        initListener()
    }

    private fun initView() {
        pyGuideCodeKeyboardBorder = findViewById(R.id.py_gui_code_keyboard_border)
        pyGuideSystemKeyboardBorder = findViewById(R.id.py_gui_system_keyboard_border)
        pyGuideBluetoothKeyBoardBorder = findViewById(R.id.py_gui_bluetooth_keyBoard_border)
        pyBlGuideGroup = findViewById(R.id.pyGuideBlGroup)
    }

    private fun initListener() {
        // Each lookup uses a safe call, so a view missing from the layout simply gets no listener.
        findViewById<View>(R.id.py_guide_gil)?.click {
            dismiss()
        }
        findViewById<View>(R.id.container_py_guide_gil_code_keyboard)?.click {
            // Picking a non-bluetooth keyboard closes any open bluetooth guide.
            if (pyBlGuideGroup != null && pyBlGuideGroup?.visibility == View.VISIBLE) {
                pyBlGuideGroup?.visibility = View.GONE
            }
            updateSelectedKeyboard("VIRTUAL")
        }
        findViewById<View>(R.id.container_py_guide_gil_system_keyboard)?.click {
            if (pyBlGuideGroup != null && pyBlGuideGroup?.visibility == View.VISIBLE) {
                pyBlGuideGroup?.visibility = View.GONE
            }
            updateSelectedKeyboard("SYSTEM")
        }
        // The bluetooth choice leaves the guide group's visibility as it is.
        findViewById<View>(R.id.container_py_guide_gil_bluetooth_key_board)?.click {
            updateSelectedKeyboard("EXTERNAL")
        }
        findViewById<View>(R.id.py_guide_gil_status)?.click {
            if (pyBlGuideGroup != null && pyBlGuideGroup?.visibility == View.VISIBLE) {
                pyBlGuideGroup?.visibility = View.GONE
            } else {
                pyBlGuideGroup?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only "VIRTUAL", "SYSTEM" and "EXTERNAL" change the borders. Any other string leaves them
     * unchanged but is still passed to the callback.
     */
    private fun updateSelectedKeyboard(type: String) {
        when (type) {
            "VIRTUAL" -> {
                pyGuideCodeKeyboardBorder?.load(R.drawable.py_guide_gil_selected_bg)
                pyGuideSystemKeyboardBorder?.load(R.color.py_guide_gil_no_selected_bg)
                pyGuideBluetoothKeyBoardBorder?.load(R.color.py_guide_gil_no_selected_bg)
            }

            "SYSTEM" -> {
                pyGuideCodeKeyboardBorder?.load(R.color.py_guide_gil_no_selected_bg)
                pyGuideSystemKeyboardBorder?.load(R.drawable.py_guide_gil_selected_bg)
                pyGuideBluetoothKeyBoardBorder?.load(R.color.py_guide_gil_no_selected_bg)
            }

            "EXTERNAL" -> {
                pyGuideCodeKeyboardBorder?.load(R.color.py_guide_gil_no_selected_bg)
                pyGuideSystemKeyboardBorder?.load(R.color.py_guide_gil_no_selected_bg)
                pyGuideBluetoothKeyBoardBorder?.load(R.drawable.py_guide_gil_selected_bg)
            }
        }
        // Runs after the borders are updated, on every tap, even when the same keyboard is chosen
        // again.
        iPyKeyboardSelectedCallback?.onSelectedKeyboardType(type)
    }

    /**
     * This layout must contain every id that initView and initListener look up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_py_guide_gil
    }
}
