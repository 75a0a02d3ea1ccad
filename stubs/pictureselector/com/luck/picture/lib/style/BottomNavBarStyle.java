// Stand-in for PictureSelector (not served): the gallery's bottom bar texts.
package com.luck.picture.lib.style;

public class BottomNavBarStyle {
    private String bottomPreviewSelectText;

    public String getBottomPreviewSelectText() {
        return bottomPreviewSelectText;
    }

    public void setBottomPreviewSelectText(String text) {
        this.bottomPreviewSelectText = text;
    }
}
