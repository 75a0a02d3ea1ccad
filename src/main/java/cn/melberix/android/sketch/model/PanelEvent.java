/*
 * Carries the name of a clicked panel item, which is set at construction.
 */
package cn.melberix.android.sketch.model;

public class PanelEvent {
    public PanelEvent(String clickEventName) {
        this.clickEventName = clickEventName;
    }

    public String clickEventName;
}
