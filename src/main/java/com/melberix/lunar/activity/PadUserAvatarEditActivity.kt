/*
 * Gives UserAvatarEditActivity the pad avatar-edit layout; nothing else changes here.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class PadUserAvatarEditActivity : UserAvatarEditActivity() {
    override fun contentViewId(): Int = R.layout.pad_activity_avatar_edit
}
