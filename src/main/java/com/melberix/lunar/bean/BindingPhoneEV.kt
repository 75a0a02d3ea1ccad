/*
 * Data class wrapping one mutable phone string and implementing NoProguard.
 */
package com.melberix.lunar.bean

data class BindingPhoneEV(var phone: String) : NoProguard
