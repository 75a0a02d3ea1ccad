/*
 * Pairs one material package entry with the list of its material details; both fields have only
 * getters and may be null.
 */
package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeMaterialInfo implements Serializable {
    private ThemeMaterialListItem material_package;
    private List<ThemeMaterialDetail> material_info_list;

    public ThemeMaterialListItem getMaterial_package() {
        return material_package;
    }

    public List<ThemeMaterialDetail> getMaterial_info_list() {
        return material_info_list;
    }
}
