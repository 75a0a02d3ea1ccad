/*
 * Feeds the course package screen with data and handles its events. Creating the view model starts
 * a package query. The repository's flow is mapped into page state, and course status is derived
 * from that state. The status only passes a new value when its level is above the last one kept,
 * so it never drops back to a lower level. A menu click resets the scroll position of whichever
 * layout is in use and queries that package by id.
 */
package com.melberix.lunar.compose.screen.main.course.viewmodel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.viewModelScope
import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEffect
import com.melberix.lunar.compose.screen.main.course.data.CoursePackageEvent
import com.melberix.lunar.compose.screen.main.course.data.CourseStatusState
import com.melberix.lunar.compose.screen.main.course.data.PackagePageState
import com.melberix.lunar.compose.screen.main.course.data.toPackagePageState
import com.melberix.lunar.compose.screen.main.course.repository.PackageRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.RetrofitManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CoursePackageViewModel : MVIViewModel<CoursePackageEvent, CoursePackageEffect>() {

    private val repository = PackageRepository(RetrofitManager.get().create(CommonService::class.java))

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this query starts
     * before the state flows below are built.
     */
    init {
        repository.queryPackageData()
    }

    // 课程包数据状态流
    val packagePageStateFlow: StateFlow<PackagePageState> = repository.coursePackageWrapFlow.map { it.toPackagePageState() }.stateIn(
        viewModelScope, SharingStarted.Eagerly, PackagePageState()
    )

    // 课程状态流
    val courseStatusFlow: StateFlow<CourseStatusState> = packagePageStateFlow.map { it.courseStatusState }.distinctUntilChanged { old, new ->
        new.level <= old.level
    }.stateIn(viewModelScope, SharingStarted.Eagerly, CourseStatusState.LOADING)

    /**
     * Only one of the two scroll states is driven, picked per device by isPadDevice in
     * handleIntent.
     */
    val listScrollState = LazyListState()

    val gridScrollState = LazyGridState()

    /**
     * Fetches one package by id; the result arrives through coursePackageWrapFlow rather than a
     * return value.
     */
    fun queryPackageDataById(id: Int) {
        repository.queryPackageDataById(id)
    }

    override fun handleIntent(intent: CoursePackageEvent) {
        when (intent) {
            is CoursePackageEvent.MenuItemClick -> {
                // scrollToItem suspends, so it runs in a coroutine; the query on the following
                // lines starts without waiting for the scroll to finish.
                viewModelScope.launch {
                    // 回到顶部
                    if (isPadDevice()) {
                        gridScrollState.scrollToItem(0)
                    } else {
                        listScrollState.scrollToItem(0)
                    }
                }

                queryPackageDataById(intent.id)
            }

            // Starts a fresh query for all package data, the same call the init block makes.
            CoursePackageEvent.GetPackageData -> {
                repository.queryPackageData()
            }
        }
    }
}
