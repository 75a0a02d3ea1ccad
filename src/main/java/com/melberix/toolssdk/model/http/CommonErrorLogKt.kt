/*
 * JvmName makes Java see STAT_PID as CommonErrorLogKt.STAT_PID, and const inlines it at compile
 * time.
 */
@file:JvmName("CommonErrorLogKt")

package com.melberix.toolssdk.model.http

const val STAT_PID = "toolsAndroid"
