package com.melberix.toolssdk.dsp.resample;

import com.melberix.toolssdk.dsp.AudioEvent;
import com.melberix.toolssdk.dsp.AudioProcessor;

/**
 * Changes the speed (and pitch) of the audio by resampling each buffer with linear interpolation to factor
 * times its length: 0.5 plays twice as fast, 2 half as fast.
 */
public class RateTransposer implements AudioProcessor {
    private double factor;

    public RateTransposer(double factor) {
        this.factor = factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        float[] in = audioEvent.getFloatBuffer();
        int outLength = (int) Math.max(1, Math.round(in.length * factor));
        float[] out = new float[outLength];
        for (int i = 0; i < outLength; i++) {
            double position = i / factor;
            int index = (int) position;
            if (index >= in.length - 1) {
                out[i] = in[in.length - 1];
            } else {
                double fraction = position - index;
                out[i] = (float) (in[index] * (1 - fraction) + in[index + 1] * fraction);
            }
        }
        audioEvent.setFloatBuffer(out);
        return true;
    }

    @Override
    public void processingFinished() {
    }
}
