/* Stand-in for GuideView (com.binioter.guideview, not served): a view placed beside the highlighted
   target. Anchor: 1 left, 2 right, 3 top, 4 bottom, 5 over the target. Fit position: a Gravity
   value for the other axis (start / center / end). Offsets are in dp. */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_TOP = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int ROUNDRECT = 0;
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
