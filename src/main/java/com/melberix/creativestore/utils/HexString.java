package com.melberix.creativestore.utils;

/**
 * Bytes as hex text and back, for the data the Bluetooth bridge passes to the web runtime.
 */
public class HexString {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case, two digits a byte, no separators. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }

    /** Reads two hex digits a byte, either case; spaces are skipped. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) return new byte[0];
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("hex string of odd length: " + hex);
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(i * 2), 16);
            int lo = Character.digit(s.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
