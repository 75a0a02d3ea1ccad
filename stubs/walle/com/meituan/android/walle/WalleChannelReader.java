// Stand-in for Walle's channel reader (not served). Reads the channel that a packer wrote into the
// installed APK's signing block (ID 0x71777777, a JSON object with a "channel" key); null when the
// APK has none or cannot be read.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try {
            String apk = context.getApplicationInfo().sourceDir;
            if (apk == null) return null;
            String block = readBlock(apk);
            return block == null ? null : new JSONObject(block).optString("channel", null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(String path) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            long len = f.length();
            if (len < 22) return null;
            // End of central directory: signature 0x06054b50, within the last 64 KiB + 22 bytes.
            int tail = (int) Math.min(len, 0xffff + 22);
            byte[] buf = new byte[tail];
            f.seek(len - tail);
            f.readFully(buf);
            ByteBuffer bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (bb.getInt(i) == 0x06054b50) { eocd = i; break; }
            }
            if (eocd < 0) return null;
            long cdOffset = bb.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32) return null;
            // The signing block ends right before the central directory with its size and magic.
            byte[] foot = new byte[24];
            f.seek(cdOffset - 24);
            f.readFully(foot);
            ByteBuffer fb = ByteBuffer.wrap(foot).order(ByteOrder.LITTLE_ENDIAN);
            if (!"APK Sig Block 42".equals(new String(foot, 8, 16, StandardCharsets.US_ASCII))) return null;
            long size = fb.getLong(0);
            long start = cdOffset - size - 8;
            if (size < 24 || start < 0) return null;
            byte[] pairs = new byte[(int) (size - 24)];
            f.seek(start + 8);
            f.readFully(pairs);
            ByteBuffer pb = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (pb.remaining() >= 12) {
                long pairLen = pb.getLong();
                int id = pb.getInt();
                int valueLen = (int) pairLen - 4;
                if (valueLen < 0 || valueLen > pb.remaining()) return null;
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLen];
                    pb.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pb.position(pb.position() + valueLen);
            }
            return null;
        }
    }
}
