/*
 * A view model for the spirit chat: it only sets the base class's chat type to AI_SPIRIT.
 */
package com.melberix.lunar.viewmodel

import com.melberix.lunar.util.AIChatUtil

class AISpiritViewModel : BaseAIChatViewModel() {
    override fun getAIChatType(): AIChatUtil.AIChatType {
        return AIChatUtil.AIChatType.AI_SPIRIT
    }
}
