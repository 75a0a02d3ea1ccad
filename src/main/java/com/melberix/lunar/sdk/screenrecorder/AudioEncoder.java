/*
 * Audio encoder: it passes the configured codec name to BaseEncoder and builds its MediaFormat
 * from the same config.
 */
package com.melberix.lunar.sdk.screenrecorder;

import android.media.MediaFormat;

public class AudioEncoder extends BaseEncoder {
    public final AudioEncodeConfig mConfig;

    public AudioEncoder(AudioEncodeConfig config) {
        super(config.getCodecName());
        mConfig = config;
    }

    @Override
    public MediaFormat createMediaFormat() {
        return mConfig.toFormat();
    }
}
