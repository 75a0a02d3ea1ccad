/*
 * Carries a theme id and a list of MaterialActorSubListBean items, stored by reference, as a
 * separate event type from the actor update.
 */
package com.melberix.creativecenter.event;

import com.melberix.creativestore.bean.MaterialActorSubListBean;

import java.util.List;

public class ThemeBgMaterialUpdateEvent {
    public String themeId;
    public List<MaterialActorSubListBean> materialActorSubListBeans;

    public ThemeBgMaterialUpdateEvent(String themeId, List<MaterialActorSubListBean> materialActorSubListBeans) {
        this.themeId = themeId;
        this.materialActorSubListBeans = materialActorSubListBeans;
    }
}
