/*
 * Receives an external Intent carrying a Uri and routes it, finishing itself on every path,
 * including a missing Uri or any exception. Routing is refused with an error toast while
 * NewBcmActivityV2 is running. If neither main screen is running, the Uri is stored on the
 * application and FirstActivity is started in a new task; otherwise LocalJumpHelper handles the
 * Uri directly.
 */
package com.melberix.lunar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.MainPadActivity;
import com.melberix.lunar.util.LocalJumpHelper;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.SystemUtil;

public class OutJumpActivity extends AppCompatActivity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        try {
            if (uri != null) {
                jump(uri);
            } else {
                finish();
            }
        } catch (Exception e){
            finish();
        }
    }

    public final void jump(Uri uri){
        if (SystemUtil.isLaunchedActivity(this, NewBcmActivityV2.class)) {
            RxToastKt.toastError("请保存作品后再尝试");
            finish();
            return ;
        }
        if (!(SystemUtil.isLaunchedActivity(this, MainActivityV2.class) || SystemUtil.isLaunchedActivity(this, MainPadActivity.class))) {
            // The Uri is parked on the application object because it is not put into the
            // FirstActivity Intent.
            MainApplication.sApplication.setOutJumUri(uri);
            Intent intent = new Intent(this, FirstActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            LocalJumpHelper.jump(uri, this, true, true);
            finish();
        }
    }
}
