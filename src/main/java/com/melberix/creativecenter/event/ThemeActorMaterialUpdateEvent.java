/*
 * Carries a theme id and a list of MaterialActorSubListBean items. The list reference is stored as
 * given, so later changes made through it show through.
 */
package com.melberix.creativecenter.event;

import com.melberix.creativestore.bean.MaterialActorSubListBean;

import java.util.List;

public class ThemeActorMaterialUpdateEvent {
    public String themeId;
    public List<MaterialActorSubListBean> materialActorSubListBeans;

    public ThemeActorMaterialUpdateEvent(String themeId, List<MaterialActorSubListBean> materialActorSubListBeans) {
        this.themeId = themeId;
        this.materialActorSubListBeans = materialActorSubListBeans;
    }
}
