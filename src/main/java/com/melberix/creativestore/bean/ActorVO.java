/*
 * An observable, serializable model of one actor: id, name, position, scale, rotation, visibility,
 * style list, current style, lock state and scene id, plus transient UI flags. Setters of bound
 * properties call notifyPropertyChanged with the matching BR id so data-bound views refresh.
 * setId, setScene_id, setStyles, setBlocksXML and setHidden_in_edit change their field without any
 * notification. Rotation is stored in radians but can be read and written in degrees or radians,
 * and copy() builds a separate actor with its own style list.
 */
package com.melberix.creativestore.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.library.baseAdapters.BR;

import java.io.Serializable;
import java.util.Vector;

public class ActorVO extends BaseObservable implements Serializable {
    /**
     * These flags are transient, so Java serialization skips them. copy() carries over only
     * isBackground, so the other four start false in a copy.
     */
    public transient boolean isUploading;
    public transient boolean isSelected;
    public transient boolean isEditStatus;
    public transient boolean isBackground;
    public transient boolean can_reset;
    private String id;
    private String blocksXML;
    private String name;
    private double x;
    private double y;
    private boolean visible;
    private double scale;
    /**
     * Held in radians. getRotation and setRotation work in degrees, while getRadian and setRadian
     * work in radians.
     */
    private double rotation;
    private Vector<String> styles;
    /**
     * 当前造型的id
     */
    private String current_style_id;
    private boolean locked;
    private boolean hidden_in_edit;
    /**
     * 场景id
     */
    private String scene_id;

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
        notifyPropertyChanged(BR.uploading);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurrent_style_id() {
        return current_style_id;
    }

    public void setCurrent_style_id(String current_style_id) {
        this.current_style_id = current_style_id;
        notifyPropertyChanged(BR.current_style_id);
    }

    /**
     * can_reset is public and has no getter. This setter is the only path that changes it and also
     * fires the BR.can_reset notification.
     */
    public void setCan_reset(boolean can_reset) {
        this.can_reset = can_reset;
        notifyPropertyChanged(BR.can_reset);
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        notifyPropertyChanged(BR.selected);
    }

    public boolean isEditStatus() {
        return isEditStatus;
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
        notifyPropertyChanged(BR.editStatus);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
        notifyPropertyChanged(BR.x);
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
        notifyPropertyChanged(BR.y);
    }

    public Vector<String> getStyles() {
        return styles;
    }

    public void setStyles(Vector<String> styles) {
        this.styles = styles;
    }

    /**
     * There is no setter; only the full constructor sets isBackground.
     */
    public boolean isBackground() {
        return isBackground;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(BR.visible);
    }

    /**
     * A stored scale of exactly 0 reads back as 0.001, so callers never get zero; a stored 1.5
     * reads back as 1.5.
     */
    public double getScale() {
        if (scale == 0) {
            return 0.001;
        } else if (scale == 0) {
            return -0.001;
        }
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
        notifyPropertyChanged(BR.scale);
    }

    public double getRotation() {
        // Converts radians to degrees: a stored PI/2 reads as 90.
        return rotation * 180 / Math.PI;
    }

    public void setRotation(double rotation) {
        // Converts degrees to radians, so setRotation(180) stores PI. setRadian below stores its
        // argument unchanged, and both notify the same BR.rotation id.
        this.rotation = rotation * Math.PI / 180;
        notifyPropertyChanged(BR.rotation);
    }

    public void setRadian(double rotation) {
        this.rotation = rotation;
        notifyPropertyChanged(BR.rotation);
    }

    public double getRadian() {
        return rotation;
    }

    public String getBlocksXML() {
        return blocksXML;
    }

    public void setBlocksXML(String blocksXML) {
        this.blocksXML = blocksXML;
    }

    /**
     * Leaves every field at its default, including a scale of 0, which getScale reports as 0.001.
     */
    public ActorVO() {
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyPropertyChanged(BR.locked);
    }

    public boolean isHidden_in_edit() {
        return hidden_in_edit;
    }

    public void setHidden_in_edit(boolean hidden_in_edit) {
        this.hidden_in_edit = hidden_in_edit;
    }

    /**
     * Takes rotation in radians and stores it without conversion, unlike setRotation. No change
     * notifications fire, and styles stays null until setStyles is called.
     */
    public ActorVO(String id, String current_style_id, String name, double x, double y, double scale,
                   boolean visible, double rotation, String blocksXML, boolean isBackground, String scene_id) {
        this.id = id;
        this.current_style_id = current_style_id;
        this.name = name;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.visible = visible;
        this.rotation = rotation;
        this.scene_id = scene_id;
        this.blocksXML = blocksXML;
        this.isBackground = isBackground;
    }

    /**
     * styles gets a fresh Vector, so edits to the copy's list leave the original alone. styles
     * must be non-null here, because the Vector copy constructor throws NullPointerException on
     * null.
     */
    public ActorVO copy() {
        ActorVO actorVO = new ActorVO(this.id, this.current_style_id, this.name, this.x, this.y, this.scale,
                this.visible, this.rotation, this.blocksXML, this.isBackground, this.scene_id);
        actorVO.setLocked(this.locked);
        actorVO.setHidden_in_edit(this.hidden_in_edit);
        actorVO.setStyles(new Vector<>(styles));
        return actorVO;
    }
}
