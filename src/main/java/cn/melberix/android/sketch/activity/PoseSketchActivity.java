/*
 * Reuses SketchActivity's screen as a titled view: after the parent builds it, the edit and center
 * areas are hidden and the title shows the parent's roleName.
 */
package cn.melberix.android.sketch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

public class PoseSketchActivity extends SketchActivity {

    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_center).setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(roleName);
    }
}
