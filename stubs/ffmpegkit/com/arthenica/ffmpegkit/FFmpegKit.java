// Stand-in for FFmpegKit (not served): the FFmpeg engine is not rebuilt; every command is parsed and ends
// with a failing return code.
package com.arthenica.ffmpegkit;

public class FFmpegKit {
    public static FFmpegSession execute(String command) {
        return new FFmpegSession(FFmpegKitConfig.parseArguments(command), 1, "ffmpeg is not available");
    }
}
