/*
 * Converts an int to byteNum big-endian bytes, keeping the low-order ones.
 */
package com.melberix.midi.util;

public class MidiUtil {
    public static byte[] intToBytes(int n, int byteNum){
        byte[] byteNum1 = new byte[byteNum];
        int mask = 0xff;
        int temp = 0;
        for (int i = 0; i < byteNum; i++) {
            // E.g. 0x1234 with 3 bytes gives 00 12 34; bytes past four repeat the sign because >>=
            // is arithmetic.
            temp = n & mask;
            byteNum1[byteNum - i - 1] = (byte) temp;
            n >>= 8;
        }
        return byteNum1;
    }
}
