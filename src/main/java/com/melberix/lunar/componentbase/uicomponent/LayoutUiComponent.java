package com.melberix.lunar.componentbase.uicomponent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The layout half of a UiComponent: inflates the component's layout id into the list's parent.
 */
public abstract class LayoutUiComponent {

    /**
     * The layout that onCreateLayout inflates; a component that builds its own view may leave it.
     */
    public int getLayoutId() {
        return 0;
    }

    public View onCreateLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }
}
