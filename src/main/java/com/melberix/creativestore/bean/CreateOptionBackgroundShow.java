/*
 * Records a screen id together with a visibility flag as a serializable value; the id is read back
 * through getActorId, and only the flag can change after construction.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionBackgroundShow implements Serializable {

    private String screenId;

    private boolean isVisible;

    public CreateOptionBackgroundShow(String screenId, boolean isVisible) {
        this.screenId = screenId;
        this.isVisible = isVisible;
    }

    public String getActorId() {
        return screenId;
    }


    public boolean isVisible() {
        return this.isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

}
