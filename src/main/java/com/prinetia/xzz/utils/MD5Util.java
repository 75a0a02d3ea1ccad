/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a whole file's contents. Both routes end in
 * toHex, which turns the 16 digest bytes into 32 lower-case hex characters. Any failure yields ""
 * rather than an exception.
 */
package com.prinetia.xzz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Util {

    public static String md5ForString(String text) {
        if (text == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** The file's MD5 read through a memory-mapped channel; "" when it can't be read. */
    public static String md5ForFileWithNIO(File file) {
        if (file == null || !file.isFile()) return "";
        try (FileInputStream in = new FileInputStream(file); FileChannel channel = in.getChannel()) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The whole file is mapped in one piece from offset 0. A file longer than
            // Integer.MAX_VALUE bytes makes map throw, and the catch then returns "".
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            md.update(buffer);
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xFF widens the signed byte to 0..255, so byte -1 gives "ff" rather than a
            // negative value. A value below 16 gives one digit, e.g. 10 gives "a", which is padded
            // to "0a" so every byte takes two characters.
            String h = Integer.toHexString(b & 0xFF);
            if (h.length() == 1) sb.append('0');
            sb.append(h);
        }
        return sb.toString();
    }
}
