/*
 * Serializable scene record: block XML, style and actor string lists, current style id, name,
 * scale text and visibility. getBackGroudInfo builds a background ActorVO from the scene's id,
 * name, blocks, styles, current style and visibility. currentActorId is transient, so Java
 * serialization leaves it out.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.Vector;

public class SceneVO implements Serializable {
    private String blocksXML;
    private Vector<String> styles;
    private Vector<String> actors;
    private String id;
    private String current_style_id;
    private String name;
    /**
     * Kept as text; no method here reads it or passes it on.
     */
    private String scale;

    /**
     * Has only a setter; it is read only when the background actor is built.
     */
    private boolean visible;

    public String getCurrentActorId() {
        return currentActorId;
    }

    public void setCurrentActorId(String currentActorId) {
        this.currentActorId = currentActorId;
    }

    public transient String currentActorId;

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
    }


    public void setName(String name) {
        this.name = name;
    }

    public Vector<String> getStyles() {
        return styles;
    }

    public void setStyles(Vector<String> styles) {
        this.styles = styles;
    }

    public Vector<String> getActors() {
        return actors;
    }

    public void setActors(Vector<String> actors) {
        this.actors = actors;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public String getBlocksXML() {
        return blocksXML;
    }

    public void setBlocksXML(String blocksXML) {
        this.blocksXML = blocksXML;
    }

    /**
     * Builds a new ActorVO on each call, flagged as the background.
     */
    public ActorVO getBackGroudInfo(){
        ActorVO backGroundActor = new ActorVO();
        backGroundActor.isBackground = true;
        backGroundActor.setVisible(visible);
        backGroundActor.setName(name);
        backGroundActor.setBlocksXML(blocksXML);
        backGroundActor.setId(id);
        backGroundActor.setStyles(styles);
        backGroundActor.setCurrent_style_id(current_style_id);
        //默认值
        backGroundActor.setRotation(0.0);
        backGroundActor.setScale(0.0);
        backGroundActor.setX(0.0);
        backGroundActor.setY(0.0);
        return backGroundActor;
    }
}
