/*
 * Groups three lists of WorkDetailRecommendWorkInfo under separate fields. Each setter stores the
 * list reference it gets and each getter returns that same list, so adding to a returned list
 * changes this object. No empty lists are created, so each list is null until its setter runs and
 * must be checked before iterating.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;
import java.util.List;

public class WorkDetailRecommends implements Serializable {

    private List<WorkDetailRecommendWorkInfo> re_work_list;
    private List<WorkDetailRecommendWorkInfo> system_work_list;
    private List<WorkDetailRecommendWorkInfo> user_work_list;

    public List<WorkDetailRecommendWorkInfo> getRe_work_list() {
        return re_work_list;
    }

    public void setRe_work_list(List<WorkDetailRecommendWorkInfo> re_work_list) {
        this.re_work_list = re_work_list;
    }

    public List<WorkDetailRecommendWorkInfo> getSystem_work_list() {
        return system_work_list;
    }

    public void setSystem_work_list(List<WorkDetailRecommendWorkInfo> system_work_list) {
        this.system_work_list = system_work_list;
    }

    public List<WorkDetailRecommendWorkInfo> getUser_work_list() {
        return user_work_list;
    }

    public void setUser_work_list(List<WorkDetailRecommendWorkInfo> user_work_list) {
        this.user_work_list = user_work_list;
    }

}
