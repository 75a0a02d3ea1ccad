/*
 * Carries one integer orientation value as a device option.
 */
package com.melberix.toolssdk.model.dsbridge

data class DeviceOption(val orientation: Int)
