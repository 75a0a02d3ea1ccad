/*
 * Only forwards the three View constructors to AbsAgoraEduComponent, whose initView gives it the
 * classroom's context pool and UI data until release.
 */
package com.evdedex.edu.component.teachaids.component

import android.content.Context
import android.util.AttributeSet
import com.evdedex.edu.component.common.AbsAgoraEduComponent

/** The teaching aids' container. */
class AgoraEduTeachAidContainerComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}
