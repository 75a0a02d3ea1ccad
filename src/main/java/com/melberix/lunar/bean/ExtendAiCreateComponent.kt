/*
 * Carries one UI block's data: title, more link, stat fields, two warm messages and a list of
 * ExtendAiCreateItem entries.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent

/**
 * type is also passed to the CommonUiComponent constructor.
 */
data class ExtendAiCreateComponent(
    val typeId: Int,
    val type: String,
    var title: String? = null,
    var moreUrl: String? = null,
    var statPageVersion: String?,
    var statBlockId: String?,
    var statOrder: String?,
    val warmMsg1: String? = null,
    val warmMsg2: String? = null,
    var aiCreateList: List<ExtendAiCreateItem>? = null,
    ) : CommonUiComponent(type)
