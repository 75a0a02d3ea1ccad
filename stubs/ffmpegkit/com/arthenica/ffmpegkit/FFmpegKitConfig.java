// Stand-in for FFmpegKit (not served): argument parsing and SAF (content Uri) inputs.
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class FFmpegKitConfig {

    /** Splits a command line on spaces, keeping quoted parts together. */
    public static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0; else current.append(c);
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == ' ') {
                if (current.length() > 0) { arguments.add(current.toString()); current.setLength(0); }
            } else {
                current.append(c);
            }
        }
        if (current.length() > 0) arguments.add(current.toString());
        return arguments.toArray(new String[0]);
    }

    /** Opens the Uri for reading and names its descriptor as FFmpeg's saf: input; null if it can't be opened. */
    public static String getSafParameterForRead(Context context, Uri uri) {
        try {
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            return descriptor == null ? null : "saf:" + descriptor.detachFd();
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
