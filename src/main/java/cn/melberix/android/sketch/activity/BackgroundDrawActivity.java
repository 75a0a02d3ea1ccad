/*
 * Reuses the sketch screen for painting on the background: the edit and centre panels are hidden,
 * the title and background paint bar are shown, and the board is switched to background drawing.
 */
package cn.melberix.android.sketch.activity;

import android.os.Bundle;
import android.view.View;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

public class BackgroundDrawActivity extends SketchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.rl_center).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_back_paint).setVisibility(View.VISIBLE);

        boardView.setBackgroundDraw(true);
    }
}
