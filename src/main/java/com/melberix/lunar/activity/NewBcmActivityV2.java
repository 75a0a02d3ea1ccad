/*
 * Hosts one NewBcmFragmentV2 full screen and acts as a thin relay to it. onCreate hides the
 * navigation bar, builds a FrameLayout container in code, copies selected Intent extras into the
 * fragment's arguments and commits the fragment. Restart, touch, activity results and back presses
 * are then forwarded to that same fragment instance, which is created once per activity object.
 */
package com.melberix.lunar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.melberix.creativecenter.base.BaseCreativeActivity;
import com.melberix.live.R;
import com.melberix.lunar.bean.EnterClassBean;
import com.melberix.lunar.bean.LoadingConfig;
import com.melberix.lunar.fragment.NewBcmFragmentV2;

public class NewBcmActivityV2 extends BaseCreativeActivity {

    public final NewBcmFragmentV2 newBcmFragmentV2 = new NewBcmFragmentV2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        FrameLayout view = new FrameLayout(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The id gives the fragment transaction below a container to replace into.
        view.setId(R.id.container);
        setContentView(view);

        Bundle bundle = new Bundle();
        // This extra is copied even when it is missing, so the fragment then sees the key with a
        // null value. loading_config, by contrast, is added only when present.
        bundle.putSerializable("worksEvent",
                getIntent().getSerializableExtra("worksEvent"));
        LoadingConfig loadingConfig =
                (LoadingConfig) getIntent().getSerializableExtra("loading_config");
        if (loadingConfig != null) {
            bundle.putSerializable("loading_config", loadingConfig);
        }
        bundle.putInt("pageStyle", 1);
        EnterClassBean enterClassBean = getIntent().getParcelableExtra("course_detail");
        if (enterClassBean != null) {
            bundle.putParcelable("course_detail", enterClassBean);
            // enterTime is an elapsedRealtime stamp, which keeps rising across wall-clock changes.
            // It is recorded only when the course came from the detail page.
            if (enterClassBean.isFromDetailPage()) {
                bundle.putLong("enterTime", SystemClock.elapsedRealtime());
            }
        }
        newBcmFragmentV2.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, newBcmFragmentV2)
                .commit();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        newBcmFragmentV2.onRestart();
    }

    public void hideBottomUIMenu() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The fragment sees every touch first, but its result is ignored and normal dispatch
        // always continues.
        newBcmFragmentV2.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        newBcmFragmentV2.onActivityResult(requestCode, resultCode, data);
    }


    public NewBcmFragmentV2 getNewBcmFragmentV2() {
        return newBcmFragmentV2;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back navigation is left entirely to the fragment; the activity
        // does not finish here on its own.
        newBcmFragmentV2.onBackPressed();
    }
}
