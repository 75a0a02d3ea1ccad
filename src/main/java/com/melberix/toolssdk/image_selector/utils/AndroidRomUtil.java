/*
 * Detects a Huawei EMUI build by loading the system partition's build.prop into a Properties
 * object and checking whether the key ro.build.version.emui exists. isEMUI creates a new
 * BuildProperties on every call, so the file is reread each time, and any IOException while
 * opening or reading it counts as not EMUI.
 */
package com.melberix.toolssdk.image_selector.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class AndroidRomUtil {

    /**
     * 是否是华为EMUI系统
     *
     * @return 是：true
     */
    public static boolean isEMUI() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            return prop.getProperty("ro.build.version.emui", null) != null;
        } catch (final IOException ignored) {
            return false;
        }
    }

    public static class BuildProperties {

        public final Properties properties = new Properties();

        public BuildProperties() throws IOException {
            // try-with-resources closes the stream even when load fails, and the IOException still
            // reaches the caller, which isEMUI turns into false.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
        }

        public String getProperty(String name, String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }

        public static BuildProperties newInstance() throws IOException {
            return new BuildProperties();
        }
    }
}
