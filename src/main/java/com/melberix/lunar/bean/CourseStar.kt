package com.melberix.lunar.bean

/** The stars (little fish) the user has left. */
data class CourseStar(
    var countStars: Int = 0
) : NoProguard
