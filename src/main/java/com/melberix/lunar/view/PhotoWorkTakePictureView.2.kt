package com.melberix.lunar.view

import com.melberix.lunar.R

/**
 * Raw resource ids for guide audio prompts, not the audio data itself.
 */
val GUIDE_AUDIO_ALBUM = R.raw.guide_audio_album

val GUIDE_AUDIO_DELETE = R.raw.guide_audio_delete

val GUIDE_AUDIO_NON_NEW_USER_TAKE_PICTURE = R.raw.guide_audio_non_new_user_take_picture

val GUIDE_AUDIO_SUBMIT = R.raw.guide_audio_submit

val GUIDE_AUDIO_TAKE_PICTURE = R.raw.guide_audio_take_picture
