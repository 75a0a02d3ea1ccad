/*
 * Serializable record of a scene removal: lastPosition, postion and the SceneVO involved. All
 * three are set in the constructor, and no setters follow, so they stay fixed afterwards.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;

public class CreateOptionSceneDelete implements Serializable {
    private int lastPosition;

    private int postion;

    private SceneVO sceneVO;

    public int getLastPosition() {
        return lastPosition;
    }

    public CreateOptionSceneDelete(int lastPosition, int postion, SceneVO sceneVO) {
        this.lastPosition = lastPosition;
        this.postion = postion;
        this.sceneVO = sceneVO;
    }

    public SceneVO getSceneVO() {
        return sceneVO;
    }


    public int getPostion() {
        return postion;
    }
}
