/*
 * Serializable record of a work or lesson item: names, URLs, cover paths, work-type and status
 * integers, course linkage IDs and a modification time. compareTo orders items by their
 * modifiedTime strings in descending order, so Collections.sort gives largest first. Fields marked
 * transient hold runtime-only values that Java serialization skips.
 */
package com.melberix.lunar.bean;

import com.melberix.creativestore.bean.CloudVariable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CreateData extends BaseData implements Comparable<CreateData> {


    /**
     * Work-type codes 1001 to 1006 for the workType field.
     */
    public static final int WORK_TYPE_NEMO = 1001;
    public static final int WORK_TYPE_PYTHON = 1002;
    public static final int WORK_TYPE_KIDS = 1003;
    public static final int WORK_TYPE_KITTEN_N = 1004;
    public static final int WORK_TYPE_ROBOT = 1005;
    public static final int WORK_TYPE_CPP = 1006;


    /**
     * A separate 1 to 3 scale, distinct from the work-type codes.
     */
    public static final int TYPE_MODULE = 1;
    public static final int TYPE_LESSON_WORK = 2;
    public static final int TYPE_LESSON = 3;

    /**
     * Source-only marker with no members; it tags workType but performs no value checks and leaves
     * nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WorkType {
    }

    /**
     * Being transient, it comes back as false after deserialization whatever value it held before.
     */
    public transient boolean resetWorkUrl = false;

    @WorkType
    public int workType;

    /**
     * 是否代表的是 模板源
     */
    public boolean isMould;

    public boolean isValid;

    public String work_id;//云端返回类型为long

    public String worksName;

    public String desc;

    public String description;//作品详情

    /**
     * 作品的bcm链接
     */
    public String bcm_url;

    public Long parent_id;

    public String shareTitle;

    public String shareDescription;

    public transient String workDetailUrl;

    /**
     * 图片的路径  本地 / 网络
     */
    public String publishPreview;

    public String coverPath;
    /**
     * 是否横屏
     */
    public boolean isLandscape;



    public List<CloudVariable> cloudVariables;

    public String packageName;

    public transient String coverStringTemp;


    //////////////////以下 为撩课添加//////////////////// start

    // 是否审核 0表示草稿，1为审核中，2为审核通过，3为审核不通过
    public int reviewState = 3;

    /**
     * 角色数量
     */
    public int roles;

    /**
     * 课标
     */
    public String stepId;

    /**
     * 最近修改时间
     */
    public String modifiedTime;

    /**
     * 课程名字
     */
    public String courseName;

    public transient boolean isAddProject;

    /**
     * 作品种类
     */
    public int courseType = 0;

    /**
     * bcm版本
     */
    public String bcmVersion;

    public int blocks;

    /**
     * 素材列表
     */
    public List<String> material_urls;

    public long template_id;

    /**
     * 模板type
     */
    public int template_type;

    /**
     * 判断是否是否已经请求过线上数据
     */
    public boolean have_published_status = false;

    /**
     * 是否上传（1可上传 0不可上传）
     */
    public int uploadStatus;

    /**
     * 是否下载（1可下载 0不可下载）
     */
    public int downloadStatus;

    /**
     * 发布状态
     * -1 未发布 0审核通过 1审核中 2审核失败
     */
    public int publishStatus;

    /**
     * 所属课程ID
     */
    public long packageId = 0L;

    /**
     * 所属 term ID
     */
    public long term_id;

    /**
     * 课程或者关卡 Id
     */
    public long linkId;

    /**
     * 素材压缩包路径
     */
    public String materialsUrl;


    //////////////////以下 为撩课添加//////////////////// end

    public CreateData() {
    }

    /**
     * Sets only the name, BCM URL and preview; every other field keeps its default, e.g.
     * reviewState stays 3 and packageId stays 0.
     */
    public CreateData(String worksName, String bcm_url, String publishPreview) {
        this.worksName = worksName;
        this.bcm_url = bcm_url;
        this.publishPreview = publishPreview;
    }

    /**
     * 按最近修改时间倒序排列
     */
    @Override
    public int compareTo(CreateData o) {
        // The operands are swapped, comparing o's time against this one, so larger strings sort
        // first: "b" comes before "a". Text order matches time order only when both strings share
        // one fixed-width format. A null modifiedTime on either side throws NullPointerException.
        return o.modifiedTime.compareTo(modifiedTime);
    }

}
