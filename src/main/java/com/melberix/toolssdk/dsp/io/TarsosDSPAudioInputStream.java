package com.melberix.toolssdk.dsp.io;

import java.io.IOException;

/**
 * A source of PCM bytes in a known format.
 */
public interface TarsosDSPAudioInputStream {
    int read(byte[] buffer, int offset, int length) throws IOException;

    TarsosDSPAudioFormat getFormat();

    void close() throws IOException;
}
