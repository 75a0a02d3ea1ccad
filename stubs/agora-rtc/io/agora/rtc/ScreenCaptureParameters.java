// Stand-in for Agora RTC 3.x (not served): screen capture settings.
package io.agora.rtc;

public class ScreenCaptureParameters {
    public static class VideoCaptureParameters {
        public int width;
        public int height;
        public int framerate;
        public int bitrate;
    }

    public VideoCaptureParameters videoCaptureParameters;
}
