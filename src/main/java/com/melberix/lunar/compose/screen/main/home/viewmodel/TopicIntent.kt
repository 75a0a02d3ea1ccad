/*
 * Topic intents: load data with reset and changing flags, and report change clicks and exposure.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

sealed class TopicIntent {
    class LoadData(val resetData: Boolean, val changing: Boolean) : TopicIntent()
    
    data object ReportTopicChangeClick : TopicIntent()
    
    data object ReportTopicExposure : TopicIntent()
}
