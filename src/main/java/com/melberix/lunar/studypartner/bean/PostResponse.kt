/*
 * Success checks where a null response, or a success flag that is null or false, yields false.
 */
package com.melberix.lunar.studypartner.bean

fun NekoPostResponse<out Any?>?.isSuccess(): Boolean = this?.success == true

fun RokiPostResponse<out Any?>?.isSuccess(): Boolean = this?.success == true
