/*
 * Fades audio in over a window measured from the first buffer it sees. Gain rises linearly from 0
 * at startTime to 1 at startTime + duration and is applied through an inner GainProcessor. Buffers
 * outside the window pass through unchanged, and process always returns true.
 */
package com.melberix.toolssdk.dsp;

import android.util.Log;

/**
 * 淡入
 * 淡化剪切时间段
 */
public class FadeIn implements AudioProcessor {
    // 持续时间
    public double duration;
    // 开始时间
    public double startTime;
    // 当前时间（持续获取）
    public double time;
    // 开始获取的第一个时间（初始）
    public double firstTime = -1;
    // 增益处理器
    public GainProcessor gp = new GainProcessor(0.1);
    public FadeIn(double duration, double startTime){
        this.duration=duration;
        this.startTime = startTime;
    }
    @Override
    public boolean process(AudioEvent audioEvent) {
        // 如果是第一次进入，则获取起始时间
        if(firstTime==-1)
            firstTime = audioEvent.getTimeStamp();
        // The first timestamp is stored once, replacing the -1 marker, so startTime counts from
        // when processing began.
        time =  audioEvent.getTimeStamp()-firstTime;
        // 如果当前时间在淡入区间内，则开始处理
        if(time>=startTime&&time<=startTime+duration){
            Log.d("TAG", "process: "+time);
            // For example, duration 2, startTime 1 and time 1.5 give (1.5 - 1) / 2 = 0.25.
            double gain =  (time-startTime)/duration;
            // 增益最大等于1
            if(gain>=1) gain=1;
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
