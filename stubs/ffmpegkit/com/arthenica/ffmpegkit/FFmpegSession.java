// Stand-in for FFmpegKit (not served): the result of one command.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private final String[] arguments;
    private final int returnCode;
    private final String output;

    FFmpegSession(String[] arguments, int returnCode, String output) {
        this.arguments = arguments;
        this.returnCode = returnCode;
        this.output = output;
    }

    public String[] getArguments() { return arguments; }
    /**
     * FFmpegKit's sessions return a ReturnCode object here, but this stub gives a plain int.
     */
    public int getReturnCode() { return returnCode; }
    public String getOutput() { return output; }
}
