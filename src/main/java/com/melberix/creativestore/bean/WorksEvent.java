/*
 * Describes one work through public fields: ids, name, file paths, video and key-frame data,
 * progress, publish, lesson and login flags, and helper fields. A private landscape-stage flag
 * sits behind a getter and setter. getWorkUid derives an id from srcPath, falling back to
 * desDirPath. toCreateData copies selected fields into a new CreativeCreateData, adding the
 * current bcm version from CreativeCenterUtils.
 */
package com.melberix.creativestore.bean;

import android.text.TextUtils;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData;

import java.io.Serializable;

public class WorksEvent implements Serializable {
    public int type;
    public long lessonId;
    public long termId;
    public String name;
    public String workId;
    /**
     * Both paths start as empty strings rather than null, so getWorkUid treats an unset path as
     * empty.
     */
    public String srcPath = "";
    public String desDirPath = "";
    public String video;
    public String keyFrameUrl;
    public int progress;
    public int videoDuration;
    public boolean havePublished;
    public boolean update;
    public boolean havePublishStatus;
    public boolean isLesson;
    public boolean isLogin;
    public String bcmUrl;
    public boolean isOpenAssistMode;
    public boolean needShowDot;
    //获取小助手数据
    public String seekHelperUid;
    public String seekHelperWorkId;
    public String seekHelperWorkUid;
    public String assistorId;
    public String materialsUrl; //主题素材url
    private boolean isLandscapeStage = false;//是否横屏舞台

    public WorksEvent() {

    }

    public void setLandscapeStage(boolean value) {
        isLandscapeStage = value;
    }

    public boolean isLandscapeStage() {
        return isLandscapeStage;
    }

    /**
     * 获取作品uid（取文件名，不含扩展名）
     */
    public String getWorkUid() {
        // Takes the last path segment of srcPath without its extension. For example,
        // /data/works/abc.bcm gives /data/works/abc, then /abc, then abc. srcPath must contain a
        // dot with a slash before it; otherwise a substring call gets index -1 and throws.
        String uid = "";
        if (!TextUtils.isEmpty(srcPath)) {
            uid = srcPath.substring(0, srcPath.lastIndexOf("."));
        }
        // When srcPath is empty or yields an empty stem, as with .bcm, the id comes from the last
        // segment of desDirPath instead. A trailing slash there gives an empty id, and a path
        // without any slash throws.
        if (TextUtils.isEmpty(uid)) {
            if (!TextUtils.isEmpty(desDirPath)) {
                uid = desDirPath.substring(desDirPath.lastIndexOf("/"));
                uid = uid.replace("/", "");
                return uid;
            }
            return "";
        } else {
            uid = uid.substring(uid.lastIndexOf("/"));
            uid = uid.replace("/", "");
            return uid;
        }
    }

    public CreativeCreateData toCreateData() {
        CreativeCreateData createData = new CreativeCreateData();
        createData.work_id = workId;
        createData.worksName = name;
        createData.bcm_url = bcmUrl;
        createData.bcmVersion = CreativeCenterUtils.getInstance().getBcmVersion();
        if (!TextUtils.isEmpty(srcPath)) {
            // Every .bcm in the path becomes .cover, so the cover path shares the work file's
            // stem.
            createData.coverPath = srcPath.replace(".bcm", ".cover");
        }
        createData.publishPreview = "https://static.studio.example/nemo/ryNZDzhiE.cover";
        // A published work maps to status 2, an unpublished one to 0.
        createData.publishStatus = havePublished ? 2 : 0;
        createData.have_published_status = havePublishStatus;

        return createData;
    }

    public boolean isHavePublishStatus() {
        return havePublishStatus;
    }

    public String getName() {
        return name;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getWorkId() {
        return this.workId;
    }

    @Override
    public String toString() {
        // Includes every field, so a newly added field must be listed here to show up in the
        // string.
        return "WorksEvent{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", workId='" + workId + '\'' +
                ", srcPath='" + srcPath + '\'' +
                ", desDirPath='" + desDirPath + '\'' +
                ", havePublished=" + havePublished +
                ", update=" + update +
                ", video='" + video + '\'' +
                ", keyFrameUrl='" + keyFrameUrl + '\'' +
                ", progress=" + progress +
                ", videoDuration=" + videoDuration +
                ", havePublishStatus=" + havePublishStatus +
                ", isLesson=" + isLesson +
                ", lessonId=" + lessonId +
                ", termId=" + termId +
                ", isLogin=" + isLogin +
                ", bcmUrl='" + bcmUrl + '\'' +
                ", isOpenAssistMode=" + isOpenAssistMode +
                ", needShowDot=" + needShowDot +
                ", seekHelperUid='" + seekHelperUid + '\'' +
                ", seekHelperWorkId='" + seekHelperWorkId + '\'' +
                ", seekHelperWorkUid='" + seekHelperWorkUid + '\'' +
                ", assistorId='" + assistorId + '\'' +
                ", materialsUrl='" + materialsUrl + '\'' +
                ", isLandscapeStage=" + isLandscapeStage +
                '}';
    }
}
