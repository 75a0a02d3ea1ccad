/*
 * Local record of one work, combining server fields with its upload, download and publish state.
 * compareTo sorts lists of these by modifiedTime in descending order.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import com.melberix.creativestore.bean.CloudVariable;

import java.io.Serializable;
import java.util.List;

public class CreativeCreateData implements Comparable<CreativeCreateData>, Serializable {
    /** 作品名称，用来存哪吒未登录时的作品名 */
    public String worksName = "";

    /** 作品 ID */
    public String work_id;

    /** 封面图地址     */
    public String coverPath;

    /**  bcm地址 */
    public String bcm_url;

    /**  角色数 */
    public int roles;

    /**  编程模块数 */
    public int blocks;

    public String publishPreview;

    public int downloadStatus; //0 从未下载 1下载完成 2正在下载 3下载失败

    public int uploadStatus;  //0从未上传 1上传完成 2正在上传 3上传失败

    /** 是否已发布过 */
    public boolean have_published_status;

    /** 父作 id */
    public Long parent_id;

    public int publishStatus;// 0 from upload 1 from download

    public String modifiedTime;

    /** 是否是微入门项目 */
    public boolean isMicroBit;

    /** 横屏 */
    public boolean isLandscape;

    /** 云变量列表 */
    public List<CloudVariable> cloudVariables;

    public String bcmVersion;

    public String desc;

    public long template_id;

    public int template_type;// 1不可重复编辑 2可重复编辑 3可回退后编辑

    /** 协作模板 */
    public boolean isMould;

    public String description;

    /** 是否自动打开小陪练 */
    public boolean isOpenAssistMode;

    /** 标识该条作品是否有未读消息 */
    public boolean needShowDot;


    @Override
    public String toString() {
        return "CreativeCreateData{" +
                "work_id='" + work_id + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", bcm_url='" + bcm_url + '\'' +
                '}';
    }

    @Override
    public int compareTo(CreativeCreateData data) {
        // The reversed comparison gives descending order: with this.modifiedTime "1" and
        // data.modifiedTime "2", the result is positive, so this record sorts after data. A null
        // modifiedTime on either side throws NullPointerException.
        return data.modifiedTime.compareTo(modifiedTime);
    }
}
