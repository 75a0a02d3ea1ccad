/*
 * Integer resource id for the message shown on a playback error.
 */
package com.melberix.interact_video;

public final class R$string {

    public static final int video_play_error = 2131888670;
}
