/*
 * Builds one log record with chained calls, keeping the fields in the order they were added, and
 * hands it to AliyunLogHelper.
 */
package com.melberix.cmlog.utils

import android.text.TextUtils
import com.melberix.cmlog.helper.aliyun.AliyunLogHelper
import java.util.LinkedHashMap

class ParamMap private constructor() {

    var map: MutableMap<String, String?> = LinkedHashMap()

    /**
     * Created only by the first addIndex call, so it stays null when no index fields are added.
     */
    var indexMap: MutableMap<String, String?>? = null

    companion object {

        fun createMap(): ParamMap {
            return ParamMap()
        }
    }

    fun add(key: String, s: String?): ParamMap {
        // A key that repeats overwrites the earlier value but keeps its first position.
        map[key] = s
        return this
    }

    fun addIndex(key: String, s: String?): ParamMap {
        if (indexMap == null) {
            indexMap = LinkedHashMap()
        }
        indexMap?.put(key, s)
        return this
    }

    fun commitLog(s: String?) {
        AliyunLogHelper.addCustomLog(map, s, indexMap)
    }

    fun commitLogAndException(s: String?, s1: String?) {
        // A null or empty s1 adds nothing. Otherwise "_extra" goes into indexMap when it exists,
        // and into map when it does not.
        if (!TextUtils.isEmpty(s1)) {
            if (indexMap == null) {
                map["_extra"] = s1
            } else {
                indexMap?.put("_extra", s1)
            }
        }
        commitLog(s)
    }


}
