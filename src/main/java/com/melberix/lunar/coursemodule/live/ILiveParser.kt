/*
 * Supplies the live course id and live room id as strings.
 */
package com.melberix.lunar.coursemodule.live

interface ILiveParser {

    fun getLiveCourseId(): String
    fun getLiveRoomId(): String
}
