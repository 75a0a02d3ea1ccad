/*
 * Data holder with one mutable text field that defaults to empty.
 */
package com.melberix.lunar.bean

data class BindPhoneResultBean(
    var desc: String = ""
)
