package com.melberix.lunar.hook;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The one road by which the app's code reads device identifiers and settings that privacy rules
 * watch, so that those reads can be seen in one place (see PrivacyProxyResolver for providers).
 */
public class PrivacyProxyCall {

    public static class Proxy {

        /** A Settings.Secure value, e.g. "android_id". */
        public static String getString(ContentResolver resolver, String name) {
            if (resolver == null || name == null) return null;
            return Settings.Secure.getString(resolver, name);
        }
    }
}
