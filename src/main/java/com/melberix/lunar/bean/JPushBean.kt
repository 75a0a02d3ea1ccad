/*
 * Carries a device's name, type, model and several identifiers, each nullable and defaulting to
 * empty or zero.
 */
package com.melberix.lunar.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JPushBean constructor(
    val deviceName: String? = "",
    val deviceType: Number? = 0,
    val deviceModel: String? = "",
    val deviceId: String? = "",
    val umengId: String? = "",
    val deviceUuid: String? = "",
    val registrationId: String? = "",
) : NoProguard, Parcelable
