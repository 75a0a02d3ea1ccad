/*
 * Pad form of the cloud works screen; it supplies only its layout resource.
 */
package com.melberix.lunar.activity;

import com.melberix.live.R;

public class CloudPadActivity extends CloudBaseActivity {

    @Override
    public int contentViewId() {
        return R.layout.module_lunar_activity_cloud_pad;
    }

}
