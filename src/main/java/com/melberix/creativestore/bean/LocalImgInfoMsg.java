/*
 * Describes an image being added for an entity. The JSON fields are entity_id, style_id, path and
 * center_point, while entityType and localPath are transient and kept out of serialization. copy()
 * builds a separate instance that has its own CenterPoint.
 */
package com.melberix.creativestore.bean;

/**
 * 添加图片图片文件对象
 */
public class LocalImgInfoMsg extends BaseJsonBean {

    private String entity_id;
    public transient int entityType;
    private String style_id;
    public String path;
    public transient String localPath;

    private CenterPoint center_point;

    public LocalImgInfoMsg(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityType() {
        return entityType;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public void setCenter_point(CenterPoint center_point) {
        this.center_point = center_point;
    }


    /**
     * Builds the copy through the constructor and setters. center_point is rebuilt from its x and
     * y, so the two objects never share one CenterPoint, and a null point stays null.
     */
    public LocalImgInfoMsg copy() {
        LocalImgInfoMsg copyMsg = new LocalImgInfoMsg(entityType);

        copyMsg.setLocalPath(this.localPath);
        copyMsg.setEntity_id(this.entity_id);
        copyMsg.setStyle_id(this.style_id);
        if (this.center_point != null) {
            CenterPoint center_point = new CenterPoint(this.center_point.getX(), this.center_point.getY());
            copyMsg.setCenter_point(center_point);
        }
        return copyMsg;
    }
}
