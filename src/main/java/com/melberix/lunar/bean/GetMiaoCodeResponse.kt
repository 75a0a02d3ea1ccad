package com.melberix.lunar.bean

/** A miao code made for a work: its token, name and link. */
class GetMiaoCodeResponse : NoProguard {
    var token: String? = null
    var name: String? = null
    var url: String? = null
}
