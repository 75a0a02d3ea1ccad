package cn.melberix.android.sketch.view;

/**
 * Told the colour that the colour wheel settled on.
 */
public interface OnWheelViewItemSelectListener {
    void onColorSelected(int color);
}
