/*
 * Holds one page of course cards with paging counts and term ids.
 */
package com.melberix.lunar.bean

class CourseBeanV3(
    var termIds:String = "",
    var total:Int = 0,
    var page:Int = 0,
    var pageSize:Int = 0,
    var courseCards:ArrayList<CourseItem>? = null
):NoProguard{
}
