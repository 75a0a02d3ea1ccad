package com.melberix.lunar.sdk.screenrecorder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * A MediaCodec encoder made from the format its subclass gives, by the named codec when there is
 * one, else by the first encoder of the format's type.
 */
public abstract class BaseEncoder implements Encoder {
    private final String mCodecName;
    private MediaCodec mEncoder;

    protected BaseEncoder(String codecName) {
        mCodecName = codecName;
    }

    public abstract MediaFormat createMediaFormat();

    /** Creates, configures and starts the encoder. */
    public void prepare() throws IOException {
        MediaFormat format = createMediaFormat();
        String mime = format.getString(MediaFormat.KEY_MIME);
        MediaCodec codec;
        if (mCodecName != null && !mCodecName.isEmpty()) {
            try {
                codec = MediaCodec.createByCodecName(mCodecName);
            } catch (IllegalArgumentException e) {
                codec = MediaCodec.createEncoderByType(mime);
            }
        } else {
            codec = MediaCodec.createEncoderByType(mime);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        onEncoderConfigured(codec);
        codec.start();
        mEncoder = codec;
    }

    /** Between configure and start, e.g. to take the input surface. */
    protected void onEncoderConfigured(MediaCodec encoder) {
    }

    public MediaCodec getEncoder() {
        return mEncoder;
    }

    public void stop() {
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IllegalStateException ignored) {
                // already stopped
            }
        }
    }

    public void release() {
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
    }
}
