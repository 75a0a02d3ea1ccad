package com.melberix.creativecenter.event;

import com.melberix.creativestore.bean.MaterialActorBean;

import java.util.List;

/**
 * The pictures the user uploaded from the album, as material beans for the library.
 */
public class UploadImgEvent {
    private List<MaterialActorBean> actorBeans;

    public List<MaterialActorBean> getActorBeans() {
        return actorBeans;
    }

    public void setActorBeans(List<MaterialActorBean> actorBeans) {
        this.actorBeans = actorBeans;
    }
}
