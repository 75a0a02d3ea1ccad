/*
 * Canvas state observer whose methods all default to empty, so subclasses override only the events
 * they need. These cover mode toggles, figure or text selection, canvas readiness and canvas
 * rectangle changes.
 */
package cn.melberix.android.sketch.listener;

import android.graphics.RectF;

import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;

public abstract class CanvasVariableWather {
    public void cutBitmapModelChanged(boolean isCutModel) {

    }

    public void bgPreviewModelChanged(boolean isBgPreviewModel) {

    }

    public void pickColorModelChanged(boolean isPickColorModel) {

    }

    public void selectFigureChanged(SelectFigureInfo selectFigureInfo) {

    }

    public void selectTextChanged(SelectTextInfo selectTextInfo) {

    }

    public void onReady(RectF canvasRect) {

    }

    public void onCanvasRectChanged(RectF canvasRect) {

    }
}
