/*
 * A full-screen settings popup for the Python editor that shows and edits one PySettingBean: a
 * font-size tab bar, three on/off switches and a keyboard-type picker. onCreate inflates a phone
 * or pad layout, initView binds the views and fills them from pySetting, and initListener then
 * wires the handlers. Font and switch changes write straight into the shared pySetting instance
 * and then notify IPySettingListener. The keyboard choice is never stored in pySetting; it only
 * redraws the selection borders and forwards a type string to PyKeyboardSelectedCallback.
 */
package com.melberix.lunar.view

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.melberix.lunar.R
import com.melberix.lunar.bean.PySettingBean
import com.melberix.lunar.bean.PythonFsTabEntity
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.listener.PyKeyboardSelectedCallback
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils
import com.melberix.toolssdk.python.util.PySupportFontSizeUtil
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

/**
 * pySetting is mutated in place, so the caller holding the same object sees every font and switch
 * change. Either listener may be null, in which case changes are applied silently.
 */
class PythonSettingPopupView(
    context: Context,
    private val pySetting: PySettingBean,
    private val iPySettingListener: IPySettingListener? = null,
    private val iPyKeyboardSelectedCallback: PyKeyboardSelectedCallback? = null
) :
    FullScreenPopupView(context) {
    companion object {
        private const val TAG = "PythonSettingPopupView"
    }

    /**
     * All view fields start null and are assigned in initView; each stays null if the inflated
     * layout lacks its id, and the safe calls below then skip that control.
     */
    private var fontTab: CommonTabLayout? = null
    private var pSettingCodeKeyboard: View? = null
    private var pSettingSystemKeyboard: View? = null
    private var pSettingBluetoothKeyboard: View? = null
    private var darkThemeSwitch: SwitchView? = null
    private var autocompleteSwitch: SwitchView? = null
    private var consoleLocalizationSwitch: SwitchView? = null
    private var pSettingCodeKeyboardBorder: ImageView? = null
    private var pSettingSystemKeyboardBorder: ImageView? = null
    private var pSettingBluetoothKeyBoardBorder: ImageView? = null

    /**
     * List order fixes the tab index: SMALL is 0, MEDIUM is 1 and LARGE is 2. Each tabTitle is the
     * key compared with and written back to pySetting.fontSize.
     */
    private val supportFsList by lazy {
        ArrayList<CustomTabEntity>().apply {
            this.add(PythonFsTabEntity("SMALL"))
            this.add(PythonFsTabEntity("MEDIUM"))
            this.add(PythonFsTabEntity("LARGE"))
        }
    }

    /**
     * Both layouts must contain every id looked up in initView and initListener.
     */
    override fun getImplLayoutId() = if (ScreenUtils.isPad(context)) {
        R.layout.pop_y_setting_pad
    } else {
        R.layout.pop_py_setting
    }

    override fun onCreate() {
        super.onCreate()
        // initView has to run first because initListener attaches handlers to the fields it
        // assigns. Setting the initial switch states before any listener exists also means that
        // setup cannot report changes back through those handlers.
        initView()
        initListener()
    }

    fun initView() {
        MLog.d(TAG, "pySetting = $pySetting")
        fontTab = findViewById(R.id.fontTab)
        darkThemeSwitch = findViewById(R.id.darkThemeSwitch)
        autocompleteSwitch = findViewById(R.id.autocomplete_switch)
        consoleLocalizationSwitch = findViewById(R.id.console_localization_switch)
        pSettingCodeKeyboard = findViewById(R.id.tv_code_keyboard)
        pSettingSystemKeyboard = findViewById(R.id.tv_system_keyboard)
        pSettingBluetoothKeyboard = findViewById(R.id.tv_bk_keyboard)
        pSettingCodeKeyboardBorder = findViewById(R.id.iv_code_keyboard_border)
        pSettingSystemKeyboardBorder = findViewById(R.id.iv_system_keyboard_border)
        pSettingBluetoothKeyBoardBorder = findViewById(R.id.iv_bk_keyboard_border)
        fontTab?.setTabData(supportFsList)
        // Only the displayed label is converted by transferToChinese; tabTitle keeps the English
        // key used for matching and storage.
        supportFsList.forEachIndexed { index, customTabEntity ->
            fontTab?.getTitleView(index)?.text =
                PySupportFontSizeUtil.transferToChinese(
                    customTabEntity.tabTitle
                )
        }
        // For example, a fontSize of "LARGE" finds the third entry and selects index 2. A value
        // that matches no title falls back to tab 0 without changing pySetting.fontSize.
        val targetFontSize = supportFsList.find { it.tabTitle == pySetting.fontSize }
        fontTab?.currentTab = targetFontSize?.let { supportFsList.indexOf(it) } ?: 0

        darkThemeSwitch?.toggleSwitch(pySetting.darkTheme)
        autocompleteSwitch?.toggleSwitch(pySetting.autocomplete)
        consoleLocalizationSwitch?.toggleSwitch(pySetting.consoleLocalization)
    }

    fun initListener() {
        // Both this close button and clPad first dismiss the popup and then report onDismiss.
        findViewById<View>(R.id.ivClose).click {
            dismiss()
            iPySettingListener?.onDismiss()
        }
        findViewById<View>(R.id.clPad).click {
            dismiss()
            iPySettingListener?.onDismiss()
        }
        findViewById<View>(R.id.clPyConfig).click {
            // 打断事件分发
        }
        // Tapping anywhere on the row flips the switch to the inverse of its current isOpened
        // state. The !! fails if the layout has the row but not the switch.
        findViewById<View>(R.id.clDarkTheme).click {
            darkThemeSwitch?.toggleSwitch(!darkThemeSwitch!!.isOpened)
        }
        findViewById<View>(R.id.clAutocomplete).click {
            autocompleteSwitch?.toggleSwitch(!autocompleteSwitch!!.isOpened)
        }

        findViewById<View>(R.id.clConsoleLocalization).click {
            consoleLocalizationSwitch?.toggleSwitch(!consoleLocalizationSwitch!!.isOpened)
        }

        fontTab?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // This guard keeps the index inside 0..2 before indexing the list.
                if (position < supportFsList.size && position >= 0) {
                    val titleValue = supportFsList[position].tabTitle
                    // The stored value is the English key, such as "MEDIUM", not the translated
                    // label shown on the tab.
                    pySetting.fontSize = titleValue
                    iPySettingListener?.onSelectFontSize(titleValue)
                }
            }

            override fun onTabReselect(position: Int) {}
        })

        // Each switch handler follows the same pattern: update the bean field first, then pass
        // that stored value to the listener so both always agree.
        darkThemeSwitch?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                pySetting.darkTheme = true
                iPySettingListener?.onToggleDarkTheme(pySetting.darkTheme)
            }

            override fun toggleToOff(view: SwitchView) {
                pySetting.darkTheme = false
                iPySettingListener?.onToggleDarkTheme(pySetting.darkTheme)
            }
        })

        autocompleteSwitch?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                pySetting.autocomplete = true
                iPySettingListener?.onToggleAutoComplete(pySetting.autocomplete)
            }

            override fun toggleToOff(view: SwitchView) {
                pySetting.autocomplete = false
                iPySettingListener?.onToggleAutoComplete(pySetting.autocomplete)
            }
        })

        consoleLocalizationSwitch?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                pySetting.consoleLocalization = true
                iPySettingListener?.onToggleConsoleLocalization(pySetting.consoleLocalization)
            }

            override fun toggleToOff(view: SwitchView) {
                pySetting.consoleLocalization = false
                iPySettingListener?.onToggleConsoleLocalization(pySetting.consoleLocalization)
            }
        })

        // The three keyboard buttons map to the type strings "VIRTUAL", "SYSTEM" and "EXTERNAL".
        pSettingCodeKeyboard?.click {
            updateSelectedKeyboard("VIRTUAL")
        }

        pSettingSystemKeyboard?.click {
            updateSelectedKeyboard("SYSTEM")
        }

        pSettingBluetoothKeyboard?.click {
            updateSelectedKeyboard("EXTERNAL")
        }
    }

    /**
     * For a known type, exactly one border gets iv_selected and the other two are set to
     * transparent. Any other string leaves the borders unchanged but is still forwarded to the
     * callback.
     */
    fun updateSelectedKeyboard(type: String) {
        when (type) {
            "VIRTUAL" -> {
                pSettingCodeKeyboardBorder?.load(R.drawable.iv_selected)
                pSettingSystemKeyboardBorder?.load(R.color.color_transparent)
                pSettingBluetoothKeyBoardBorder?.load(R.color.color_transparent)
            }

            "EXTERNAL" -> {
                pSettingCodeKeyboardBorder?.load(R.color.color_transparent)
                pSettingSystemKeyboardBorder?.load(R.color.color_transparent)
                pSettingBluetoothKeyBoardBorder?.load(R.drawable.iv_selected)
            }

            "SYSTEM" -> {
                pSettingCodeKeyboardBorder?.load(R.color.color_transparent)
                pSettingSystemKeyboardBorder?.load(R.drawable.iv_selected)
                pSettingBluetoothKeyBoardBorder?.load(R.color.color_transparent)
            }

            else -> {}
        }
        iPyKeyboardSelectedCallback?.onSelectedKeyboardType(type)
    }

    /**
     * These callbacks are how a host reacts to changes; onDismiss fires only after dismiss() has
     * already been called.
     */
    interface IPySettingListener {
        fun onDismiss()
        fun onSelectFontSize(fontSize: String)
        fun onToggleDarkTheme(enable: Boolean)
        fun onToggleAutoComplete(enable: Boolean)
        fun onToggleConsoleLocalization(enable: Boolean)
    }
}
