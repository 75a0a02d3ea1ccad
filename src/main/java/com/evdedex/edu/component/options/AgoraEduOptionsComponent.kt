/*
 * Passes each of the three View constructors straight to AbsAgoraEduComponent; the classroom and
 * UI data it works with arrive later through initView.
 */
package com.evdedex.edu.component.options

import android.content.Context
import android.util.AttributeSet
import com.evdedex.edu.component.common.AbsAgoraEduComponent

/** The classroom's option buttons. */
class AgoraEduOptionsComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}
