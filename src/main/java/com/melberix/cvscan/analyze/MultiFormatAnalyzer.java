/*
 * Turns the luminance of an NV21 frame into a ZXing result. It builds a source over the whole
 * frame or over a centred square, decodes it once, and decodes again on the inverted source when
 * the first try throws. One reader with the config's hints is made per analyzer and shared by
 * every call.
 */
package com.melberix.cvscan.analyze;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melberix.cvscan.decode.DecodeConfig;

/**
 * Decodes 1D and 2D codes from the luminance of NV21 frames with ZXing; a light-on-dark code is
 * tried inverted too.
 */
public class MultiFormatAnalyzer extends ImageAnalyzer {
    private final MultiFormatReader reader = new MultiFormatReader();
    private final DecodeConfig config;

    public MultiFormatAnalyzer(DecodeConfig config) {
        // A null config falls back to the defaults, so later reads of config never see null.
        this.config = config != null ? config : new DecodeConfig();
        reader.setHints(this.config.getHints());
    }

    @Override
    public Result analyze(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source;
        if (config.isFullAreaScan()) {
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        } else {
            // The square's side comes from the shorter side: a 640x480 frame at ratio 0.8 gives
            // 384, placed at left 128 and top 48.
            int size = (int) (Math.min(width, height) * config.getAreaRectRatio());
            source = new PlanarYUVLuminanceSource(data, width, height, (width - size) / 2, (height - size) / 2, size, size, false);
        }
        // The single reader is shared across calls, so both decodes and the reset run under its
        // lock.
        synchronized (reader) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (Exception e) {
                try {
                    return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
                } catch (Exception ignored) {
                    return null;
                }
            } finally {
                reader.reset();
            }
        }
    }
}
