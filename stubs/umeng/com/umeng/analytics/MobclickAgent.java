// Stand-in for Umeng analytics (not served). No statistics server: the signed-in profile is kept
// in memory for as long as the process runs.
package com.umeng.analytics;

public class MobclickAgent {
    private static volatile String profileId;

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }
}
