package com.dralatro.provider.mhc.info;

import android.net.Uri;

/**
 * The Dralatro device's personal-data provider: where the signed-in user's record is read.
 */
public class DbConstants {
    public static final String AUTHORITY = "com.dralatro.personal.personalProvider";
    public static final Uri USER_INFO_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/mhc_user_data");
}
