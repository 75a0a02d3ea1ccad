/*
 * Joins a room as a given user and leaves it by id.
 */
package com.melberix.lunar.livemodule.controller

interface ILiveRoom {
    fun loginRoom(roomId: String, uid: String, username: String)

    fun logoutRoom(roomId: String)
}
