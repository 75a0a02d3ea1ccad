/*
 * One page of class dynamic items, with page number, size and total.
 */
package com.melberix.lunar.sourcespace.bean

data class ClassDynamicList(
    var currentPage: Int,//当前页数
    var pageSize: Int,   // 每页数量
    var total: Int,      // 总数量
    var items: List<ClassDynamicListItem>
)
