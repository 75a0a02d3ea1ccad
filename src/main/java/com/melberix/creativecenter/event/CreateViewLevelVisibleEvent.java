/*
 * Carries a type, an optional child type and a show flag for a visibility change.
 */
package com.melberix.creativecenter.event;

public class CreateViewLevelVisibleEvent {

    public int type;
    public int childType;
    public boolean show;

    public CreateViewLevelVisibleEvent(int type, int childType, boolean show) {
        this.type = type;
        this.childType = childType;
        this.show = show;
    }

    /**
     * With this constructor childType keeps its default of 0.
     */
    public CreateViewLevelVisibleEvent(int type, boolean show) {
        this.type = type;
        this.show = show;
    }
}
