/*
 * Declares the classroom widgets, each a subclass of AbsAgoraEduComponent that only passes the
 * three view constructors on, so it can be built in code or inflated from a layout. Also declares
 * a callback adapter for device-state queries. CameraStateCallback folds EduContextCallback's
 * success and failure into one onState call, in which a missing state and a failure both arrive as
 * AgoraEduContextDeviceState2.Error.
 */
package com.evdedex.edu.component

import android.content.Context
import android.util.AttributeSet
import com.evdedex.edu.component.common.AbsAgoraEduComponent
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceState2
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError

/** Gets the state of a local device; a failure to read it counts as an error state. */
fun interface CameraStateCallback : EduContextCallback<AgoraEduContextDeviceState2> {
    /**
     * As the single abstract method, it lets a lambda be passed where an EduContextCallback of
     * device state is expected.
     */
    fun onState(state: AgoraEduContextDeviceState2)

    override fun onSuccess(target: AgoraEduContextDeviceState2?) {
        // A success without a state is passed on as Error rather than null.
        onState(target ?: AgoraEduContextDeviceState2.Error)
    }

    override fun onFailure(error: EduContextError?) {
        // The error's details are dropped; only the Error state is passed on.
        onState(AgoraEduContextDeviceState2.Error)
    }
}

/** The classroom's head bar. */
class AgoraEduHeadComponent : AbsAgoraEduComponent {
    /**
     * Used when the component is created in code.
     */
    constructor(context: Context) : super(context)
    /**
     * Used by layout inflation, which passes the XML attributes.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    /**
     * Adds a default style attribute for the base class to apply.
     */
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}

/** The class title. */
class AgoraEduTitleComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}

/** One user's video. */
class AgoraEduVideoComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}

/** The students' videos. */
class AgoraEduListVideoComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}

/** The students' videos, second layout. */
class AgoraEduListVideoComponentV1 : AbsAgoraEduComponent {
    /**
     * Has the same constructors as the first list layout and no members of its own.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}

/** The room's chat. */
class AgoraEduChatComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}

/** The raised hands. */
class FcrHandWavingComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}

/** The watermark over the classroom. */
class FcrWaterMarkComponent : AbsAgoraEduComponent {
    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)
    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)
}
