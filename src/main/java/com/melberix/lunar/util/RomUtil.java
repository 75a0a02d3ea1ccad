/*
 * Identifies the device's vendor ROM by running the getprop command and caches the result in
 * static fields. check fills the cache on first use, getName forces that when the cache is empty,
 * and initRom saves the name to the "rom_info" preferences.
 */
package com.melberix.lunar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.melberix.lunar.MainApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * rom 包 工具类
 */
public class RomUtil {
    /**
     * Cached upper-case ROM label; it is null until check runs, and after that detection never
     * repeats.
     */
    public static String sName;
    /**
     * Version text from whichever property matched, or Build.DISPLAY, or "unknown".
     */
    public static String sVersion;

    /**
     * The comparison with rom is case-sensitive, so rom must use the same upper-case form.
     * Properties are tried in order, the first non-empty one wins, and its value becomes sVersion.
     */
    public static boolean check(final String rom) {
        if (sName != null) {
            return sName.equals(rom);
        }
        boolean check = false;

        if (!TextUtils.isEmpty(sVersion = getProp("ro.miui.ui.version.name"))) {
            sName = "MIUI";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.build.version.emui"))) {
            sName = "EMUI";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.build.version.opporom"))) {
            sName = "OPPO";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.vivo.os.version"))) {
            sName = "VIVO";
        } else if (!TextUtils.isEmpty(sVersion = getProp("ro.smartisan.version"))) {
            sName = "SMARTISAN";
        } else {
            // With no matching property, Build.DISPLAY is checked for a marker; failing that, the
            // upper-cased manufacturer becomes the name.
            sVersion = Build.DISPLAY;
            if (sVersion.toUpperCase().contains("FLYME")) {
                sName = "FLYME";
            } else {
                sVersion = "unknown";
                sName = Build.MANUFACTURER.toUpperCase();
            }
        }
        if (sName.equals(rom)) {
            check = true;
        }
        return check;
    }

    public static String getName() {
        if (null == sName) {
            // The empty argument only forces detection; its boolean result is ignored.
            check("");
        }
        return sName;
    }


    /**
     * Returns the first output line, which may be empty or null when the property is unset, and
     * returns null on IOException; the process is destroyed in every case.
     */
    public static String getProp(String name) {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + name, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }

    public static void initRom() {
        String romType = getName();
        SharedPreferences.Editor romEditor = MainApplication.get().getSharedPreferences("rom_info", Context.MODE_PRIVATE).edit();
        romEditor.putString("rom_name", romType);
        // apply writes asynchronously, so a read right after it sees the in-memory value before
        // the disk write finishes.
        romEditor.apply();
    }
}
