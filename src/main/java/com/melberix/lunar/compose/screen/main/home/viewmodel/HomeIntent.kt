/*
 * Home screen intents: load data, with loading or pull-refresh flags, and report exposure.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

sealed class HomeIntent {
    class LoadData(val showLoading: Boolean, val pullRefresh: Boolean = false) : HomeIntent()

    data object ReportHomeExposure : HomeIntent()
}
