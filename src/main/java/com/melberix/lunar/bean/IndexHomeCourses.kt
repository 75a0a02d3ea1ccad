/*
 * Gson model of the home courses data: "graph" and "python" lists plus a "sorts" object, where any
 * field or list element may be null.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class IndexHomeCourses(

    @field:SerializedName("graph")
	val graph: List<Graph?>? = null,

    @field:SerializedName("python")
	val python: List<Python?>? = null,

    @field:SerializedName("sorts")
	val sorts: Sorts? = null
)
