package com.melberix.creativestore.utils;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Names, versions, ids and sizes as the editor checks and shows them.
 */
public class CreativeStringUtil {

    /** Letters of any script, digits, underscore and space. */
    private static final Pattern NAME = Pattern.compile("[\\p{L}\\p{N}_ ]*");
    /** Actor names may also hold a hyphen. */
    private static final Pattern ACTOR_NAME = Pattern.compile("[\\p{L}\\p{N}_\\- ]*");
    private static final Pattern CONTROL = Pattern.compile(".*\\p{Cntrl}.*", Pattern.DOTALL);

    private static final char[] SHORT_CHARS =
            "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /** Eight characters from a random UUID: each of its eight 4-hex-digit groups picks one of 62. */
    public static String generateShortUuid() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        StringBuilder sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            int x = Integer.parseInt(uuid.substring(i * 4, i * 4 + 4), 16);
            sb.append(SHORT_CHARS[x % 0x3E]);
        }
        return sb.toString();
    }

    /**
     * Compares dotted versions part by part, missing parts counting as 0: 1 when v1 is newer, -1
     * when older, 0 when equal. A part that is not a number compares as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Length in display units: a character outside ASCII counts 2, as CJK text is twice as wide. */
    public static int getLength(String s) {
        if (s == null) return 0;
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static boolean isVariableName(String name) {
        return name != null && !name.trim().isEmpty() && NAME.matcher(name).matches();
    }

    public static boolean isHanshu(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isBroadcastName(String name) {
        return name != null && !CONTROL.matcher(name).matches();
    }

    public static boolean isBlockFoldName(String name) {
        return name != null && !CONTROL.matcher(name).matches();
    }

    public static boolean isAcotorName(String name) {
        return name != null && ACTOR_NAME.matcher(name).matches();
    }

    /** The upload key for a file: userDir/bizType/workId/time_uuid, the file type goes after it. */
    public static String getUploadFileName(String bizType, String workId, String userDir) {
        return userDir + "/" + bizType + "/" + workId + "/" + System.currentTimeMillis() + "_" + generateShortUuid();
    }

    /** Bytes as megabytes with two decimals, e.g. 1572864 gives "1.50M". */
    public static String byteToMB(long size) {
        return String.format(Locale.US, "%.2fM", size / 1024f / 1024f);
    }
}
