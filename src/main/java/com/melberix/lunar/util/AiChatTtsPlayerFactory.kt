/*
 * Each call creates a new AIAudioPlayerManager on the application context.
 */
package com.melberix.lunar.util

import com.melberix.lunar.MainApplication

internal val aiChatTtsPlayerFactory = {
    AIAudioPlayerManager(context = MainApplication.context)
}
