/*
 * Models a response that is itself a mutable list of function area entries, each carrying optional
 * display text, image links, routing and type fields.
 */
package com.melberix.lunar.homecourse.bean.response

import com.melberix.lunar.bean.NoProguard

class FunctionAreaResponse : ArrayList<FunctionAreaResponse.FunctionArea>(), NoProguard {
    /**
     * Every property defaults to null, so an entry can be built from any subset of fields.
     */
    data class FunctionArea(
        val id: String? = null, val imgUrl: String? = null, val title: String? = null,
        val iconUrl: String? = null, val router: String? = null, val type: String? = null,
        val itemCode: Int? = null, val warmMsg1: String? = null
    ) : NoProguard
}
