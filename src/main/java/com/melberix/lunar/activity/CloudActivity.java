/*
 * Supplies the cloud screen layout to the shared cloud base activity.
 */
package com.melberix.lunar.activity;

import com.melberix.live.R;

public class CloudActivity extends CloudBaseActivity {
    @Override
    public int contentViewId() {
        return R.layout.activity_cloud;
    }
}
