/*
 * Encoder type, with a callback through which an encoder reports exceptions.
 */
package com.melberix.lunar.sdk.screenrecorder;

public interface Encoder {

    interface Callback {
        void onError(Encoder encoder, Exception exception);
    }
}
