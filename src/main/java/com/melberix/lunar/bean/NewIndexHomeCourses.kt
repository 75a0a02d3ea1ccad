/*
 * Holds the home page's course lists in two groups, read by Gson from the JSON keys "graph" and
 * "python".
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * A list stays null when its key is absent; graph alone is var, so it can be reassigned after
 * parsing.
 */
data class NewIndexHomeCourses(
    /**
     * 图形化
     */
    @SerializedName("graph")
    var graph: List<NewCourseItem>? = null,

    /**
     * python
     */
    @SerializedName("python")
    val python: List<NewCourseItem>? = null
)
