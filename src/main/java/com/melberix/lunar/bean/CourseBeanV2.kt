/*
 * Wraps nullable page details with a term-id string that defaults to empty.
 */
package com.melberix.lunar.bean

class CourseBeanV2(
    var pageDetail:PageDetail? = null,
    var termIds: String = ""
):NoProguard
