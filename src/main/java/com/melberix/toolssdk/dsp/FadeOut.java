/*
 * Mirrors FadeIn, but inside the window gain falls linearly from 1 to 0, relative to the first
 * buffer's timestamp. Buffers outside the window are left unscaled.
 */
package com.melberix.toolssdk.dsp;

/**
 * 淡出
 * 淡化剪切时间段
 */
public class FadeOut implements AudioProcessor {
    public double duration;
    public double startTime;
    public double time;
    /**
     * -1 means no buffer has been seen yet; the first call to process replaces it.
     */
    public double firstTime = -1;

    public GainProcessor gp = new GainProcessor(0.9);

    public FadeOut(double duration, double startTime){
        this.duration=duration;
        this.startTime = startTime;
    }

    @Override
    public boolean process(AudioEvent audioEvent) {
        if(firstTime==-1)
            firstTime = audioEvent.getTimeStamp();
        time =  audioEvent.getTimeStamp()-firstTime;

        if(time>=startTime&&time<=startTime+duration){
            // For example, duration 4, startTime 2 and time 3 give 1 - 0.25 = 0.75.
            double gain =  1-(time-startTime)/duration;
            if(gain<=0)
                gain=0;
            gp.setGain(gain);
            gp.process(audioEvent);
        }
        return true;
    }

    @Override
    public void processingFinished() {
        gp.processingFinished();
    }


}
