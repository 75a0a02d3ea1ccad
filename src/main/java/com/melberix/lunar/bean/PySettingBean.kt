/*
 * Mutable settings holder defaulting to medium font, dark theme and autocomplete on, with console
 * localization off.
 */
package com.melberix.lunar.bean

class PySettingBean(
    var fontSize: String = "MEDIUM",
    var darkTheme: Boolean = true,
    var autocomplete: Boolean = true,
    var consoleLocalization: Boolean = false
)
