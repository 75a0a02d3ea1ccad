package com.melberix.lunar.coursemodule.im

import cn.melberix.cv.imview.entity.KNPartnerResultV2
import com.melberix.lunar.studypartner.knstudypartner.PluginMessageUtil
import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView

/**
 * Highlights, in the KN tool, the blocks of the study partner's worst error. Only one highlight
 * stands at a time: the previous one is cancelled (with the params it was made with) before the
 * next is drawn.
 */
class KnPartnerHighLightHelper {

    /** The params of the highlight now shown, or null when none is. */
    var lastHighLightKNPartnerParams: Map<String, Any?>? = null

    fun highlightBlock(toolsWebView: IToolsWebView?, result: KNPartnerResultV2?) {
        PluginMessageUtil.cancelKnPartnerHighlightBlock(toolsWebView, lastHighLightKNPartnerParams)
        lastHighLightKNPartnerParams = PluginMessageUtil.knPartnerHighlightBlock(toolsWebView, result)
    }
}
