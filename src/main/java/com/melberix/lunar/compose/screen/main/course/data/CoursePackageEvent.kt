/*
 * Two events: a request to load the package data and a menu click carrying the item id.
 */
package com.melberix.lunar.compose.screen.main.course.data

/**
 * 课包页发给 ViewModel 的事件
 */
sealed class CoursePackageEvent {
    object GetPackageData : CoursePackageEvent()

    data class MenuItemClick(val id: Int) : CoursePackageEvent()
}
