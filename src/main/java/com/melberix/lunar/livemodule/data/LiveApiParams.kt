/*
 * Open base holding room_id and room_type (default 1), extended by subclasses.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard
import java.io.Serializable

open class LiveApiParams(var room_id: String, var room_type: Int = 1) : Serializable, NoProguard
