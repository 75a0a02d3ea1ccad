/*
 * Forwards each choice made in the Python settings popup to the fragment's pythonToolsHelper and
 * logs the success flag the helper reports back. Dismissing the popup is only logged.
 */
package com.melberix.lunar.fragment

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.view.PythonSettingPopupView

class PythonSettingListener(private val fragment: PythonFragment) : PythonSettingPopupView.IPySettingListener {

    override fun onDismiss() {
        MLog.d("PythonFragment", "py 设置弹窗消失")
    }

    override fun onSelectFontSize(selectFontSize: String) {
        // When pythonToolsHelper is null, the chosen setting is dropped silently with no log line.
        // The same holds for the three toggle handlers below.
        fragment.pythonToolsHelper?.setEditorFontSize(selectFontSize) {
            MLog.d("PythonFragment", "py 设置字体大小 $selectFontSize, success = $it")
        }
    }

    override fun onToggleDarkTheme(isOpen: Boolean) {
        fragment.pythonToolsHelper?.setEditorDarkMode(isOpen) {
            MLog.d("PythonFragment", "py 设置是否开启暗黑模式 $isOpen, success = $it")
        }
    }

    override fun onToggleAutoComplete(isOpen: Boolean) {
        fragment.pythonToolsHelper?.setEditorAutoComplete(isOpen) {
            MLog.d("PythonFragment", "py 设置是否开启联想输入 $isOpen, success = $it")
        }
    }

    override fun onToggleConsoleLocalization(isOpen: Boolean) {
        fragment.pythonToolsHelper?.setEditorConsoleLocalization(isOpen) {
            MLog.d("PythonFragment", "py 设置是否开启报错提示 $isOpen, success = $it")
        }
    }
}
