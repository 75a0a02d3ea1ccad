/*
 * Holds one mutable url string, which is empty until assigned.
 */
package com.melberix.lunar.bean

data class UrlBean(
    var url: String = ""
)
