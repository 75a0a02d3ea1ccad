/*
 * Multiplies buffer samples by a gain and clamps each result to [-1, 1]. setGain can change the
 * gain between buffers, which is how FadeIn and FadeOut drive it.
 */
package com.melberix.toolssdk.dsp;

public class GainProcessor implements AudioProcessor {

	public double gain;
	
	public GainProcessor(double gain){
		this.setGain(gain);
	}

	public void setGain(double gain) {
		this.gain =  gain;
	}

	@Override
	public boolean process(AudioEvent audioEvent) {
		float[] buffer = audioEvent.getFloatBuffer();
		// Samples before getOverlap() are left unscaled.
		for (int i = audioEvent.getOverlap(); i < buffer.length; i++) {
			buffer[i] =  (float) (buffer[i]*gain);
			// 防止爆音
			if (buffer[i] > 1) buffer[i] = 1;
			if (buffer[i] < -1) buffer[i] = -1;
		}
		return true;
	}

	@Override
	public void processingFinished() {
	}

}
