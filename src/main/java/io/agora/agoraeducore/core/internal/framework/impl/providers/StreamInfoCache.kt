/*
 * Keeps the room's streams in three maps that are updated together: by stream uuid, by owner user
 * uuid then stream uuid, and from stream uuid to owner uuid. Every method is @Synchronized on the
 * instance, so the three maps change as one unit. List and lookup getters hand out copy() results
 * instead of cached instances. getStreamPublisher returns the owner uuid string straight from the
 * map.
 */
package io.agora.agoraeducore.core.internal.framework.impl.providers

import com.google.gson.Gson
import io.agora.agoraeducore.core.internal.framework.data.EduStreamInfo

internal class StreamInfoCache {

    private val tag = "StreamInfoCache"
    private val streamUuidMap = mutableMapOf<String, EduStreamInfo>()
    /**
     * Inner maps are kept even after their last stream is removed, so a user key can map to an
     * empty map.
     */
    private val userUuidMap = mutableMapOf<String, MutableMap<String, EduStreamInfo>>()
    private val streamToUserMap = mutableMapOf<String, String>()

    /**
     * All three maps are cleared first, so afterwards the cache holds exactly streamList and
     * nothing from before.
     */
    @Synchronized
    fun initCache(streamList: List<EduStreamInfo>) {
        streamUuidMap.clear()
        userUuidMap.clear()
        streamToUserMap.clear()
        insertEduStreamInfo(streamList)
    }

    @Synchronized
    fun insertEduStreamInfo(streamList: List<EduStreamInfo>) {
        streamList.forEach {
            insertEduStreamInfo(it)
        }
    }

    @Synchronized
    fun insertEduStreamInfo(streamInfo: EduStreamInfo) {
        // A streamUuid already present is overwritten in each map, so inserting the same stream
        // twice leaves one entry.
        streamUuidMap[streamInfo.streamUuid] = streamInfo
        if (userUuidMap[streamInfo.owner.userUuid] == null) {
            userUuidMap[streamInfo.owner.userUuid] = mutableMapOf()
        }
        userUuidMap[streamInfo.owner.userUuid]!![streamInfo.streamUuid] = streamInfo
        streamToUserMap[streamInfo.streamUuid] = streamInfo.owner.userUuid
    }


    @Synchronized
    fun removeStreamInfo(streamInfo: EduStreamInfo) {
        streamUuidMap.remove(streamInfo.streamUuid)
        // The owner is read from the argument, not from streamToUserMap. If that user has no inner
        // map, this step does nothing.
        userUuidMap[streamInfo.owner.userUuid]?.remove(streamInfo.streamUuid)
        streamToUserMap.remove(streamInfo.streamUuid)
    }

    @Synchronized
    fun removeStreamInfo(streamList: List<EduStreamInfo>) {
        streamList.forEach {
            removeStreamInfo(it)
        }
    }

    @Synchronized
    fun getStreamInfoByUserUuid(userUuid: String): MutableList<EduStreamInfo> {
        val streamInfoList = mutableListOf<EduStreamInfo>()
        // An unknown userUuid gives an empty list, not null.
        userUuidMap[userUuid]?.forEach {
            streamInfoList.add(it.value.copy())
        }
        return streamInfoList
    }

    @Synchronized
    fun getStreamInfoByStreamUuid(streamUuid: String): EduStreamInfo? {
        return streamUuidMap[streamUuid]?.copy()
    }

    @Synchronized
    fun getStreamPublisher(streamUuid: String): String? {
        return streamToUserMap[streamUuid]
    }

    @Synchronized
    fun getStreamList(): MutableList<EduStreamInfo> {
        val result = mutableListOf<EduStreamInfo>()
        streamUuidMap.forEach {
            result.add(it.value.copy())
        }
        return result
    }

    @Synchronized
    fun hasStreams(userUuid: String): Boolean {
        // This is false both when the user has no inner map and when the inner map was emptied by
        // removals.
        return !userUuidMap[userUuid].isNullOrEmpty()
    }

    @Synchronized
    fun recycle() {
        userUuidMap.clear()
        streamUuidMap.clear()
        streamToUserMap.clear()
    }

    @Synchronized
    fun toGsonString(): String {
        // Serializes only the per-user map.
        return Gson().toJson(userUuidMap)
    }
}
