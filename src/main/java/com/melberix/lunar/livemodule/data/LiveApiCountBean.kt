/*
 * Holds nullable counts tied to an id and a courseId in a Java-serializable bean.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

/**
 * isPunctual and isComplete default to 0 rather than null, so an unset value reads as 0.
 */
data class LiveApiCountBean(val id: String? = null,
                            val courseId: String? = null,
                            val speakNum: Int? = null,
                            val speakTime: Int? = null,
                            val awardNum: Int? = null,
                            val classHours: Int? = null,
                            val isPunctual: Int? = 0,
                            val isComplete: Int? = 0,

) : Serializable, NoProguard
