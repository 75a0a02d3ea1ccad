// Stand-in for Tencent TRTC (not served): call statistics.
package com.tencent.trtc;

public class TRTCStatistics {
    public int rtt;
    public int upLoss;
    public int downLoss;
    public long sendBytes;
    public long receiveBytes;
    public double appCpu;
    public double systemCpu;
}
