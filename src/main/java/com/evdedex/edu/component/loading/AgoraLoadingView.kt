/*
 * Adds nothing to AbsAgoraEduComponent but the three View constructors, so it holds the classroom
 * from initView and drops pending UI work on release.
 */
package com.evdedex.edu.component.loading

import android.content.Context
import android.util.AttributeSet
import com.evdedex.edu.component.common.AbsAgoraEduComponent

/** The loading cover of the classroom. */
class AgoraLoadingView : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}
