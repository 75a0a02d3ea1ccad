/*
 * Configures the shared sketch screen for adjusting a background: the edit and centre panels and
 * the eraser are hidden, the title and flip bar are shown, and the board is put in background
 * mode. Each flip handler passes one transform to boardView and then redraws.
 */
package cn.melberix.android.sketch.activity;

import android.os.Bundle;
import android.view.View;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

public class BackgroundActivity extends SketchActivity {

    /**
     * Running total of clockwise turns in degrees, e.g. three taps give 270; this class never
     * wraps it at 360.
     */
    public float count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.rl_center).setVisibility(View.GONE);
        findViewById(R.id.rootview).setBackgroundColor(getResources().getColor(R.color.sketch_sdk_background));
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_flip).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_eraser).setVisibility(View.GONE);
        boardView.isBackground = true;
    }

    public void clockwiseFlip(View view) {
        count = count + 90;
        boardView.flip(90, false, false);
        boardView.invalidate();
    }

    public void horizontalFlip(View view) {
        boardView.flip(0, true, false);
        boardView.invalidate();
    }

    public void mirrorFlip(View view) {
        boardView.flip(0, false, true);
        boardView.invalidate();
    }
}
