/*
 * Gson model with two integers read from the "python" and "graph" keys, each defaulting to 0.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class Sorts(@SerializedName("python")
                              val python: Int = 0,
                              @SerializedName("graph")
                              val graph: Int = 0)
