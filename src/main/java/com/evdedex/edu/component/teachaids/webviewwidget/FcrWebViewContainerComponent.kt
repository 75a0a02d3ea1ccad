/*
 * Forwards its constructors to AbsAgoraEduComponent and adds nothing else, so it follows the base
 * class's order: initView before use, release afterwards.
 */
package com.evdedex.edu.component.teachaids.webviewwidget

import android.content.Context
import android.util.AttributeSet
import com.evdedex.edu.component.common.AbsAgoraEduComponent

/** The web widgets' container. */
class FcrWebViewContainerComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}
