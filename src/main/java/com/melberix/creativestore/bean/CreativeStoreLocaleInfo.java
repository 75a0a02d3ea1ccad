/*
 * Holds a default background name and a default work name; checkValue fills either one that is
 * null or empty with a localized string resource from the application.
 */
package com.melberix.creativestore.bean;

import android.text.TextUtils;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;

public class CreativeStoreLocaleInfo {

    public String defaultBgName;

    public String defaultWorkName;


    public CreativeStoreLocaleInfo(String bgName, String workName) {
        this.defaultBgName = bgName;
        this.defaultWorkName = workName;
    }


    /**
     * Reads resources through CreativeCenterUtils.getInstance().getApplication(), so that
     * application must already be available; non-empty values are kept, so repeated calls change
     * nothing.
     */
    public void checkValue() {
        if (TextUtils.isEmpty(defaultBgName)) {
            defaultBgName = CreativeCenterUtils.getInstance().getApplication().getString(R.string.creative_default_bg_name);
        }
        if (TextUtils.isEmpty(defaultWorkName)) {
            defaultWorkName = CreativeCenterUtils.getInstance().getApplication().getString(R.string.creative_default_work_name);
        }
    }

    public String getDefaultBgName() {
        return defaultBgName;
    }

    public String getGetDefaultWorkName() {
        return defaultWorkName;
    }
}
