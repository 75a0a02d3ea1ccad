/*
 * Groups a login result's error code, bind statuses and config page.
 */
package com.melberix.lunar.bean

import cn.melberix.android.account.bean.BindStatusVO

class LoginCompose {
    var code: String? = null //出参错误code
    var list: List<BindStatusVO?>? = null
    var configPage: ConfigPage? = null
}
