/*
 * A serializable group pairing a nullable title with a nullable list of ItemVO entries.
 */
package com.melberix.lunar.bean.mine

import com.melberix.lunar.bean.NoProguard
import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
data class OtherVO(var title: String?, var items: ArrayList<ItemVO>?) : NoProguard
