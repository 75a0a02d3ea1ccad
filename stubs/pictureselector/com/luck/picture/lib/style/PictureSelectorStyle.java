// Stand-in for PictureSelector (not served): the gallery's look.
package com.luck.picture.lib.style;

public class PictureSelectorStyle {
    private BottomNavBarStyle bottomBarStyle = new BottomNavBarStyle();

    public BottomNavBarStyle getBottomBarStyle() {
        return bottomBarStyle;
    }

    public void setBottomBarStyle(BottomNavBarStyle style) {
        this.bottomBarStyle = style;
    }
}
